/*
 * Names calendar days and marks days off from fixed tables of solar and lunar anniversaries. A
 * lazily built single instance fills both lists, then indexes each by month and then day in nested
 * SparseArrays. A lookup tries the lunar table first and consults the solar table when the lunar
 * entry is missing, not a day off, or unnamed, merging the two when both hit. Callers must set the
 * date's lunar fields before asking.
 */
package com.dalravan.library.canlendar.utils;

import android.util.SparseArray;

import com.dalravan.library.canlendar.model.CalendarDate;
import com.dalravan.library.canlendar.utils.date.LunaDateConstants;

import java.util.ArrayList;

public class HolidayUtil {

	// 음력 기념일 리스트
	private ArrayList<Holiday> mLunaHoliday = new ArrayList<Holiday>();
	// 기념일 가지고있는 날짜 리스트
	private ArrayList<Holiday> mHoliday = new ArrayList<Holiday>();

	// 월 -> 일 -> 기념일. 일이 0이면 해당 월의 마지막 날을 의미함.
	private SparseArray<SparseArray<Holiday>> mLunaHolidayMap = new SparseArray<SparseArray<Holiday>>();
	// 월 -> 일 -> 기념일 (양력)
	private SparseArray<SparseArray<Holiday>> mHolidayMap = new SparseArray<SparseArray<Holiday>>();

	/**
	 * Created on the first setCalendarDateHoliday call and reused afterwards.
	 */
	private static HolidayUtil instance;

	private HolidayUtil() {
		initHolidays();
		initLunaHolidays();
	}

	private void initHolidays() {
		// The last two arguments are the leap flag and whether the day is off; this first group is
		// named but not days off.
		mHoliday.add(new Holiday("발렌타인", 2, 14, false, false));
		mHoliday.add(new Holiday("만우절", 4, 1, false, false));
		mHoliday.add(new Holiday("식목일", 4, 5, false, false));
		mHoliday.add(new Holiday("임시정부수립일", 4, 13, false, false));
		mHoliday.add(new Holiday("4.19혁명", 4, 19, false, false));
		mHoliday.add(new Holiday("충무공탄신일", 4, 28, false, false));
		mHoliday.add(new Holiday("근로자의날", 5, 1, false, false));
		mHoliday.add(new Holiday("어버이날", 5, 8, false, false));
		mHoliday.add(new Holiday("스승의날", 5, 15, false, false));
		mHoliday.add(new Holiday("5.18민주화운동", 5, 18, false, false));
		mHoliday.add(new Holiday("6.10민주항쟁", 6, 10, false, false));
		mHoliday.add(new Holiday("6.25사변", 6,25, false, false));
		mHoliday.add(new Holiday("제헌절", 7, 17, false, false));
		mHoliday.add(new Holiday("국군의날", 10, 1, false, false));
		mHoliday.add(new Holiday("한글날", 10, 9, false, false));
		mHoliday.add(new Holiday("학생독립운동", 11, 1, false, false));

		mHoliday.add(new Holiday("신정", 1, 1, false, true));
		mHoliday.add(new Holiday("3.1절", 3, 1, false, true));
		mHoliday.add(new Holiday("어린이날", 5, 5, false, true));
		mHoliday.add(new Holiday("현충일", 6, 6, false, true));
		mHoliday.add(new Holiday("광복절", 8, 15, false, true));
		mHoliday.add(new Holiday("개천절", 10, 3, false, true));
		mHoliday.add(new Holiday("성탄절", 12, 25, false, true));
		
		createHolidayHash(mHoliday, mHolidayMap);
	}

