/*
 * Caches months of history in a map keyed by yyyy*100+mm, each month a SparseArray of entries by
 * day of month. The map is capped at the size given to the constructor, dropping the month
 * inserted earliest.
 */
package com.dalravan.life.weighthistory.model;

import android.util.SparseArray;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class HistoryList extends LinkedHashMap<Integer, SparseArray<History>> {

	private static final long serialVersionUID = 2374543817406692454L;
	
	private final int INITIAL_CAPACITY;
	
	public HistoryList(int initialCapacity) {
		// removeEldestEntry runs after each insert, so size never stays above INITIAL_CAPACITY;
		// insertion order, not access order, decides which month goes.
		super(initialCapacity+1);
		INITIAL_CAPACITY = initialCapacity;
	}

	@Override  
	protected boolean removeEldestEntry(Map.Entry<Integer, SparseArray<History>> eldest) {  
		return size() > INITIAL_CAPACITY;  
	}
	
	/**
	 * mm runs 1 to 12, so yyyy*100+mm gives each month of each year its own key.
	 */
	public SparseArray<History> get(int yyyy, int mm) {
		return get(yyyy*100 + mm);
	}
	
	@Deprecated
	public History get(int yyyy, int mm, int dd) {
		SparseArray<History> month = get(yyyy, mm);
		return month!=null ? month.get(dd) : null;
	}
	
	public void put(int yyyy, int mm, SparseArray<History> month) {
		put(yyyy*100 + mm, month);
	}

	
	public void add(History history) {
		Date date = history.getDate();
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		
		int yyyy = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based; adding 1 matches the mm that get and put expect.
		int mm = cal.get(Calendar.MONTH) + 1;
		int dd = cal.get(Calendar.DATE);
		
		SparseArray<History> month = get(yyyy, mm);
		
		if(month==null) {
			month = new SparseArray<History>();
			put(yyyy, mm, month);
		}
		
		// A second entry for the same day replaces the first.
		month.put(dd, history);
	}
	
}
