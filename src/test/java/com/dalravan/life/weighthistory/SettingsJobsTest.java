/*
 * Drives settings, the daily reminder, the menu popup, About and the Back key through Robolectric
 * shadows. openMain seeds a user and starts the app on the main screen. The menu is opened with
 * its button and an item is picked by its position. Saved settings are read back from the default
 * SharedPreferences, and alarms are checked through ShadowAlarmManager. The weekly-repeat test
 * calls AlarmBuilder directly under two locales.
 */
package com.dalravan.life.weighthistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dalravan.library.common.util.alarm.AlarmBuilder;
import com.dalravan.library.common.widget.dialog.EditTextDialog;
import com.dalravan.life.weighthistory.model.History;
import com.dalravan.life.weighthistory.receiver.TimeAlarm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Settings, the daily reminder, the menu, About, Back, and the alarm rules. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	/**
	 * The application context, used for preferences, system services and resources.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/** Stores a user whose start weight is today's History, as registration does, then starts the app. */
	private Activity openMain() throws Exception {
		StartJobsTest.seed(172f, 65f, 0, 0, 74f);
		Activity main = AppDriver.next(AppDriver.launch());
		assertTrue(main instanceof WeightMainActivity);
		return main;
	}

	private PopupWindow popup() {
		// The application's shadow returns the popup shown last, whichever screen opened it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Opens the menu with its button and clicks the item. */
	private void menu(Activity main, int item) throws Exception {
		AppDriver.click(main, R.id.action_button_2);
		((ViewGroup) popup().getContentView()).getChildAt(item).performClick();
		AppDriver.idle();
	}

	private Dialog clickForDialog(Activity activity, int id) throws Exception {
		AppDriver.click(activity, id);
		return ShadowDialog.getLatestDialog();
	}

	private void press(Dialog dialog, int button) throws Exception {
		dialog.findViewById(button).performClick();
		AppDriver.idle();
	}

	/**
	 * Searches the view tree depth first and returns the first TimePicker it finds, or null if
	 * there is none.
	 */
	private static TimePicker picker(View view) {
		if (view instanceof TimePicker) return (TimePicker) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TimePicker found = picker(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/**
	 * Sets the time through the dialog, checks that confirming closes it, and checks the
	 * zero-padded label; for example, 7 and 5 show as "07:05".
	 */
	private void setTime(Activity settings, int hour, int minute, String shown) throws Exception {
		Dialog time = clickForDialog(settings, R.id.use_notification_value_wrap);
		TimePicker picker = picker(time.getWindow().getDecorView());
		picker.setHour(hour);
		picker.setMinute(minute);
		press(time, R.id.dialog_positive_btn);
		assertFalse(time.isShowing());
		assertEquals(shown, ((TextView) settings.findViewById(R.id.notification_time)).getText().toString());
	}

	private Activity save(final Activity settings) throws Exception {
		AppDriver.click(settings, R.id.setting_save);
		// Waits until the screen finishes after its save, before the caller reads the stored
		// values.
		AppDriver.waitUntil(() -> settings.isFinishing());
		return settings;
	}

	@Test
	public void settingsSavePinAndReminderAndLoadThemBack() throws Exception {
		Activity main = openMain();
		menu(main, 1);
		Activity settings = AppDriver.next(main);
		assertTrue(settings instanceof SettingActivity);
		CheckBox pin = (CheckBox) settings.findViewById(R.id.use_password);
		CheckBox remind = (CheckBox) settings.findViewById(R.id.use_notification);
		assertFalse(pin.isChecked());
		// The time row stays disabled while the reminder is off.
		assertFalse(settings.findViewById(R.id.use_notification_value_wrap).isEnabled());

		// An empty PIN keeps the lock off; then 1234 turns it on.
		press(clickForDialog(settings, R.id.use_password_wrap), R.id.dialog_positive_btn);
		assertFalse(pin.isChecked());
		Dialog pinDialog = clickForDialog(settings, R.id.use_password_wrap);
		AppDriver.screenshot(pinDialog.getWindow().getDecorView(), "settings_pin_dialog");
		((EditTextDialog) pinDialog).getTextView().setText("1234");
		press(pinDialog, R.id.dialog_positive_btn);
		assertTrue(pin.isChecked());
		assertFalse(pinDialog.isShowing());

		AppDriver.click(settings, R.id.use_notification_wrap);
		// Clicking the row ticks the box and enables the time row.
		assertTrue(remind.isChecked());
		assertTrue(settings.findViewById(R.id.use_notification_value_wrap).isEnabled());
		setTime(settings, 7, 5, "07:05");
		// The latest dialog is the time dialog, which is already dismissed.
		AppDriver.screenshot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "settings_time_dialog");
		AppDriver.screenshot(settings.getWindow().getDecorView(), "settings");
		save(settings);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		assertTrue(prefs.getBoolean("usePassword", false));
		assertEquals("1234", prefs.getString("password", ""));
		assertTrue(prefs.getBoolean("useNotification", false));
		// The -1 defaults let a missing key fail the check instead of passing by chance.
		assertEquals(7, prefs.getInt("notificationHH", -1));
		assertEquals(5, prefs.getInt("notificationMM", -1));
		Calendar alarm = Calendar.getInstance();
		alarm.setTimeInMillis(alarms().peekNextScheduledAlarm().triggerAtTime);
		// The hour and minute are read in the default time zone, the same zone the picker's time
		// was given in.
		assertEquals(7, alarm.get(Calendar.HOUR_OF_DAY));
		assertEquals(5, alarm.get(Calendar.MINUTE));

		// Reopened, the screen shows the saved values; the second save turns the lock off at 21:30.
		menu(main, 1);
		settings = AppDriver.next(main);
		pin = (CheckBox) settings.findViewById(R.id.use_password);
		assertTrue(pin.isChecked());
		assertTrue(((CheckBox) settings.findViewById(R.id.use_notification)).isChecked());
		assertTrue(AppDriver.screenText(settings.getWindow().getDecorView()).contains("07:05"));
		// When the lock is on, clicking its row turns it off directly, with no PIN dialog.
		AppDriver.click(settings, R.id.use_password_wrap);
		assertFalse(pin.isChecked());
		setTime(settings, 21, 30, "21:30");
		save(settings);
		// The default of true means only a stored false passes.
		assertFalse(prefs.getBoolean("usePassword", true));
		assertEquals(21, prefs.getInt("notificationHH", -1));
		assertEquals(30, prefs.getInt("notificationMM", -1));
	}

	@Test
	public void dailyReminderIsScheduledAndItsNotificationOpensTheApp() throws Exception {
		// Reminders off: starting the app schedules nothing.
		openMain();
		// With reminders off, no alarm is scheduled.
		assertTrue(alarms().getScheduledAlarms().isEmpty());

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// A time still ahead fires today, one already past fires tomorrow.
		Calendar ahead = Calendar.getInstance();
		ahead.add(Calendar.MINUTE, 2);
		ahead.set(Calendar.SECOND, 0);
		ahead.set(Calendar.MILLISECOND, 0);
		Calendar past = (Calendar) ahead.clone();
		past.add(Calendar.MINUTE, -4);
		Calendar pastTomorrow = (Calendar) past.clone();
		pastTomorrow.add(Calendar.DATE, 1);
		long[] expected = { ahead.getTimeInMillis(), pastTomorrow.getTimeInMillis() };
		Calendar[] times = { ahead, past };
		ShadowAlarmManager.ScheduledAlarm alarm = null;
		for (int i = 0; i < 2; i++) {
			prefs.edit().putBoolean("useNotification", true)
					.putInt("notificationHH", times[i].get(Calendar.HOUR_OF_DAY))
					.putInt("notificationMM", times[i].get(Calendar.MINUTE)).commit();
			// Each pass writes the reminder time and launches the app afresh.
			AppDriver.next(AppDriver.launch());
			List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
			// The second launch must still leave exactly one alarm.
			assertEquals(1, scheduled.size());
			alarm = scheduled.get(0);
			// The alarm wakes the device on wall-clock time, repeats daily and broadcasts to
			// TimeAlarm.
			assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
			assertEquals(expected[i], alarm.triggerAtTime);
			assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
			Intent target = shadowOf(alarm.operation).getSavedIntent();
			assertTrue(shadowOf(alarm.operation).isBroadcast());
			assertEquals(TimeAlarm.class.getName(), target.getComponent().getClassName());
		}

		// The alarm goes off: TimeAlarm posts the notification; tapping it opens MainActivity.
		alarms().fireAlarm(alarm);
		AppDriver.idle();
		List<Notification> posted = shadowOf((NotificationManager) app
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals(app.getString(R.string.notification_alarm_title),
				posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
		posted.get(0).contentIntent.send();
		AppDriver.idle();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
	}

	@Test
	public void weeklyRepeatFiresNextOnThatWeekdayAtThatTime() throws Exception {
		// The default locale is restored in finally so later tests are unaffected.
		Locale saved = Locale.getDefault();
		try {
			// Both a Sunday-first and a Monday-first week.
			for (Locale locale : new Locale[] { Locale.US, Locale.GERMANY }) {
				Locale.setDefault(locale);
				// -2 and 2 test a time already passed today and one still ahead.
				for (int minutes : new int[] { -2, 2 }) {
					Calendar time = Calendar.getInstance();
					time.add(Calendar.MINUTE, minutes);
					for (int week = Calendar.SUNDAY; week <= Calendar.SATURDAY; week++) {
						long now = System.currentTimeMillis();
						new AlarmBuilder(app).setRepeat(week, new Intent(app, TimeAlarm.class), week,
								time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
						ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
						Calendar fires = Calendar.getInstance();
						fires.setTimeInMillis(alarm.triggerAtTime);
						String what = locale + " week " + week + " at " + minutes;
						// The repeat interval equals the week constant.
						assertEquals(what, AlarmBuilder.INTERVAL_TYPE_WEEK, alarm.interval);
						// The first firing must land on the requested weekday at the requested
						// hour and minute, whichever day the locale puts first.
						assertEquals(what, week, fires.get(Calendar.DAY_OF_WEEK));
						assertEquals(what, time.get(Calendar.HOUR_OF_DAY), fires.get(Calendar.HOUR_OF_DAY));
						assertEquals(what, time.get(Calendar.MINUTE), fires.get(Calendar.MINUTE));
						// It must also lie in the future and no further than a week plus an hour
						// away. A time two minutes past on today's weekday, for example, lands
						// almost a week ahead.
						assertTrue(what, alarm.triggerAtTime > now);
						assertTrue(what, alarm.triggerAtTime <= now + AlarmBuilder.INTERVAL_TYPE_WEEK
								+ AlarmBuilder.INTERVAL_TYPE_HOUR);
					}
				}
			}
		} finally {
			Locale.setDefault(saved);
		}
	}

	@Test
	public void menuItemsOpenTheirScreens() throws Exception {
		Activity main = openMain();
		AppDriver.click(main, R.id.action_button_2);
		assertTrue(popup().isShowing());
		assertEquals("My info\nSettings\nMore apps\nAbout\n", AppDriver.screenText(popup().getContentView()));
		AppDriver.screenshot(popup().getContentView(), "menu");
		popup().dismiss();

		// More apps has no screen of its own: null marks that it opens a store search instead.
		String[] opens = { MyInfoActivity.class.getName(), SettingActivity.class.getName(), null,
				AboutActivity.class.getName() };
		for (int item = 0; item < 4; item++) {
			menu(main, item);
			// Each menu click also closes the popup.
			assertFalse(popup().isShowing());
			Intent started = shadowOf(main).getNextStartedActivity();
			if (opens[item] != null) {
				assertEquals(opens[item], started.getComponent().getClassName());
			} else {
				assertEquals(Intent.ACTION_VIEW, started.getAction());
				assertTrue(started.getDataString().startsWith("market://search?q=pub:"));
			}
		}

		// The menu key opens the same menu.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		AppDriver.idle();
		assertTrue(popup().isShowing());
		((ViewGroup) popup().getContentView()).getChildAt(0).performClick();
		assertEquals(MyInfoActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aboutShowsTheVersionAndOpensTheStorePage() throws Exception {
		Activity main = openMain();
		menu(main, 3);
		Activity about = AppDriver.next(main);
		View screen = about.getWindow().getDecorView();
		AppDriver.screenshot(screen, "about");
		String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		assertTrue(AppDriver.screenText(screen).contains("Weight Log version " + version));

		// Cancel closes the question and opens nothing; OK opens this app's store page.
		Dialog ask = clickForDialog(about, R.id.about_get_new_version_btn);
		AppDriver.screenshot(ask.getWindow().getDecorView(), "about_dialog");
		assertTrue(AppDriver.screenText(ask.getWindow().getDecorView())
				.contains(app.getString(R.string.about_app_confirm_new_version)));
		press(ask, R.id.dialog_negative_btn);
		assertFalse(ask.isShowing());
		// Cancel starts no activity.
		assertNull(shadowOf(about).getNextStartedActivity());
		ask = clickForDialog(about, R.id.about_get_new_version_btn);
		press(ask, R.id.dialog_positive_btn);
		assertFalse(ask.isShowing());
		Intent store = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// OK opens this package's page in the store.
		assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());

		AppDriver.click(about, R.id.action_close);
		assertTrue(about.isFinishing());
	}

	@Test
	public void backClosesTheWritePanelBeforeLeaving() throws Exception {
		final Activity main = openMain();
		final View write = main.findViewById(R.id.write_view);
		// Running twice shows that the panel opens again after Back has closed it.
		for (int i = 0; i < 2; i++) {
			AppDriver.click(main, R.id.action_button_1);
			AppDriver.waitUntil(() -> write.getVisibility() == View.VISIBLE);
			back(main);
			assertEquals(View.GONE, write.getVisibility());
			assertFalse(main.isFinishing());
		}
		back(main);
		assertTrue(main.isFinishing());
	}

	/**
	 * Sends a full press, down then up, because Activity's default Back handling acts on the
	 * key-up event.
	 */
	private static void back(Activity activity) throws Exception {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AppDriver.idle();
	}
}
