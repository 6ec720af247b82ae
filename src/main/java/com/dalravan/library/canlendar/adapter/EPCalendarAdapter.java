package com.dalravan.library.canlendar.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalravan.library.canlendar.model.CalendarDate;

/**
 * Adapter of EPCalendarView: day cells are bound with their CalendarDate, and a header row names
 * the week days.
 */
public abstract class EPCalendarAdapter extends BaseAdapter {

	/**
	 * Six weeks of seven days, as EPCalendarView lays them out.
	 */
	private static final int NUMBER_OF_DAY_CELL = 42;

	public abstract View getView(int position, CalendarDate date, View convertView, ViewGroup parent);

	public abstract Object getItem(int position, CalendarDate date);

	public abstract long getItemId(int position, CalendarDate date);

	public abstract Object getHeaderItem(int position);

	public abstract View getHeaderView(int position, View convertView, ViewGroup parent);

	public abstract int getHeaderViewHeight();

	@Override
	public int getCount() {
		return NUMBER_OF_DAY_CELL;
	}

	@Override
	public Object getItem(int position) {
		return getItem(position, null);
	}

	@Override
	public long getItemId(int position) {
		return getItemId(position, null);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getView(position, null, convertView, parent);
	}
}
