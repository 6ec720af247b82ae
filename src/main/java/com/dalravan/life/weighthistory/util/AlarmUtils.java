/*
 * Schedules a repeating alarm whose intent targets the TimeAlarm receiver, but only while the
 * stored notification preference is on. The hour and minute are read from preferences, falling
 * back to SettingActivity's defaults, and are passed with that intent to AlarmBuilder.setRepeatDay
 * before reserve is called.
 */
package com.dalravan.life.weighthistory.util;

import android.content.Context;
import android.content.Intent;

import com.dalravan.library.common.util.SharedPreference;
import com.dalravan.library.common.util.alarm.AlarmBuilder;
import com.dalravan.life.weighthistory.SettingActivity;
import com.dalravan.life.weighthistory.receiver.TimeAlarm;

/**
 * Alarm관련 Util
 *
 */
public class AlarmUtils {

	private static final String TAG = AlarmUtils.class.getSimpleName();

	/**
	 * Passed as the first argument to setRepeatDay together with the intent and time.
	 */
	private static final int ALARM_REG_WEIGHT = 0;
	
	public static void setAlarm(Context context){

		boolean userAlarm = SharedPreference.getBooleanSharedPreference(context,
				SettingActivity.PREFS_USE_NOTIFICATION, SettingActivity.PREFS_USE_NOTIFICATION_DEFAULT);
		// With notifications off nothing is scheduled, and nothing here cancels an alarm reserved
		// earlier.
		if (userAlarm) {
			Intent intent = new Intent(context, TimeAlarm.class);
			int hour = SharedPreference.getIntSharedPreference(context,
					SettingActivity.PREFS_NOTIFICATION_TIME_HH, SettingActivity.NOTIFICATION_TIME_HH);
			int min = SharedPreference.getIntSharedPreference(context,
					SettingActivity.PREFS_NOTIFICATION_TIME_MM, SettingActivity.NOTIFICATION_TIME_MM);
			
			AlarmBuilder alarm = new AlarmBuilder(context);
			alarm.setRepeatDay(ALARM_REG_WEIGHT, intent, hour, min).reserve();
		}
	}
}
