package com.dalravan.library.canlendar.utils.date;

import com.dalravan.library.common.util.DateTools;
import com.dalravan.library.common.util.MessageUtils;

import java.util.Date;
import java.util.GregorianCalendar;

public class LunaDate implements LunaDateConstants {

	/**
	 * Anchor pair: solar 1801-01-01 is lunar 1800-11-17, the fallback start when no cached anchor
	 * applies. The solar side is built in toLunaDate, in the time zone of that moment.
	 */
	private static final LunaDate LUNA_FIXED_DATE = new LunaDate(1800, 11, 17, false);

	/**
	 * Each row holds a solar year, that year's Jan 1, a lunar year, and the lunar date on that Jan
	 * 1.
	 */
	private static final Object[][] CACHE = { { 1851, new GregorianCalendar(1851, 0, 1).getTime(), 1850, new LunaDate(1850, 11, 29, false) },
			{ 1901, new GregorianCalendar(1901, 0, 1).getTime(), 1900, new LunaDate(1900, 11, 11, false) },
			{ 1951, new GregorianCalendar(1951, 0, 1).getTime(), 1950, new LunaDate(1950, 11, 24, false) },
			{ 2001, new GregorianCalendar(2001, 0, 1).getTime(), 2000, new LunaDate(2000, 12, 7, false) } };

	private int year;
	private int month;
	private int day;
	private int gan; // 천간
	private int jee; // 지지
	private int ddi; // 12간지
	private boolean isLeaf;

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public boolean isLeaf() {
		return isLeaf;
	}

	public void setLeaf(boolean isLeaf) {
		this.isLeaf = isLeaf;
	}

	public int getYear() {
		return year;
	}

	public int getDay() {
		return day;
	}

	public LunaDate(int year, int month, int day, boolean isLeaf) {
		setYear(year);
		setMonth(month, isLeaf);
		setDay(day);
	}

	protected void setYear(int year) {
		// Valid years are 1800 to LUNA_END_YEAR - 1; the table row index is year - 1799.
		if (year < 1800 || year > LUNA_END_YEAR - 1) {
			throw new IllegalArgumentException("가능한 연도 범위는 1800 ~ " + (LUNA_END_YEAR - 1) + " 까지입니다.");
		}
		this.year = year;
		// gan ranges 0-9 and jee 0-11, e.g. year 2000 gives gan 2006 % 10 = 6 and jee 2008 % 12 =
		// 4.
		this.gan = (year + 6) % 10;
		this.jee = (year + 8) % 12;
		this.ddi = (year + 8) % 12;

	}

	protected void setMonth(int month, boolean isLeaf) {
		if (month < 1 || month > 12) {
			throw new IllegalArgumentException("가능한 월 범위는 1 ~ 12 까지입니다.");
		}
		// Reads this.year, so setYear must run first; a leap month is allowed only where the table
		// gives two lengths.
		if (isLeaf && getDaysOfMonthByIndex(this.year - 1799, month - 1).length != 2) {
			throw new IllegalArgumentException(MessageUtils.format("{0}년 {1}월은 윤달이 존재하지 않습니다.", this.year, month));
		}
		this.month = month;
		this.isLeaf = isLeaf;
	}

	protected void setDay(int day) {
		int[] daysOfMonth = getDaysOfMonthByIndex(this.year - 1799, this.month - 1);
		int maxDay;

		if (isLeaf) {
			maxDay = daysOfMonth[1]; // 윤달
		} else {
			maxDay = daysOfMonth[0];
		}

		if (day > maxDay || day < 1) {
			throw new IllegalArgumentException(MessageUtils.format("{0}년 {1}월({2}달)은 1일부터 {3}일까지만 존재합니다.({4})", this.year, this.month, (isLeaf ? "윤" : "평"), maxDay,
					day));
		}
		this.day = day;
	}

