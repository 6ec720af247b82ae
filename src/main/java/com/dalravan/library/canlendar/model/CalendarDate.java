/*
 * Holds one solar calendar day with its day of week, an attached lunar date, holiday and extra
 * flags, and a display comment. Months are 1-based here and are shifted to GregorianCalendar's
 * 0-based months in getDate and addMonth.
 */
package com.dalravan.library.canlendar.model;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CalendarDate implements Serializable {
	private static final long serialVersionUID = 4881754433730365362L;

	public int yyyy = 0;
	public int mm = 0;
	public int dd = 0;
	/**
	 * A Calendar day-of-week constant; stays 0 when the three-argument constructor is used.
	 */
	public int week = 0;

	public int lunayyyy = 0;
	public int lunamm = 0;
	public int lunadd = 0;
	
	public boolean isLeaf = false;
	public boolean holiday = false;
	public boolean extra = false;
	
	public String comment = "";
	
	public CalendarDate(int yy, int mm, int dd) {
		this.yyyy = yy;
		this.mm = mm;
		this.dd = dd;
	}

	public CalendarDate(int yy, int mm, int dd, int week) {
		this(yy, mm, dd);
		this.week = week;
		// A Sunday is a holiday; no other day of the week sets the flag here.
		if(week==Calendar.SUNDAY) holiday = true;
	}
	
	public CalendarDate(int yy, int mm, int dd, int week, boolean extra) {
		this(yy, mm, dd, week);
		this.extra = extra;
	}
	
	public int getYear() {
		return yyyy;
	}

	public int getMonth() {
		return mm;
	}

	public int getDay() {
		return dd;
	}

	public void setLunaDate(int y, int m, int d, boolean isLeaf) {
		lunayyyy = y;
		lunamm = m;
		lunadd = d;
		this.isLeaf = isLeaf;
	}
	
	public Date getDate() {
		// Midnight of that day in the default time zone.
		return new GregorianCalendar(yyyy, mm-1, dd).getTime();
	}

	/**
	 * Calendar clamps to the target month's end, so 2023-1-31 plus 1 gives 2023-2-28; the result
	 * keeps only year, month and day, with week 0 and no lunar date or flags.
	 */
	public CalendarDate addMonth(int inc) {
		Calendar cal = new GregorianCalendar(yyyy, mm - 1, dd);
		cal.add(Calendar.MONTH, inc);
		return new CalendarDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE));
	}
	
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(yyyy + "-" + mm + "-" + dd + ": " + lunayyyy + "-" + lunamm + "-" + lunadd + "/" + isLeaf + ": holiday (" + this.holiday + ")" + ", extra (" + this.extra + ")");
		return buf.toString();
	}

}
