/*
 * Checks the rules under the main screen one object at a time, with no main activity. The history
 * and memo repositories are tested on day keys, overwrites and deletion; a standalone WriteView on
 * the keypad; WeightUtils and the two bar views on BMI limits and fill widths; and a Task on what
 * it reports when its screen stops mid-load. Each test builds its own objects, and views are sized
 * by hand with layOut.
 */
package com.dalravan.life.weighthistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalravan.library.common.task.Task;
import com.dalravan.life.weighthistory.db.DatabaseHelper;
import com.dalravan.life.weighthistory.model.History;
import com.dalravan.life.weighthistory.model.Memo;
import com.dalravan.life.weighthistory.model.User;
import com.dalravan.life.weighthistory.repo.HistoryRepository;
import com.dalravan.life.weighthistory.repo.MemoRepository;
import com.dalravan.life.weighthistory.util.WeightUtils;
import com.dalravan.life.weighthistory.view.BMIBarGraph;
import com.dalravan.life.weighthistory.view.HorizontalBarGraph;
import com.dalravan.life.weighthistory.view.WriteView;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** The rules under the main screen's jobs: storage keys, the keypad, BMI and the progress bars. */
@RunWith(RobolectricTestRunner.class)
public class MainRulesTest {

	@Rule
	public final TestRule usLocale = AppDriver.usLocale();

	/**
	 * m is taken as 1 to 12 and shifted for GregorianCalendar's zero-based month. The 21:30 time
	 * shows that ids follow the calendar day, not the hour.
	 */
	static java.util.Date date(int y, int m, int d) {
		return new GregorianCalendar(y, m - 1, d, 21, 30).getTime();
	}