	/**
	 * 해당 음력 연도와 월에 며칠이 있는지 배열형태로 반환한다. 윤달이 있으면 {평달, 윤달} 2개, 없으면 {평달} 1개
	 * 원소를 가진다.
	 * 
	 * @param yearIndex
	 *            1799년을 0으로 하는 연도 인덱스
	 * @param monthIndex
	 *            0부터 시작하는 월 인덱스
	 * @return 음력 기준으로 해당 월에 며칠이 있는지 배열로 반환한다.
	 */
	public static int[] getDaysOfMonthByIndex(int yearIndex, int monthIndex) {
		// Table values are 1-based codes into DAYS_OF_MONTH.
		return DAYS_OF_MONTH[LUNA_MONTH_TABLE[yearIndex][monthIndex] - 1];
	}

	public static int[] getDaysOfMonth(int year, int month) {
		return getDaysOfMonthByIndex(year - 1799, month - 1);
	}

	/**
	 * 해당 음력 연도의 총 일수를 구한다.
	 * 
	 * @param yearIndex
	 *            1799년을 0으로 하는 연도 인덱스
	 * @return 해당 음력 년도의 총 날짜수.(윤달 포함)
	 */
	public static int getDaysOfYearByIndex(int yearIndex) {
		int daysOfYear = 0;
		int[] daysOfMonth;

		// 인덱스 0~11
		for (int i = 0; i < 12; i++) {
			daysOfMonth = getDaysOfMonthByIndex(yearIndex, i);
			daysOfYear += daysOfMonth[0];
			if (daysOfMonth.length > 1) {
				daysOfYear += daysOfMonth[1];
			}
		}

		return daysOfYear;
	}

	public static int getDaysOfYear(int year) {
		return getDaysOfYearByIndex(year - 1799);
	}

	public static LunaDate toLunaDate(Date solraDate) {
		int year = solraDate.getYear(); // 1900년을 기준으로 +값이 된다.
		Date solraFixedDate = null;
		LunaDate lunaFixedDate = null;

		for (int i = CACHE.length - 1; i >= 0; i--) {
			// 캐시된 기준점 중 가장 가까운 이전 기준점을 찾는다.
			if ((Integer) CACHE[i][0] < year) {
				solraFixedDate = (Date) CACHE[i][1];
				lunaFixedDate = (LunaDate) CACHE[i][3];
				break;
			}
		}

		if (solraFixedDate == null || lunaFixedDate == null) {
			solraFixedDate = new GregorianCalendar(1801, 0, 1).getTime();
			lunaFixedDate = LUNA_FIXED_DATE;
		}

		LunaDate lunaDate = new LunaDate(lunaFixedDate.getYear(), lunaFixedDate.getMonth(), lunaFixedDate.getDay(), lunaFixedDate.isLeaf());
		// Walks from the anchor by the solar day difference, truncated to int.
		lunaDate.addDays((int) DateTools.countDaysBetween(solraFixedDate, solraDate));

		return lunaDate;
	}

	/**
	 * Changes this object in place and returns it; zero days leaves it as is.
	 */
	public LunaDate addDays(int days) {
		LunaDate date = this;
		if (days > 0) {
			date = afterDays(days);
		} else if (days < 0) {
			date = beforeDays(-days);
		}
		return date;
	}

