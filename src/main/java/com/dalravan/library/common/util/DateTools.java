/*
 * Counts calendar days between two dates by reducing each to its date at midnight and rounding the
 * millisecond gap to whole days, and formats dates with SimpleDateFormat patterns.
 */
package com.dalravan.library.common.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTools {

    private static final int MILLISECONDS_IN_DAY = 24 * 60 * 60 * 1000;

    public static long countDaysBetween(Date start, Date end) {
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(start);

        Calendar endCal = Calendar.getInstance();
        endCal.setTime(end);

        // When end precedes start the calendars are passed swapped and the result negated, so an
        // earlier end gives a negative count.
        if (end.before(start))
            return -countDaysBetween(endCal, startCal);
        else
            return countDaysBetween(startCal, endCal);
    }

    /**
     * Mutates both calendars it is given: clear() wipes the time of day, and only year, month and
     * day are set back.
     */
    public static long countDaysBetween(Calendar start, Calendar end) {
        int yyyy = start.get(Calendar.YEAR);
        int mm = start.get(Calendar.MONTH);
        int dd = start.get(Calendar.DAY_OF_MONTH);

        start.clear();
        start.set(Calendar.YEAR, yyyy);
        start.set(Calendar.MONTH, mm);
        start.set(Calendar.DAY_OF_MONTH, dd);

        yyyy = end.get(Calendar.YEAR);
        mm = end.get(Calendar.MONTH);
        dd = end.get(Calendar.DAY_OF_MONTH);

        end.clear();
        end.set(Calendar.YEAR, yyyy);
        end.set(Calendar.MONTH, mm);
        end.set(Calendar.DAY_OF_MONTH, dd);

        long startTime = start.getTimeInMillis();
        long endTime = end.getTimeInMillis();
        // Rounding rather than truncating absorbs a daylight-saving shift: a 23-hour gap is
        // 82,800,000 ms, or about 0.958 days, and rounds to 1.
        long count = Math.round((endTime - startTime) / (double) MILLISECONDS_IN_DAY);
        DebugUtils.d("DateTools", "count: " + count + " [start: " + toString(start) + ", end:" + toString(end) + "]");
        return count;
    }

    @SuppressLint("SimpleDateFormat")
    public static String format(Date date, String format) {
        return new SimpleDateFormat(format).format(date);
    }

    public static String format(Calendar cal, String format) {
        return format(cal.getTime(), format);
    }

    public static String toString(Calendar cal) {
        return format(cal, "yyyy-MM-dd HH:mm");
    }

}