	private void initLunaHolidays() {
		mLunaHoliday.add(new Holiday("대보름", 1, 15, false, false));
		mLunaHoliday.add(new Holiday("단오", 5, 5, false, false));
		mLunaHoliday.add(new Holiday("칠월칠석", 7, 7, false, false));

		mLunaHoliday.add(new Holiday("설날", 1, 1, false, true));
		// Unnamed days off around a festival; a solar entry on the same date can supply the name.
		mLunaHoliday.add(new Holiday("", 1, 2, false, true));
		mLunaHoliday.add(new Holiday("", 12, 0, true, true));

		mLunaHoliday.add(new Holiday("석가탄신일", 4, 8, false, true));
		mLunaHoliday.add(new Holiday("추석", 8, 15, false, true));
		mLunaHoliday.add(new Holiday("", 8, 14, false, true));
		mLunaHoliday.add(new Holiday("", 8, 16, false, true));
		
		createHolidayHash(mLunaHoliday, mLunaHolidayMap);
	}

	private void createHolidayHash(ArrayList<Holiday> holidays, SparseArray<SparseArray<Holiday>> map) {
		SparseArray<Holiday> month;
		for (Holiday holiday : holidays) {
			month = map.get(holiday.mm);
			if (month == null) {
				month = new SparseArray<Holiday>();
				map.put(holiday.mm, month);
			}

			// A repeated month and day replaces the earlier entry.
			month.put(holiday.dd, holiday);
		}
	}

	/**
	 * Returns null when neither table has the date.
	 */
	private Holiday getHoliday(CalendarDate date) {
		Holiday rtn = null;
		Holiday tmp = null;
		SparseArray<Holiday> month = mLunaHolidayMap.get(date.lunamm);
		// A leap month holds none of its month's lunar days.
		if (month != null && !date.isLeaf) {
			tmp = month.get(date.lunadd);
			if (tmp == null) {
				Holiday lastDate = month.get(0);
				if (lastDate != null) {
					// The row is the solar year minus one, as lunar month 12 ends early in the
					// next solar year; table code 1 is matched only on day 29 and code 2 only on
					// day 30, and other codes never match.
					if ((LunaDateConstants.LUNA_MONTH_TABLE[date.yyyy - 1 - 1799][11] == 1 && date.lunadd == 29)
							|| (LunaDateConstants.LUNA_MONTH_TABLE[date.yyyy - 1 - 1799][11] == 2 && date.lunadd == 30)) {
						tmp = lastDate;
					}
				}
			}
		}

		if (tmp == null || (!tmp.isHoliday || tmp.comment.equals(""))) {
			month = mHolidayMap.get(date.mm);
			if (month != null) {
				rtn = month.get(date.dd);
			}
			
			if (rtn == null) {
				rtn = tmp;
			} else if (tmp != null) {
				// The day-off entry wins, keeping its month, day and flags and its own name unless
				// blank; for example lunar 8-14 (unnamed, off) falling on solar 10-3 yields "개천절"
				// with month 8, day 14. When neither is off, the solar entry is kept unchanged.
				if (tmp.isHoliday) {
					rtn = new Holiday(tmp.comment.equals("") ? rtn.comment : tmp.comment, tmp.mm, tmp.dd,
							tmp.isLeaf, tmp.isHoliday);
				} else if (rtn.isHoliday) {
					rtn = new Holiday(rtn.comment.equals("") ? tmp.comment : rtn.comment, rtn.mm, rtn.dd,
							rtn.isLeaf, rtn.isHoliday);
				}
			}
			tmp = rtn;
		}

		return tmp;
	}

	/**
	 * The comment is overwritten whenever a match exists, even with an empty name.
	 */
	public static void setCalendarDateHoliday(CalendarDate date) {
		if (instance == null) {
			instance = new HolidayUtil();
		}

		Holiday hday = instance.getHoliday(date);

		if (hday != null) {
			date.comment = hday.comment;
			// Never clears a holiday flag already set, for example on a Sunday.
			date.holiday = date.holiday || hday.isHoliday;
		}
	}

	private class Holiday {
		String comment = "";
		int mm = 0;
		int dd = 0;
		boolean isLeaf = false;
		boolean isHoliday = false;
		private Holiday(String comment, int mm, int day, boolean isLeaf, boolean isHoliday) {
			this.comment = comment;
			this.mm = mm;
			this.dd = day;
			this.isLeaf = isLeaf;
			this.isHoliday = isHoliday;
		}
	}
}