	public LunaDate afterDays(int days) {
		LunaDate date = this;
		if (days < 0) {
			date = beforeDays(-days);
		} else {
			// tmpDays counts from the start of the current month; for a leap month the normal
			// month's length is added because the leap month follows it under the same index.
			int tmpDays = this.day + days;

			boolean tmpIsLeaf = this.isLeaf;
			boolean notFinished = true;

			int i = this.year - 1799;
			int j = this.month - 1;

			if (tmpIsLeaf) {
				tmpDays += getDaysOfMonthByIndex(i, j)[0]; // 윤달이면 같은 달의 평달 일수를 더해 평달 기준으로 맞춘다.
			}

			// Subtracts each month's normal and then leap length until the remainder fits; j
			// restarts at 0 for each following year.
			for (; i < LUNA_MONTH_TABLE.length && notFinished; i++) {
				for (; j < 12 && notFinished; j++) {
					tmpIsLeaf = false;
					int[] daysOfMonth = getDaysOfMonthByIndex(i, j);

					if (tmpDays > daysOfMonth[0]) { // 평달을 넘어가는 경우
						tmpDays -= daysOfMonth[0];

						if (daysOfMonth.length > 1) { // 윤달이 있으면 윤달 안에서 끝나는지 확인한다.
							if (tmpDays > daysOfMonth[1]) {
								tmpDays -= daysOfMonth[1];
							} else {
								tmpIsLeaf = true;
								// setYear goes first because setMonth and setDay read this.year.
								setYear(i + 1799);
								setMonth(j + 1, tmpIsLeaf);
								setDay(tmpDays);
								notFinished = false;
							}
						}
					} else {
						setYear(i + 1799);
						setMonth(j + 1, tmpIsLeaf);
						setDay(tmpDays);

						notFinished = false;
					}
				}
				j = 0;
			}

			// Running past the last table row throws, and this is left unchanged because no setter
			// has run.
			if (notFinished) {
				throw new IllegalArgumentException("계산 가능한 날짜 범위를 벗어났습니다. (18000101~" + (LUNA_END_YEAR - 1) + "12DD)");
			}
		}

		return date;
	}

	public LunaDate beforeDays(int days) {
		LunaDate date = this;
		if (days < 0) {
			date = afterDays(-days);
		} else {
			int tmpDays = this.day - days;
			boolean tmpIsLeaf = this.isLeaf;
			int i = this.year - 1799;
			int j = this.month - 1 - 1;

			// From a leap month the walk starts at the normal month of the same number, whose leap
			// part (this month) the loop would otherwise count again.
			if (tmpIsLeaf) {
				j = this.month - 1;
				int[] daysOfMonth = getDaysOfMonthByIndex(i, j);
				if (daysOfMonth.length > 1) {
					tmpDays -= daysOfMonth[1];
				}
			}

			// 이전 달로 거슬러 올라가며 일수가 양수가 되는 달을 찾는다.
			int tmpYear = this.year;
			int tmpMonth = this.month;
			int tmpDay = tmpDays;

			for (; i >= 0 && tmpDays < 1; i--) {
				for (; j >= 0 && tmpDays < 1; j--) {
					tmpIsLeaf = false;
					int[] daysOfMonth = getDaysOfMonthByIndex(i, j);
					if (daysOfMonth.length > 1) { // 윤달이 있는 달
						tmpDays += daysOfMonth[1];
						if (tmpDays > 0) {
							tmpIsLeaf = true;
							tmpYear = i + 1799;
							tmpMonth = j + 1;
							tmpDay = tmpDays;
						} else {
							tmpDays += daysOfMonth[0];
							if (tmpDays > 0) {
								tmpYear = i + 1799;
								tmpMonth = j + 1;
								tmpDay = tmpDays;
							}
						}
					} else { // 윤달이 없는 달
						tmpDays += daysOfMonth[0];

						if (tmpDays > 0) {
							tmpYear = i + 1799;
							tmpMonth = j + 1;
							tmpDay = tmpDays;
						}
					}
				}
				// Continuing in the previous year starts again from month index 11.
				j = 11;

			}

			// A count still below 1 means the walk passed the table's first year; the fields stay
			// unchanged.
			if (tmpDay < 1) {
				throw new IllegalArgumentException("계산 가능한 날짜 범위를 벗어났습니다. (18000101~" + (LUNA_END_YEAR - 1) + "12DD)");
			}

			setYear(tmpYear);
			setMonth(tmpMonth, tmpIsLeaf);
			setDay(tmpDay);
		}

		return date;
	}

}