	/**
	 * Collects the ids of History or Memo rows and sorts them, so the repository's return order
	 * does not matter. Any other row type fails the Memo cast.
	 */
	static List<Integer> ids(List<?> rows) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Object row : rows) {
			ids.add(row instanceof History ? ((History) row).getId() : ((Memo) row).getId());
		}
		java.util.Collections.sort(ids);
		return ids;
	}

	@Test
	public void historyIsKeyedByDayOverwrittenAndDeletedAtZero() {
		HistoryRepository repo = new HistoryRepository(RuntimeEnvironment.getApplication());
		try {
			// save returns the day as yyyyMMdd, so 31 Dec 2014 gives 20141231.
			assertEquals(20141231, repo.save(new History(date(2014, 12, 31), 70f)));
			assertEquals(20150101, repo.save(new History(date(2015, 1, 1), 71f)));
			assertEquals(20150307, repo.save(new History(date(2015, 3, 7), 72f)));
			// a second entry for a day replaces the first; a zero one is stored but never read back
			repo.save(new History(date(2015, 3, 7), 72.5f));
			repo.save(new History(date(2015, 3, 9), 0f));
			assertEquals(72.5f, repo.get(2015, 3, 7).getWeight(), 0f);
			// The latest entry up to 31 March is the 7th; the zero entry on the 9th is skipped.
			assertEquals(20150307, repo.getLast(2015, 3, 31).getId());
			assertEquals(20150101, repo.getLast(20150306).getId());
			assertNull(repo.getLast(20141230));
			// The range includes its first day, 20141231, and leaves out 20150307, which is after
			// the end bound.
			assertEquals(java.util.Arrays.asList(20141231, 20150101), ids(repo.get(20141231, 20150306)));
			assertEquals(java.util.Arrays.asList(20150307), ids(repo.get(20150102, 20150331)));

			// Setting an existing row to zero and saving it removes the row.
			History saved = repo.get(2015, 3, 7);
			saved.setWeight(0f);
			repo.save(saved);
			assertNull(repo.get(2015, 3, 7));
		} finally {
			repo.release();
		}
	}

	@Test
	public void memosAreStoredOnlyWithText() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		MemoRepository repo = new MemoRepository(context);
		try {
			// Text that is only whitespace counts as empty: save returns 0 and nothing is stored.
			assertEquals(0, repo.save(new Memo(date(2015, 3, 6), " ")));
			assertNull(repo.get(2015, 3, 6));
			assertEquals(20150307, repo.save(new Memo(date(2015, 3, 7), "run")));
			assertEquals(20150308, repo.save(new Memo(date(2015, 3, 8), "swim")));
			Memo kept = repo.get(2015, 3, 7);
			kept.setMemo("long run");
			repo.save(kept);
			assertEquals("long run", repo.get(2015, 3, 7).getMemo());
			Memo emptied = repo.get(2015, 3, 8);
			// Saving an existing memo with empty text deletes it.
			emptied.setMemo("");
			repo.save(emptied);
			assertNull(repo.get(2015, 3, 8));

			// a row written with empty text by other means is left out of a month's memos
			Memo blank = new Memo(date(2015, 3, 9), "");
			blank.setId(20150309);
			// The row is written straight through the DAO, past the repository's text check. The
			// helper is acquired and released as a pair.
			DatabaseHelper helper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
			helper.getMemoDao().create(blank);
			OpenHelperManager.releaseHelper();
			assertEquals(java.util.Arrays.asList(20150307), ids(repo.get(20150301, 20150331)));
		} finally {
			repo.release();
		}
	}

	@Test
	public void keypadTypesThreeWholeDigitsAndOneDecimal() {
		// A plain Activity is enough to host the WriteView.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WriteView write = new WriteView(activity);
		User user = new User();
		user.setHeight(170f);
		user.setGole(65f);
		write.setUser(user);
		write.show(new History(date(2015, 3, 7), 0f), null);
		TextView bmi = write.findViewById(R.id.weight_bmi);
		assertEquals("72.5", press(write, "7", "2", ".", "5"));
		// 72.5 / 1.7² = 25.09, which is at least 25 and so Overweight.
		assertEquals("BMI 25.09 (Overweight)", bmi.getText().toString());
		// Only one decimal is allowed, so a further digit is ignored.
		assertEquals("72.5", press(write, "9"));
		assertEquals("72.0", press(write, "back"));
		// 72.0 / 2.89 = 24.91, which is under 25 and so Normal.
		assertEquals("BMI 24.91 (Normal)", bmi.getText().toString());
		// back on a decimal keeps the decimal mode, back on a whole number leaves it
		assertEquals("72.3", press(write, "3"));
		// The first back removes the 3 and keeps decimal mode (72.0); the second removes the whole
		// digit 2, leaving 7.0.
		assertEquals("7.0", press(write, "back", "back"));
		// 2 and 5 make 725; the 1 is dropped because at most three whole digits are allowed.
		assertEquals("725.0", press(write, "2", "5", "1"));
		assertEquals("4.0", press(write, "C", "4"));
	}

	/**
	 * Maps each key label to the view id number_<name> through a resource lookup: "." becomes dot,
	 * "C" becomes c, and "back" or a digit is used as is. It returns the number shown afterwards.
	 */
	static String press(WriteView write, String... keys) {
		for (String key : keys) {
			String name = key.equals(".") ? "dot" : key.equals("C") ? "c" : key;
			write.findViewById(write.getResources().getIdentifier("number_" + name, "id",
					write.getContext().getPackageName())).performClick();
		}
		return ((TextView) write.findViewById(R.id.weight_num)).getText().toString();
	}

	@Test
	public void bmiTypesAndTheCursorFollowTheSameLimits() {
		Context context = RuntimeEnvironment.getApplication();
		// Pairs on each side of 19, 25 and 30 show where the type changes.
		float[] bmis = { 18.99f, 19f, 24.99f, 25f, 29.99f, 30f };
		String[] types = { "Underweight", "Normal", "Normal", "Overweight", "Overweight", "Obese" };
		for (int i = 0; i < bmis.length; i++) {
			assertEquals("BMI " + bmis[i], types[i], WeightUtils.getBMIType(context, bmis[i]));
		}
		// 65 / 1.7² = 22.49.
		assertEquals("22.49 (Normal)", WeightUtils.getBMIString(context, 170f, 65f));

		// 100 cm tall, so the BMI equals the weight; the cursor sits at position/8 of the bar
		float[] weights = { 8f, 14.5f, 19f, 22f, 25f, 32.5f, 45f };
		float[] positions = { 0f, 1f, 2f, 4f, 6f, 7f, 8f };
		for (int i = 0; i < weights.length; i++) {
			BMIBarGraph bar = new BMIBarGraph(context);
			// For example, 22 lies 3 of the 6 units into the 19 to 25 band, and that band covers
			// positions 2 to 6, so the cursor sits at 2 + 3 / 6 * 4 = 4. 45 lands at the end,
			// position 8.
			bar.show(100f, weights[i]);
			layOut(bar, 803);
			View cursor = ((ViewGroup) bar.getChildAt(1)).getChildAt(1);
			// the 6dp cursor is pulled back by 3dp onto its place
			assertEquals("BMI " + weights[i], positions[i] * 100f,
					cursor.getLeft() + cursor.getWidth() / 2f, 1.5f);
		}
	}

	@Test
	public void achievementBarFillsItsRateAndNeverMore() {
		Context context = RuntimeEnvironment.getApplication();
		// The fill width follows the truncated percentage: 0.456 shows as 45% and fills 90 of 200.
		// 120% fills only the full 200, and a negative rate fills nothing while its text still
		// shows -10%.
		float[] rates = { 0f, 0.456f, 1.2f, -0.1f };
		String[] texts = { "0%", "45%", "120%", "-10%" };
		int[] filled = { 0, 90, 200, 0 };
		for (int i = 0; i < rates.length; i++) {
			HorizontalBarGraph bar = new HorizontalBarGraph(context);
			bar.setRate(rates[i]);
			layOut(bar, 200);
			assertEquals(texts[i], ((TextView) bar.getChildAt(1)).getText().toString());
			View left = ((ViewGroup) bar.getChildAt(0)).getChildAt(0);
			assertEquals("rate " + rates[i], filled[i], left.getWidth(), 1);
		}
	}

	/**
	 * Gives the view an exact size of width by 20 and lays it out at the origin, so children get
	 * real widths without a window.
	 */
	static void layOut(View view, int width) {
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, 20);
	}

	@Test
	public void loadStoppedMidwayRunsAgainWhenTheScreenStarts() throws Exception {
		ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
		// onBackground blocks on this latch, so the test chooses when the load may finish.
		final CountDownLatch release = new CountDownLatch(1);
		// Synchronized because the callbacks add to it while the test thread polls it.
		final List<String> events = Collections.synchronizedList(new ArrayList<String>());
		new Task<String>(screen.get()) {
			protected String onBackground(Bundle args) throws Exception {
				release.await();
				return "loaded";
			}
			protected boolean onSuccess(String result) { return events.add(result); }
			protected boolean onFailed(Exception exception) { return events.add("failed"); }
			protected boolean onStart() { return events.add("start"); }
			protected boolean onFinish() { return events.add("finish"); }
			protected boolean onCancelled() { return events.add("cancelled"); }
		}.load(1);
		AppDriver.idle();
		// The screen is stopped while the load is still blocked.
		screen.pause().stop();
		// The load is released only after the stop, so its run ends as cancelled and then finish.
		release.countDown();
		AppDriver.waitUntil(() -> events.contains("finish"));
		// Starting the screen again reruns the load, which this time reports start, loaded and
		// finish.
		screen.start().resume();
		AppDriver.waitUntil(() -> events.size() >= 5);
		AppDriver.idle();
		assertEquals(Arrays.asList("start", "cancelled", "finish", "start", "loaded", "finish"), events);
	}
}
