/*
 * Schedules repeating broadcast alarms through the system AlarmManager. The weekly and daily
 * helpers work out the next wall-clock time for the requested slot and pass it, with a fixed
 * interval, to the general setRepeat. That method wraps the Intent in a broadcast PendingIntent
 * and registers it. Each method returns the builder so calls can be chained.
 */
package com.dalravan.library.common.util.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class AlarmBuilder {
    
    private static final String TAG = AlarmBuilder.class.getSimpleName();
    
    /**
     * Interval lengths in milliseconds: 60,000 per minute, 3,600,000 per hour, 86,400,000 per day
     * and 604,800,000 per week.
     */
    public static final long INTERVAL_TYPE_MIN = 60 * 1000;
    public static final long INTERVAL_TYPE_HOUR = INTERVAL_TYPE_MIN * 60;
    public static final long INTERVAL_TYPE_DAY = INTERVAL_TYPE_HOUR * 24;
    public static final long INTERVAL_TYPE_WEEK = INTERVAL_TYPE_DAY * 7;

    Context mContext;
    AlarmManager mAlarmManager;

    public AlarmBuilder(Context context) {
        mContext = context;
        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Fires weekly on the given Calendar.DAY_OF_WEEK at hour:min, starting this week if that time
     * is still ahead, otherwise next week.
     */
    public AlarmBuilder setRepeat(int requestCode, Intent intent, int week, int hour, int min) {
        Calendar cal = Calendar.getInstance();
        // Setting DAY_OF_WEEK picks that day within the current week, which can already lie in the
        // past.
        cal.set(Calendar.DAY_OF_WEEK, week);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, min);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        // If that slot has passed, the alarm moves forward one week, so the first trigger is
        // always in the future.
        if (System.currentTimeMillis() > cal.getTimeInMillis()) {
            cal.add(Calendar.DATE, 7);
        }

        return setRepeat(requestCode, intent, cal.getTimeInMillis(), INTERVAL_TYPE_WEEK);
    }

    public AlarmBuilder setRepeatDay(int requestCode, Intent intent, int hour, int min) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, min);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        long current = System.currentTimeMillis();
        long reserve = cal.getTimeInMillis();

        // At 22:00, a request for 07:00 first yields today's 07:00, which has passed, so the
        // trigger moves to 07:00 tomorrow.
        if (current > reserve) {
            cal.add(Calendar.DATE, 1);
            reserve = cal.getTimeInMillis();
        }

        return setRepeat(requestCode, intent, reserve, INTERVAL_TYPE_DAY);

    }

    public AlarmBuilder setRepeat(int requestCode, Intent intent, long triggerAtMillis, long intervalMillis) {
        // FLAG_CANCEL_CURRENT cancels an existing matching PendingIntent with this request code
        // before making a new one, so an earlier alarm scheduled the same way stops firing.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, requestCode, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        // RTC_WAKEUP measures the trigger in wall-clock time and wakes the device when the alarm
        // fires.
        mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtMillis, intervalMillis, pendingIntent);
        return this;
    }

    public AlarmBuilder reserve() {

        return this;
    }

}
