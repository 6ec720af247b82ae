/*
 * Exercises the weight app's start-up flow and user rules under Robolectric: splash routing,
 * registration and my info screens, the PIN keypad, and how UserRepository, User.changeWeight and
 * SaveUserTask derive weights and start data. Tests set up state through the app's own
 * repositories and the default shared preferences before AppDriver.launch. They then drive screens
 * with helpers that click list rows, type into the latest EditTextDialog and pick dates, idling
 * after each step. Dates are built as day offsets from now and compared as yyyy-MM-dd strings, so
 * the time of day never affects an assertion. SlowSplash uses two static latches to hold its
 * initialize until the test releases it.
 */
package com.dalravan.life.weighthistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;

import com.dalravan.library.common.activity.SplashScreenActivity;
import com.dalravan.library.common.widget.PasswordView;
import com.dalravan.library.common.widget.dialog.EditTextDialog;
import com.dalravan.life.weighthistory.model.History;
import com.dalravan.life.weighthistory.model.User;
import com.dalravan.life.weighthistory.repo.HistoryRepository;
import com.dalravan.life.weighthistory.repo.UserRepository;
import com.dalravan.life.weighthistory.task.SaveUserTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Splash routing, registration, my info, the PIN lock, and the rules under them. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	/**
	 * Shifts the current time by whole days and keeps the time of day; negative offsets lie in the
	 * past, e.g. -10 is ten days ago.
	 */
	static Date day(int offset) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, offset);
		return cal.getTime();
	}

	/**
	 * A day-level key, so two dates on the same day compare equal whatever their hours.
	 */
	static String ymd(Date date) {
		return new java.text.SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/** Stores a user and its weights (pairs of day offset and weight) through the app's repositories. */
	static void seed(float height, float gole, int startOffset, float... dayWeights) {
		User user = new User();
		user.setHeight(height);
		user.setGole(gole);
		user.setStartDate(day(startOffset));
		UserRepository users = new UserRepository(RuntimeEnvironment.getApplication());
		users.save(user);
		// Each repository is released once its saves are done.
		users.release();
		HistoryRepository histories = new HistoryRepository(RuntimeEnvironment.getApplication());
		// dayWeights is read in pairs, so its count must be even: seed(175, 70, -10, -12, 85, -6,
		// 82, 0, 80) stores 85 twelve days ago, 82 six days ago and 80 today.
		for (int i = 0; i < dayWeights.length; i += 2) {
			histories.save(new History(day((int) dayWeights[i]), dayWeights[i + 1]));
		}
		histories.release();
	}

	static User storedUser() {
		UserRepository repo = new UserRepository(RuntimeEnvironment.getApplication());
		// The user comes back with the fields the repository derives from history, as
		// userRepositoryDerivesWeightsFromHistory checks.
		User user = repo.get();
		repo.release();
		return user;
	}

	static void row(Activity activity, int position) throws Exception {
		ListView list = (ListView) activity.findViewById(R.id.myinfo_list);
		// Each row's position also serves as its id.
		list.performItemClick(list.getChildAt(position), position, position);
		AppDriver.idle();
	}

	/** Types into the open EditTextDialog and presses its OK button. */
	static void type(String text) throws Exception {
		// Relies on the latest dialog being the EditTextDialog that the preceding row click
		// opened.
		EditTextDialog dialog = (EditTextDialog) ShadowDialog.getLatestDialog();
		dialog.getTextView().setText(text);
		ok(dialog);
	}

	static void ok(Dialog dialog) throws Exception {
		dialog.findViewById(R.id.dialog_positive_btn).performClick();
		AppDriver.idle();
	}

	static void keys(Activity activity, int... ids) throws Exception {
		// Ids are clicked in the given order, so a keypad sequence is entered digit by digit.
		for (int id : ids) AppDriver.click(activity, id);
	}

	static String screen(Activity activity) {
		return AppDriver.screenText(activity.getWindow().getDecorView());
	}

	@Test
	public void registrationOnFirstRunOpensSettingsThenMain() throws Exception {
		// With no stored user the splash opens MyInfoActivity; AppDriver.next returns the activity
		// that was started.
		Activity info = AppDriver.next(AppDriver.launch());
		assertTrue(info instanceof MyInfoActivity);
		ListView list = (ListView) info.findViewById(R.id.myinfo_list);
		// Registration has three rows, filled below with 172.5, 81.4 and 70, and hides the close
		// action.
		assertEquals(3, list.getCount());
		assertEquals(View.GONE, info.findViewById(R.id.action_close).getVisibility());

		row(info, 0);
		AppDriver.screenshot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "edit_text_dialog");
		type("172.5");
		row(info, 1);
		// An empty weight makes save show the weight alert and start nothing.
		type("");
		AppDriver.click(info, R.id.myinfo_save);
		assertEquals(info.getString(R.string.alert_field_weight), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(info).getNextStartedActivity());

		row(info, 1);
		type("81.4");
		row(info, 2);
		type("70");
		String text = screen(info);
		// Values are shown with one decimal and a unit, so 70 appears as 70.0kg.
		assertTrue(text, text.contains("172.5cm") && text.contains("81.4kg") && text.contains("70.0kg"));
		AppDriver.screenshot(info.getWindow().getDecorView(), "registration");
		AppDriver.click(info, R.id.myinfo_save);

		Activity setting = AppDriver.next(info);
		assertTrue(setting instanceof SettingActivity);
		AppDriver.click(setting, R.id.setting_save);
		// The settings screen finishes asynchronously, so the test waits before reading its next
		// intent.
		AppDriver.waitUntil(() -> setting.isFinishing());
		assertEquals(WeightMainActivity.class.getName(),
				shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

		// A relaunch reads the registration back from the database and goes to the main screen.
		Activity main = AppDriver.next(AppDriver.launch());
		assertTrue(main instanceof WeightMainActivity);
		assertSame(main.getApplication(), WeightApplication.getInstance());
		User user = storedUser();
		assertEquals(172.5f, user.getHeight(), 0.001f);
		assertEquals(70f, user.getGole(), 0.001f);
		assertEquals(81.4f, user.getWeight(), 0.001f);
		// Because the start date is today, the registration weight also becomes the start weight.
		assertEquals(81.4f, user.getStartWeight(), 0.001f);
		assertEquals(ymd(day(0)), ymd(user.getStartDate()));
	}

	@Test
	public void editMyInfoPicksStartDateAndSaves() throws Exception {
		// The user started ten days ago; the weights are 85 at day -12, 82 at day -6 and 80 today.
		seed(175, 70, -10, -12, 85, -6, 82, 0, 80);
		Activity main = AppDriver.next(AppDriver.launch());
		// Opens the main menu popup and clicks its first entry to reach my info.
		AppDriver.click(main, R.id.action_button_2);
		ViewGroup menu = (ViewGroup) ((WeightMainActivity) main).mMenu.getContentView();
		menu.getChildAt(0).performClick();
		Activity info = AppDriver.next(main);
		assertTrue(info instanceof MyInfoActivity);

		ListView list = (ListView) info.findViewById(R.id.myinfo_list);
		// Editing shows four rows and row 1 cannot be tapped; the start row shows 85.0kg for day
		// -10, the weight from day -12, the latest one on or before the start date.
		assertEquals(4, list.getCount());
		assertFalse(list.getAdapter().isEnabled(1));
		String text = screen(info);
		assertTrue(text, text.contains("175.0cm") && text.contains("80.0kg")
				&& text.contains(ymd(day(-10)) + " / 85.0kg"));

		row(info, 3);
		Dialog dialog = ShadowDialog.getLatestDialog();
		AppDriver.screenshot(dialog.getWindow().getDecorView(), "date_dialog");
		pick(dialog, day(-13));
		// Day -13 comes before every weight, so 0.0kg shows; day -6 then picks up the 82 stored
		// that day.
		assertTrue(screen(info).contains(ymd(day(-13)) + " / 0.0kg"));
		row(info, 3);
		pick(ShadowDialog.getLatestDialog(), day(-6));
		assertTrue(screen(info).contains(ymd(day(-6)) + " / 82.0kg"));

		row(info, 2);
		// A gole weight of 0 is refused with its own alert and the screen stays open.
		type("0");
		AppDriver.click(info, R.id.myinfo_save);
		assertEquals(info.getString(R.string.alert_field_gole_weight), ShadowToast.getTextOfLatestToast());
		row(info, 2);
		type("68.5");
		AppDriver.screenshot(info.getWindow().getDecorView(), "myinfo_edit");
		AppDriver.click(info, R.id.myinfo_save);
		AppDriver.waitUntil(() -> info.isFinishing());

		// The loop below reads shared[0] straight after registering, so onLoad has to deliver the
		// application's current user during registration.
		final User[] shared = new User[1];
		((WeightApplication) info.getApplication()).registerUserInfoCallback(
				new WeightApplication.UserInfoCallback() {
					public void onLoad(User user) { shared[0] = user; }
					public void onChange(User user) { }
				});
		for (User user : new User[] {shared[0], storedUser()}) {
			assertEquals(68.5f, user.getGole(), 0.001f);
			assertEquals(175f, user.getHeight(), 0.001f);
			assertEquals(82f, user.getStartWeight(), 0.001f);
			assertEquals(ymd(day(-6)), ymd(user.getStartDate()));
		}
		// The main screen saves weights into the new user.
		assertSame(shared[0], ((WeightMainActivity) main).mUser);
	}

	static void pick(Dialog dialog, Date date) throws Exception {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		DatePicker picker = (DatePicker) ((ViewGroup) dialog.findViewById(R.id.dialog_content)).getChildAt(0);
		// Calendar's month is zero-based, the same as DatePicker.updateDate expects.
		picker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		ok(dialog);
	}

	@Test
	public void pinLockOpensMainOnlyWithTheSavedPin() throws Exception {
		// A user starting today with one weight of 58, plus the PIN 2580 switched on through the
		// usePassword and password keys.
		seed(160, 55, 0, 0, 58);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("usePassword", true).putString("password", "2580").commit();
		Activity lock = AppDriver.next(AppDriver.launch());
		assertTrue(lock instanceof PasswordActivity);

		// Four digits that do not match show the wrong-password text and start nothing.
		keys(lock, R.id.ps_number_2, R.id.ps_number_5, R.id.ps_number_8, R.id.ps_number_1);
		assertTrue(screen(lock).contains(lock.getString(R.string.wrong_password)));
		assertNull(shadowOf(lock).getNextStartedActivity());
		AppDriver.screenshot(lock.getWindow().getDecorView(), "password_wrong");

		// Back removes the trailing 1 and 0 completes 2580, which finishes the lock and opens the
		// main screen.
		keys(lock, R.id.ps_number_back, R.id.ps_number_0);
		assertTrue(lock.isFinishing());
		Activity main = AppDriver.next(lock);
		assertTrue(main instanceof WeightMainActivity);
	}

	@Test
	public void splashRoutesNewUserToRegistrationEvenWithPinAndFailsOnUnreadableDatabase() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("usePassword", true).putString("password", "1111").commit();
		Activity splash = AppDriver.launch();
		AppDriver.waitUntil(() -> splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MyInfoActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra(MyInfoActivity.PARAM_INIT_REGIST, false));

		// A database left by a newer version of the app cannot be opened: toast and finish.
		File file = RuntimeEnvironment.getApplication().getDatabasePath("weightHistory.db");
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		db.setVersion(99);
		db.close();
		// Clears earlier toasts so the assertion below sees only this launch's toast.
		ShadowToast.reset();
		Activity failed = AppDriver.launch();
		AppDriver.waitUntil(() -> failed.isFinishing());
		// No next activity: the splash only shows the error toast and finishes.
		assertNull(shadowOf(failed).getNextStartedActivity());
		assertEquals(failed.getString(R.string.error_db_failed_get_data), ShadowToast.getTextOfLatestToast());
	}

	/** A splash whose initialize waits until the test lets it go, or 3 seconds. */
	public static class SlowSplash extends SplashScreenActivity {
		/**
		 * The test and initialize share these latches: entered signals that initialize has begun
		 * and release lets it return. A CountDownLatch cannot be reset, so they stay open after
		 * the first use in the JVM.
		 */
		static final CountDownLatch entered = new CountDownLatch(1), release = new CountDownLatch(1);

		protected int initialize() {
			entered.countDown();
			try {
				// The timeout limits the wait to 3 seconds if the test never releases it; an
				// interrupt just ends the wait.
				release.await(3, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			// onFinishSplash ignores the result and just finishes.
			return 0;
		}

		protected void onFinishSplash(int result) {
			finish();
		}
	}

	@Test
	public void splashTouchDoesNotWaitForInitialize() throws Exception {
		Activity splash = Robolectric.buildActivity(SlowSplash.class).setup().get();
		// Waits until initialize is running, so the touch arrives while it is blocked.
		SlowSplash.entered.await();
		long start = System.nanoTime();
		splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// The touch must return within one second even though initialize may wait up to three.
		assertTrue(System.nanoTime() - start < 1000000000L);
		SlowSplash.release.countDown();
		AppDriver.waitUntil(() -> splash.isFinishing());
	}

	@Test
	public void userRepositoryDerivesWeightsFromHistory() throws Exception {
		// With no history, min and max come out as 55 and 70, and the current and start weights as
		// 0.
		seed(170, 60, -10);
		User user = storedUser();
		assertEquals(55f, user.getMinWeight(), 0.001f);
		assertEquals(70f, user.getMaxWeight(), 0.001f);
		assertEquals(0f, user.getWeight(), 0.001f);
		assertEquals(0f, user.getStartWeight(), 0.001f);

		HistoryRepository histories = new HistoryRepository(RuntimeEnvironment.getApplication());
		histories.save(new History(day(-12), 85));
		histories.save(new History(day(-10), 83));
		// Zeros are skipped. The current weight is the latest non-zero entry up to today, 78 on
		// day -2, because day +1 is in the future. Min and max, 74 and 85, still include day +1.
		// The start weight 83 is the entry on the start day -10.
		histories.save(new History(day(-3), 0));
		histories.save(new History(day(-2), 78));
		histories.save(new History(day(1), 74));
		histories.save(new History(day(0), 0));
		histories.release();
		user = storedUser();
		assertEquals(78f, user.getWeight(), 0.001f);
		assertEquals(ymd(day(-2)), ymd(user.getWeightDate()));
		assertEquals(74f, user.getMinWeight(), 0.001f);
		assertEquals(85f, user.getMaxWeight(), 0.001f);
		assertEquals(83f, user.getStartWeight(), 0.001f);
	}

	@Test
	public void changeWeightMovesCurrentWeightOnlyForwardUpToToday() {
		User user = new User();
		user.setWeight(80);
		user.setWeightDate(day(-2));
		user.setMinWeight(75);
		user.setMaxWeight(85);
		// Day -1 is later than the current date -2, so 79 becomes the current weight.
		user.changeWeight(new History(day(-1), 79));
		assertEquals(79f, user.getWeight(), 0.001f);
		// A future day, an earlier day and a zero weight leave the current weight and date
		// unchanged, but the non-zero ones widen min to 70 and max to 90.
		user.changeWeight(new History(day(1), 70));
		user.changeWeight(new History(day(-5), 90));
		user.changeWeight(new History(day(0), 0));
		assertEquals(79f, user.getWeight(), 0.001f);
		assertEquals(ymd(day(-1)), ymd(user.getWeightDate()));
		assertEquals(70f, user.getMinWeight(), 0.001f);
		assertEquals(90f, user.getMaxWeight(), 0.001f);
		// An entry on the same day as the current date replaces it.
		user.changeWeight(new History(day(-1), 78));
		assertEquals(78f, user.getWeight(), 0.001f);
	}

	@Test
	public void saveUserTaskRecordsStartWeightOnlyWhenStartingToday() throws Exception {
		// A bare activity serves as the task's context.
		Activity activity = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
		User past = new User();
		past.setHeight(180);
		past.setGole(75);
		past.setWeight(90);
		past.setStartDate(day(-4));
		User saved = saveUser(activity, past);
		assertTrue(saved.getId() > 0);
		// With a start four days ago the weight 90 is not taken as start weight, which stays 0.
		assertEquals(0f, saved.getStartWeight(), 0.001f);

		saved.setWeight(88);
		saved.setStartDate(day(0));
		// Saving again with a start today sets the start weight to the current 88; the gole weight
		// 75 is kept in storage.
		saved = saveUser(activity, saved);
		assertEquals(88f, saved.getStartWeight(), 0.001f);
		assertEquals(88f, saved.getWeight(), 0.001f);
		HistoryRepository histories = new HistoryRepository(activity);
		// The key is ymd with its dashes removed, parsed as an int; nothing comes back for
		// yesterday's key.
		assertNull(histories.getLast(Integer.parseInt(ymd(day(-1)).replace("-", ""))));
		histories.release();
		assertEquals(75f, storedUser().getGole(), 0.001f);
	}

	static User saveUser(Activity activity, User user) throws Exception {
		// The callback stores the saved user here, and the polling below waits for it.
		final User[] result = new User[1];
		android.os.Bundle args = new android.os.Bundle();
		args.putSerializable(SaveUserTask.PARAM_USER, user);
		new SaveUserTask(activity).setCallback(new com.dalravan.library.common.task.callback.SimpleTaskCallback<User>() {
			public boolean onSuccess(User saved) { result[0] = saved; return true; }
		}).execute(args);
		AppDriver.waitUntil(() -> result[0] != null);
		return result[0];
	}

	@Test
	public void pinKeypadBackKeyAndLength() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("password", "1234").commit();
		// Started directly with a saved PIN but without usePassword set.
		Activity lock = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), PasswordActivity.class));
		// Back on an empty entry does nothing; 1, 9, 9 and two backs leave only the 1, so one slot
		// is masked.
		keys(lock, R.id.ps_number_back, R.id.ps_number_1, R.id.ps_number_9, R.id.ps_number_9,
				R.id.ps_number_back, R.id.ps_number_back);
		assertEquals(1, masked(lock));
		keys(lock, R.id.ps_number_2, R.id.ps_number_3);
		// Three digits fill three slots and start nothing; the fourth, 4, completes 1234 and opens
		// the main screen.
		assertEquals(3, masked(lock));
		assertNull(shadowOf(lock).getNextStartedActivity());
		keys(lock, R.id.ps_number_4);
		assertEquals(WeightMainActivity.class.getName(),
				shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
	}

	static int masked(Activity activity) {
		// Counts the four PIN slots that show any text, which is the number of digits entered so
		// far.
		int n = 0;
		for (int id : new int[] {R.id.password_1, R.id.password_2, R.id.password_3, R.id.password_4}) {
			if (((android.widget.TextView) activity.findViewById(id)).getText().length() > 0) n++;
		}
		return n;
	}
}
