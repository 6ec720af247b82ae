/*
 * Robolectric tests that drive the main screen end to end: a user with a few weights is seeded,
 * the splash is run until it starts the main activity, and the tests then check the tabs, the
 * Today summary and the write panel. Each test calls seedUser before openMain, so the main screen
 * opens on stored data. Results are read back through the repositories, and the chart is checked
 * by drawing it into a bitmap and comparing pixel colours within a tolerance.
 */
package com.dalravan.life.weighthistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.SparseArray;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalravan.library.common.util.DateTools;
import com.dalravan.life.weighthistory.cache.HistoryCache;
import com.dalravan.life.weighthistory.cache.MemoCache;
import com.dalravan.life.weighthistory.model.Memo;
import com.dalravan.life.weighthistory.repo.MemoRepository;
import com.dalravan.life.weighthistory.util.WeightUtils;
import com.dalravan.life.weighthistory.view.RecentHistoryGraphView;
import com.dalravan.life.weighthistory.view.WriteView;
import org.achartengine.GraphicalView;
import org.robolectric.shadows.ShadowToast;

import com.dalravan.library.common.widget.MergeAdView;
import com.dalravan.life.weighthistory.model.History;
import com.dalravan.life.weighthistory.repo.HistoryRepository;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

	@Rule
	public final TestRule usLocale = AppDriver.usLocale();

	/**
	 * Returns the current moment moved by offset days, keeping the time of day. For example,
	 * day(-10) is ten days ago and day(0) is now.
	 */
	static Calendar day(int offset) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, offset);
		return cal;
	}

	/** A user 170 cm tall aiming at 65 kg who started 10 days ago at 80 kg (82 before), then 77.5 and 76. */
	static void seedUser() {
		StartJobsTest.seed(170f, 65f, -10, -40, 82f, -10, 80f, -4, 77.5f, -1, 76f);
	}

	/** Runs the splash to the main screen and keeps its controller. */
	static ActivityController<WeightMainActivity> openMain() throws Exception {
		final Activity splash = AppDriver.launch();
		// Lambdas may only capture effectively final locals, so the one-element array lets the
		// polling lambda hand out the intent it found.
		final Intent[] started = new Intent[1];
		AppDriver.waitUntil(() -> (started[0] = shadowOf(splash).getNextStartedActivity()) != null);
		// Fails if the splash starts any screen other than the main one.
		assertEquals(WeightMainActivity.class.getName(), started[0].getComponent().getClassName());
		// The main activity is built from the splash's own intent, so it gets whatever extras that
		// intent carries. setup() takes it through create, start and resume.
		ActivityController<WeightMainActivity> controller =
				Robolectric.buildActivity(WeightMainActivity.class, started[0]).setup();
		AppDriver.idle();
		return controller;
	}

	/** The id-marked view of the fragment now shown in main_content. */
	static View shownContent(Activity main) {
		// Several fragments can sit in main_content at once, and only the one with VISIBLE counts
		// as shown.
		ViewGroup content = main.findViewById(R.id.main_content);
		View shown = null;
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
				// A second visible child fails here. If no child is visible the method returns
				// null, and the caller's findViewById then throws.
				assertEquals(null, shown);
				shown = content.getChildAt(i);
			}
		}
		return shown;
	}

	@Test
	public void mainScreenSwitchesTabsAndKeepsTheTabOnRecreate() throws Exception {
		seedUser();
		ActivityController<WeightMainActivity> controller = openMain();
		WeightMainActivity main = controller.get();
		TabHost host = main.findViewById(android.R.id.tabhost);
		AppDriver.screenshot(main.getWindow().getDecorView(), "main_today");
		assertEquals("today", host.getCurrentTabTag());
		assertTrue(shownContent(main).findViewById(R.id.today_sub_title) != null);

		host.setCurrentTab(1); // what a tab indicator's click calls
		AppDriver.idle();
		assertEquals("calendar", host.getCurrentTabTag());
		assertTrue(shownContent(main).findViewById(R.id.calendar) != null);
		AppDriver.screenshot(main.getWindow().getDecorView(), "main_calendar");

		host.setCurrentTab(0);
		AppDriver.idle();
		assertTrue(shownContent(main).findViewById(R.id.today_sub_title) != null);

		host.setCurrentTab(2);
		AppDriver.idle();
		assertTrue(shownContent(main).findViewById(R.id.graph_pager) != null);
		AppDriver.screenshot(main.getWindow().getDecorView(), "main_graph");

		// The ad slot must hold a MergeAdView that wraps the Google AdView.
		ViewGroup ad = main.findViewById(R.id.ad_wrap);
		assertTrue(ad.getChildAt(0) instanceof MergeAdView);
		assertTrue(((ViewGroup) ad.getChildAt(0)).getChildAt(0) instanceof com.google.ads.AdView);

		// recreate() destroys the activity and builds a new one from saved state, so main and host
		// must be fetched again. Finding the graph tab still selected shows that the tab is
		// restored.
		controller.recreate();
		AppDriver.idle();
		main = controller.get();
		host = main.findViewById(android.R.id.tabhost);
		assertEquals("graph", host.getCurrentTabTag());
		assertTrue(shownContent(main).findViewById(R.id.graph_pager) != null);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Where the cursor of a BMI bar sits, as a share of the bar's width. */
	static float cursorShare(View bar) {
		// The cursor is the second child of the bar's second child, and its centre is measured.
		// For example, left 97 and width 6 on a 200 px bar give (97 + 3) / 200 = 0.5.
		View cursor = ((ViewGroup) ((ViewGroup) bar).getChildAt(1)).getChildAt(1);
		return (cursor.getLeft() + cursor.getWidth() / 2f) / bar.getWidth();
	}

	static History stored(Calendar day) {
		// Each call opens its own repository and releases it in finally, even when get throws.
		HistoryRepository repo = new HistoryRepository(RuntimeEnvironment.getApplication());
		try {
			// Calendar.MONTH counts from zero and the repository counts from one, hence the + 1. A
			// day with no row gives null, which the write test relies on after a deletion.
			return repo.get(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DATE));
		} finally {
			repo.release();
		}
	}

	static Memo storedMemo(Calendar day) {
		MemoRepository repo = new MemoRepository(RuntimeEnvironment.getApplication());
		try {
			return repo.get(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DATE));
		} finally {
			repo.release();
		}
	}

	/**
	 * The colour expected on the weight line of the chart.
	 */
	static final int LINE = Color.rgb(70, 159, 206);

	static GraphicalView chart(Activity main) {
		RecentHistoryGraphView graph = main.findViewById(R.id.today_graph);
		// The Today graph must be visible before its first child is taken as the chart.
		assertEquals(View.VISIBLE, graph.getVisibility());
		return (GraphicalView) graph.getChildAt(0);
	}

	static Bitmap draw(View chart) {
		// The bitmap takes the chart's laid-out size; a chart with no width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
		chart.draw(new Canvas(bitmap));
		return bitmap;
	}

	static void assertColor(Bitmap bitmap, float[] at, int color) {
		// Coordinates are rounded and clamped to the last pixel, so a point on the right or bottom
		// edge, such as today at day 30, stays inside the bitmap.
		int pixel = bitmap.getPixel(Math.min(Math.round(at[0]), bitmap.getWidth() - 1),
				Math.min(Math.round(at[1]), bitmap.getHeight() - 1));
		String msg = Integer.toHexString(pixel) + " at " + at[0] + "," + at[1];
		// Each channel may differ by up to 40 from the expected colour, which allows for
		// antialiased line edges.
		assertEquals(msg, Color.red(color), Color.red(pixel), 40);
		assertEquals(msg, Color.green(color), Color.green(pixel), 40);
		assertEquals(msg, Color.blue(color), Color.blue(pixel), 40);
	}

	@Test
	public void todayShowsProgressBmiAndTheLast30Days() throws Exception {
		seedUser();
		WeightMainActivity main = openMain().get();
		Calendar today = Calendar.getInstance();
		String fmt = "yyyy-MM-dd";
		// day(-10) is the start date that seedUser stores.
		assertEquals("Progress from " + DateTools.format(day(-10), fmt) + " to "
				+ DateTools.format(today, fmt), text(main, R.id.today_sub_title));
		assertEquals("65.0kg", text(main, R.id.today_gole_weight));
		assertEquals("76.0kg", text(main, R.id.today_current_weight));
		assertEquals("10 days since the start", text(main, R.id.today_due_date));
		// 80 - 76 = 4.0 kg lost and 76 - 65 = 11.0 kg still to go.
		assertEquals("4.0kg lost, 11.0kg from the goal", text(main, R.id.today_due_date_extra));
		// (80 - 76) / (80 - 65) = 26%, and the filled bar takes that share
		View rate = main.findViewById(R.id.today_achievment_rate);
		assertTrue(AppDriver.screenText(rate).contains("26%"));
		View filled = ((ViewGroup) ((ViewGroup) rate).getChildAt(0)).getChildAt(0);
		// The filled child's width divided by the bar's width must be within 0.02 of the rate.
		assertEquals(0.26f, filled.getWidth() / (float) rate.getWidth(), 0.02f);
		// BMI 22.49 for the goal and 26.30 for 76 kg: 2 + 3.49 / 6 * 4 and 6 + 1.30 / 15 * 2 of 8
		assertEquals(4.33f / 8, cursorShare(main.findViewById(R.id.today_bmi_graph_gole)), 0.02f);
		assertEquals(6.17f / 8, cursorShare(main.findViewById(R.id.today_bmi_graph_current)), 0.02f);

		// The chart spans day 0 (30 days ago) to 30 (today) and 63.3 to 83.7 kg; the entry from
		// 40 days ago sits at day 0, before the start.
		GraphicalView chart = chart(main);
		int w = chart.getWidth(), h = chart.getHeight();
		Bitmap bitmap = draw(chart);
		// The pre-start 82 kg entry is drawn at x 0.
		assertColor(bitmap, chart.toScreen(0, 82, w, h), LINE);
		// Ten days ago is day 20 of the 30-day span.
		assertColor(bitmap, chart.toScreen(20, 80, w, h), LINE);
		// Day 23 lies halfway between 80 at day 20 and 77.5 at day 26, so it tests the drawn
		// segment rather than a data point.
		assertColor(bitmap, chart.toScreen(23, 78.75, w, h), LINE);
		assertColor(bitmap, chart.toScreen(26, 77.5, w, h), LINE);
		assertColor(bitmap, chart.toScreen(29, 76, w, h), LINE);
		// A point at the goal weight, in the middle of the span, must carry the goal line's
		// colour.
		assertColor(bitmap, chart.toScreen(15, 65, w, h), Color.rgb(117, 179, 52));
	}

	@Test
	public void writeSavesTodaysWeightAndMemoAndZeroDeletesIt() throws Exception {
		seedUser();
		final WeightMainActivity main = openMain().get();
		final WriteView write = main.findViewById(R.id.write_view);
		Calendar today = Calendar.getInstance();
		// Both caches get an empty entry for this month's key, so the test can later see that
		// saving drops it.
		int month = WeightUtils.generateHistoryCacheKey(today);
		HistoryCache.getInstance().put(month, new SparseArray<History>());
		MemoCache.getInstance().put(month, new SparseArray<Memo>());

		AppDriver.click(main, R.id.action_button_1);
		AppDriver.waitUntil(() -> write.isShow());
		assertEquals(DateTools.format(today, "yyyy-MM-dd"), text(main, R.id.weight_date));
		assertEquals("Goal 65.0kg", text(main, R.id.weight_gole));
		// A day with no entry opens at 0.0.
		assertEquals("0.0", text(main, R.id.weight_num));
		// 8 1 . 5 and a second decimal, which is ignored
		for (int key : new int[] { R.id.number_8, R.id.number_1, R.id.number_dot, R.id.number_5,
				R.id.number_3 }) {
			main.findViewById(key).performClick();
		}
		assertEquals("81.5", text(main, R.id.weight_num));
		// 81.5 / 1.7² = 28.20, which is 25 or more and so Overweight.
		assertEquals("BMI 28.20 (Overweight)", text(main, R.id.weight_bmi));
		((EditText) main.findViewById(R.id.weight_memo)).setText("after a feast");
		AppDriver.screenshot(main.getWindow().getDecorView(), "main_write");
		main.findViewById(R.id.number_save).performClick();
		AppDriver.waitUntil(() -> !write.isShow());
		assertEquals("Saved.", ShadowToast.getTextOfLatestToast());
		// The save removes the cached month from both caches.
		assertEquals(null, HistoryCache.getInstance().get(month));
		assertEquals(null, MemoCache.getInstance().get(month));
		assertEquals(81.5f, stored(today).getWeight(), 0f);
		assertEquals("after a feast", storedMemo(today).getMemo());
		// Today now shows the gain
		AppDriver.idle();
		assertEquals("81.5kg", text(main, R.id.today_current_weight));
		// 81.5 - 80 = 1.5 gained and 81.5 - 65 = 16.5 to go. The rate (80 - 81.5) / (80 - 65) is
		// -0.1, which shows as -10%.
		assertEquals("1.5kg gained, 16.5kg from the goal", text(main, R.id.today_due_date_extra));
		assertTrue(AppDriver.screenText(main.findViewById(R.id.today_achievment_rate)).contains("-10%"));
		GraphicalView chart = chart(main);
		// Today, at day 30 on the chart, now sits at 81.5 on the weight line.
		assertColor(draw(chart), chart.toScreen(30, 81.5, chart.getWidth(), chart.getHeight()), LINE);

		// The same day again opens with its weight and memo; 0 deletes the weight
		AppDriver.click(main, R.id.action_button_1);
		AppDriver.waitUntil(() -> write.isShow());
		assertEquals("81.5", text(main, R.id.weight_num));
		assertEquals("after a feast", text(main, R.id.weight_memo));
		// C clears the weight to zero, and a BMI of 0 falls under Underweight.
		main.findViewById(R.id.number_c).performClick();
		assertEquals("BMI 0.00 (Underweight)", text(main, R.id.weight_bmi));
		((EditText) main.findViewById(R.id.weight_memo)).setText("rest day");
		main.findViewById(R.id.number_save).performClick();
		AppDriver.waitUntil(() -> !write.isShow());
		// The weight row is gone, while the memo saved in the same step replaces the old text.
		assertEquals(null, stored(today));
		assertEquals("rest day", storedMemo(today).getMemo());
	}
}
