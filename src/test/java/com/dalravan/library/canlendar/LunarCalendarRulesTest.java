package com.dalravan.library.canlendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.icu.util.DangiCalendar;

import com.dalravan.library.canlendar.model.CalendarDate;
import com.dalravan.library.canlendar.utils.HolidayUtil;
import com.dalravan.library.canlendar.utils.date.LunaDate;
import com.dalravan.library.common.util.DateTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/** The lunar calendar, Korean holidays and day counting under the Calendar tab. */
@RunWith(RobolectricTestRunner.class)
public class LunarCalendarRulesTest {

	private TimeZone zone;

	@Before
	public void setZone() {
		zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void monthTableFollowsTheKoreanCalendar() {
		// Every lunar month 1800..2050 in order, with its leap mark and length, as ICU reckons them.
		DangiCalendar dangi = new DangiCalendar();
		dangi.clear();
		dangi.set(DangiCalendar.EXTENDED_YEAR, 1800 + 2333);
		dangi.set(DangiCalendar.DAY_OF_MONTH, 1);
		StringBuilder expected = new StringBuilder(), table = new StringBuilder();
		while (dangi.get(DangiCalendar.EXTENDED_YEAR) - 2333 <= 2050) {
			expected.append(dangi.get(DangiCalendar.EXTENDED_YEAR) - 2333).append(dangi.get(DangiCalendar.IS_LEAP_MONTH) == 1 ? " L" : " ")
					.append(dangi.get(DangiCalendar.MONTH) + 1).append(':').append(dangi.getActualMaximum(DangiCalendar.DAY_OF_MONTH)).append('\n');
			dangi.add(DangiCalendar.MONTH, 1);
		}
		for (int y = 1800; y <= 2050; y++) {
			for (int m = 1; m <= 12; m++) {
				int[] days = LunaDate.getDaysOfMonth(y, m);
				table.append(y).append(' ').append(m).append(':').append(days[0]).append('\n');
				if (days.length > 1) table.append(y).append(" L").append(m).append(':').append(days[1]).append('\n');
			}
		}
		assertEquals(expected.toString(), table.toString());
	}

	@Test
	public void solarToLunar() {
		assertEquals("1900-11-11", lunar(1901, 1, 1));
		assertEquals("2000-12-7", lunar(2001, 1, 1));
		assertEquals("2026-1-1", lunar(2026, 2, 17));
		assertEquals("2025-8-15", lunar(2025, 10, 6));
		assertEquals("2023-L2-1", lunar(2023, 3, 22));
		assertEquals("2023-3-1", lunar(2023, 4, 20));
		assertEquals("2020-L4-1", lunar(2020, 5, 23));
		// The same day in a zone far from the one the class was loaded in.
		TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
		assertEquals("2026-1-1", lunar(2026, 2, 17));
		assertRangeError(() -> LunaDate.toLunaDate(new GregorianCalendar(2051, 2, 1).getTime()));
		assertRangeError(() -> LunaDate.toLunaDate(new GregorianCalendar(1799, 5, 1).getTime()));
	}

	@Test
	public void dayArithmetic() {
		// Forward into and out of a leap month, and over the year's end.
		assertEquals("2023-L2-1", s(new LunaDate(2023, 2, 30, false).afterDays(1)));
		assertEquals("2023-3-1", s(new LunaDate(2023, 2, 30, false).afterDays(30)));
		assertEquals("2020-5-1", s(new LunaDate(2020, 4, 20, true).afterDays(10)));
		assertEquals("2026-1-1", s(new LunaDate(2025, 12, 29, false).afterDays(1)));
		// Back from a month-1 day, from a leap month, and across a month that has a leap month.
		assertEquals("2025-12-29", s(new LunaDate(2026, 1, 1, false).beforeDays(1)));
		assertEquals("2023-2-30", s(new LunaDate(2023, 2, 1, true).beforeDays(1)));
		assertEquals("2023-2-25", s(new LunaDate(2023, 2, 5, true).beforeDays(10)));
		assertEquals("2023-L2-29", s(new LunaDate(2023, 3, 1, false).beforeDays(1)));
		assertEquals("2023-2-30", s(new LunaDate(2023, 3, 1, false).beforeDays(30)));
		assertEquals("2022-12-30", s(new LunaDate(2023, 3, 1, false).beforeDays(89)));
		// Past the table's ends: an error, and the date stays as it was.
		LunaDate last = new LunaDate(2050, 12, 1, false);
		assertRangeError(() -> last.afterDays(40));
		assertEquals("2050-12-1", s(last));
		assertRangeError(() -> new LunaDate(1800, 1, 1, false).beforeDays(1));
		assertRangeError(() -> new LunaDate(2024, 2, 1, true));
	}

	@Test
	public void koreanHolidays() {
		assertEquals("3.1절!", holiday(2024, 3, 1));
		assertEquals("어버이날", holiday(2024, 5, 8));
		assertEquals("", holiday(2024, 5, 9));
		// Seollal: the last day of lunar month 12, 1-1 and 1-2. Lunar 2023-12 has 30 days.
		assertEquals("!", holiday(2026, 2, 16));
		assertEquals("설날!", holiday(2026, 2, 17));
		assertEquals("!", holiday(2026, 2, 18));
		assertEquals("", holiday(2026, 2, 19));
		assertEquals("", holiday(2024, 2, 8));
		assertEquals("!", holiday(2024, 2, 9));
		// Chuseok: lunar 8-14..8-16.
		assertEquals("!", holiday(2025, 10, 7));
		assertEquals("추석!", holiday(2025, 10, 6));
		assertEquals("", holiday(2025, 10, 8));
		// Lunar 4-8 falls on 2020-04-30; the leap month's 4-8 is no holiday.
		assertEquals("석가탄신일!", holiday(2020, 4, 30));
		assertEquals("", holiday(2020, 5, 30));
		// Both calendars on one day.
		assertEquals("개천절!", holiday(2017, 10, 3));
		assertEquals("설날!", holiday(2010, 2, 14));
		assertEquals("발렌타인!", holiday(2029, 2, 14));
		assertEquals("3.1절!", holiday(2018, 3, 1));
		assertEquals("대보름", holiday(2018, 3, 2));
	}

	@Test
	public void countDaysBetween() {
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		assertEquals(2, DateTools.countDaysBetween(at(2021, 3, 13, 12), at(2021, 3, 15, 12)));
		assertEquals(-2, DateTools.countDaysBetween(at(2021, 3, 15, 12), at(2021, 3, 13, 12)));
		assertEquals(2, DateTools.countDaysBetween(at(2021, 11, 6, 23), at(2021, 11, 8, 0)));
		assertEquals(1, DateTools.countDaysBetween(at(2021, 3, 1, 23), at(2021, 3, 2, 0)));
		assertEquals(0, DateTools.countDaysBetween(at(2021, 3, 14, 23), at(2021, 3, 14, 0)));
		assertEquals(366, DateTools.countDaysBetween(at(2020, 1, 1, 0), at(2021, 1, 1, 0)));
	}

	private static java.util.Date at(int y, int m, int d, int hour) {
		return new GregorianCalendar(y, m - 1, d, hour, hour == 23 ? 50 : 10).getTime();
	}

	private static String lunar(int y, int m, int d) {
		return s(LunaDate.toLunaDate(new GregorianCalendar(y, m - 1, d).getTime()));
	}

	private static String s(LunaDate date) {
		return date.getYear() + "-" + (date.isLeaf() ? "L" : "") + date.getMonth() + "-" + date.getDay();
	}

	/** The cell's comment and a "!" for a day off, as the Calendar tab builds it (no weekday). */
	private static String holiday(int y, int m, int d) {
		CalendarDate date = new CalendarDate(y, m, d);
		LunaDate luna = LunaDate.toLunaDate(date.getDate());
		date.setLunaDate(luna.getYear(), luna.getMonth(), luna.getDay(), luna.isLeaf());
		HolidayUtil.setCalendarDateHoliday(date);
		return date.comment + (date.holiday ? "!" : "");
	}

	private static void assertRangeError(Runnable call) {
		try {
			call.run();
			fail("no IllegalArgumentException");
		} catch (IllegalArgumentException expected) {
		}
	}
}
