/*
 * Robolectric tests that seed a user, weights and memos through the repositories. Each launches
 * the app from its launcher intent, waits for the main activity and switches its TabHost to the
 * Calendar or Graph tab. They then read grid cell texts, spans and colors, or pixels of the chart.
 * Data loads on background threads, so grids and charts are found by polling pager children until
 * one shows the wanted month.
 */
package com.dalravan.life.weighthistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalravan.library.canlendar.adapter.DefalutCalendarAdapter;
import com.dalravan.library.canlendar.model.CalendarDate;
import com.dalravan.library.canlendar.view.EPCalendarPagerView;
import com.dalravan.library.canlendar.view.EPCalendarView;
import com.dalravan.life.weighthistory.cache.HistoryCache;
import com.dalravan.life.weighthistory.cache.MemoCache;
import com.dalravan.life.weighthistory.fragment.CalendarFragment;
import com.dalravan.life.weighthistory.fragment.GraphFragment;
import com.dalravan.life.weighthistory.model.History;
import com.dalravan.life.weighthistory.model.Memo;
import com.dalravan.life.weighthistory.model.User;
import com.dalravan.life.weighthistory.repo.HistoryRepository;
import com.dalravan.life.weighthistory.repo.MemoRepository;
import com.dalravan.life.weighthistory.repo.UserRepository;
import com.dalravan.life.weighthistory.view.WeightHistoryGraphView;

import org.achartengine.GraphicalView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;

/** The Calendar and Graph tabs, run from the launcher with a stored user. */
@RunWith(RobolectricTestRunner.class)
public class CalendarJobsTest {

	@Before
	public void clearState() throws Exception {
		// Caches and the last shown month are static: a former test must not leak into this one.
		HistoryCache.getInstance().evictAll();
		MemoCache.getInstance().evictAll();
		// Writes 0 into each fragment's static mCurrent; the Korean test later writes a chosen
		// month's millis there before opening the tab.
		showMonth(CalendarFragment.class, 0);
		showMonth(GraphFragment.class, 0);
	}

	@Test
	public void calendarShowsWeightsArrowsMemoSwipesAndOpensWriter() throws Exception {
		// Last month's 20th gives day 1 a previous weight to compare with.
		Calendar prev = month(-1);
		seed(new GregorianCalendar(prev.get(Calendar.YEAR), prev.get(Calendar.MONTH), 20), 70f, null);
		seed(day(2), 69f, null);
		// Day 1 carries the only memo, so only its cell should show the attachment view.
		seed(day(1), 70.5f, "walk");
		Activity main = openTab("calendar");
		EPCalendarView grid = grid(main, month(0));
		View first = cell(grid, day(1));
		// Saves target/screenshots/calendar.png of the whole window; nothing is asserted on the
		// image.
		AppDriver.screenshot(main.getWindow().getDecorView(), "calendar");

		// Day 1 goes up from the previous month's last weight, day 2 goes down from day 1.
		assertEquals("70.5kg\n  0.5kg", info(first).toString());
		// Worked: 70.5 − 70.0 = 0.5 up and 70.5 − 69.0 = 1.5 down. The info text is the weight
		// with one decimal, then the absolute change on an indented line, and arrow reads the
		// resource of its single ImageSpan.
		assertEquals(R.drawable.increase_ico, arrow(info(first)));
		View memo = first.findViewById(R.id.calendar_info_attach);
		// The memo text is exposed as the content description of the attach view.
		assertEquals("walk", memo.getContentDescription());
		// The attach view must be visible and end within the cell's height.
		assertTrue(memo.isShown() && memo.getBottom() <= first.getHeight());
		assertEquals("69.0kg\n  1.5kg", info(cell(grid, day(2))).toString());
		assertEquals(R.drawable.decrease_ico, arrow(info(cell(grid, day(2)))));
		assertFalse(cell(grid, day(2)).findViewById(R.id.calendar_info_attach).isShown());
		// Calendar.MONTH is 0-based, so the label shows month + 1, e.g. January gives "1".
		assertEquals("" + (month(0).get(Calendar.MONTH) + 1), text(main, R.id.cal_month_number));

		// A day tap opens the write panel on that day.
		cell(grid, day(2)).performClick();
		// The write panel appears asynchronously, so the test idles until write_view is shown
		// instead of asserting at once.
		AppDriver.waitUntil(() -> main.findViewById(R.id.write_view).isShown());
		// %tF formats the Calendar as yyyy-MM-dd, e.g. March 2, 2026 gives 2026-03-02.
		assertEquals(String.format("%tF", day(2)), text(main, R.id.weight_date));
		assertEquals("69.0", text(main, R.id.weight_num));
		main.onBackPressed();

		// Swiping right shows the previous month and loads its weights.
		swipe(main.findViewById(R.id.calendar), true);
		assertEquals("" + (prev.get(Calendar.MONTH) + 1), text(main, R.id.cal_month_number));
		EPCalendarView prevGrid = grid(main, prev);
		// The previous month's weights load in the background, so the test polls until the 20th's
		// cell starts with 70.0kg.
		AppDriver.waitUntil(() -> info(cell(prevGrid, new GregorianCalendar(prev.get(Calendar.YEAR),
				prev.get(Calendar.MONTH), 20))).toString().startsWith("70.0kg"));
	}

	@Test
	@Config(qualifiers = "ko")
	public void koreanCalendarShowsLunarDatesAndHolidays() throws Exception {
		// The ko qualifier runs the app with Korean resources and locale.
		seed(day(1), 60f, null);
		// GregorianCalendar months are 0-based, so (2026, 1, 1) is February 1, 2026. It is stored
		// before the tab opens.
		showMonth(CalendarFragment.class, new GregorianCalendar(2026, 1, 1).getTimeInMillis());
		Activity main = openTab("calendar");
		EPCalendarView grid = grid(main, new GregorianCalendar(2026, 1, 1));
		AppDriver.screenshot(main.getWindow().getDecorView(), "calendar-ko");
		// holiday is the color expected on day-off numbers. day(grid, y, m, d) takes a 0-based
		// month, so (2026, 1, 16) is February 16.
		int holiday = main.getResources().getColor(R.color.calendar_holiday_color);

		// Seollal's eve (lunar 12-29, the last day of that month), Seollal, and a lunar date cell.
		assertEquals("16 12.29", day(grid, 2026, 1, 16).getText().toString());
		assertEquals(holiday, day(grid, 2026, 1, 16).getCurrentTextColor());
		assertEquals("17 설날", day(grid, 2026, 1, 17).getText().toString());
		assertEquals(holiday, day(grid, 2026, 1, 17).getCurrentTextColor());
		assertEquals(holiday, day(grid, 2026, 1, 18).getCurrentTextColor());
		// A plain day's text is the solar day, a space and the lunar month.day: February 2 is
		// lunar 12.15.
		assertEquals("2 12.15", day(grid, 2026, 1, 2).getText().toString());
		assertEquals("14 발렌타인", day(grid, 2026, 1, 14).getText().toString());
		// Lunar dates go by the lunar day: the grid's March 2 (lunar 1-14) shows none.
		assertEquals("2 ", ((TextView) grid.getChildAt(7 + 29).findViewById(R.id.defalut_luna_calender_day)).getText().toString());
		// The check above reads child 7 + 29. February 1, 2026 is a Sunday, so after 7 header
		// cells February fills positions 0 to 27 and March 2 sits at 29. Here a cell for lunar
		// 1-15 at position 30, March 3, is bound straight through the adapter.
		CalendarDate date = new CalendarDate(2026, 3, 3, 3, true);
		date.setLunaDate(2026, 1, 15, false);
		View plain = new DefalutCalendarAdapter(main).getView(30, date, null, grid);
		assertEquals("1.15", ((TextView) plain.findViewById(R.id.defalut_luna_calender_comment)).getText().toString());
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("graph");
		// With Korean resources the graph tab only has to render; graph waits for the current
		// month's chart before the screenshot.
		AppDriver.idle();
		graph(main, month(0));
		AppDriver.screenshot(main.getWindow().getDecorView(), "graph-ko");
		// Finishing lets the next openTab start a new main activity that uses the changed
		// mCurrent.
		main.finish();

		// A month past the lunar table shows plain days.
		showMonth(CalendarFragment.class, new GregorianCalendar(2051, 2, 1).getTimeInMillis());
		main = openTab("calendar");
		// March 2051 lies past the lunar table, which ends with 2050, so the cell holds only "2 "
		// with an empty lunar part.
		assertEquals("2 ", day(grid(main, new GregorianCalendar(2051, 2, 1)), 2051, 2, 2).getText().toString());
	}

	@Test
	public void calendarViewsFollowTheirDateAdapterAndPages() throws Exception {
		// A bare Activity tests the pager on its own, without the app's fragments.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		EPCalendarPagerView pager = new EPCalendarPagerView(activity);
		activity.setContentView(pager);
		pager.setShowDate(new GregorianCalendar(2026, 1, 1));
		pager.setAdapter(new DefalutCalendarAdapter(activity));
		AppDriver.idle();
		// A month set after the adapter is the one shown.
		pager.setShowDate(new GregorianCalendar(2026, 5, 1));
		AppDriver.idle();
		// The pager's first child is its ViewPager; the shown page is the child whose left edge
		// equals the scroll offset.
		ViewPager months = (ViewPager) pager.getChildAt(0);
		EPCalendarView shown = null;
		for (int i = 0; i < months.getChildCount(); i++) {
			if (months.getChildAt(i).getLeft() == months.getScrollX()) shown = (EPCalendarView) months.getChildAt(i);
		}
		// Month 5 is June, the date set last.
		assertEquals(5, shown.getShowDate().get(Calendar.MONTH));

		// A grid whose adapter was taken away can get another one.
		shown.setAdapter(null);
		shown.setAdapter(new DefalutCalendarAdapter(activity));

		// Pages of another calendar class leave the pager when they are destroyed.
		EPCalendarPagerView nested = new EPCalendarPagerView(activity);
		activity.setContentView(nested);
		nested.setCalendarViewClass(EPCalendarPagerView.class);
		nested.setAdapter(new DefalutCalendarAdapter(activity));
		AppDriver.idle();
		((ViewPager) nested.getChildAt(0)).setCurrentItem(22, false);
		AppDriver.idle();
		assertEquals(3, ((ViewPager) nested.getChildAt(0)).getChildCount());
	}

	@Test
	public void graphDrawsEachMonthsWeightsAndGoal() throws Exception {
		// Last month's 15th at 67 kg later makes day 3's 66 kg a 1.0 kg fall on the calendar.
		Calendar prev = month(-1);
		seed(new GregorianCalendar(prev.get(Calendar.YEAR), prev.get(Calendar.MONTH), 15), 67f, null);
		seed(day(3), 66f, null);
		seed(day(10), 68f, null);
		Activity main = openTab("graph");
		WeightHistoryGraphView graph = graph(main, month(0));
		AppDriver.screenshot(main.getWindow().getDecorView(), "graph");

		// blue is the weight line's color. The green at kg 65 matches the goal that seed stores;
		// pixel maps (day, kg) to the screen through the chart.
		int blue = Color.rgb(70, 159, 206);
		assertEquals(blue, pixel(graph, 3, 66));
		assertEquals(blue, pixel(graph, 10, 68));
		assertEquals(Color.rgb(117, 179, 52), pixel(graph, 20, 65));
		// Day 20 has no weight, so its 68 kg point must not carry the weight color.
		assertFalse(blue == pixel(graph, 20, 68));

		// The calendar reuses the month the graph cached: day 3 falls from last month's weight.
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("calendar");
		AppDriver.idle();
		View third = cell(grid(main, month(0)), day(3));
		assertEquals("66.0kg\n  1.0kg", info(third).toString());
		assertEquals(R.drawable.decrease_ico, arrow(info(third)));
		// Day 10's 68 kg rises from day 3's 66 kg, so it gets the increase arrow.
		assertEquals(R.drawable.increase_ico, arrow(info(cell(grid(main, month(0)), day(10)))));
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("graph");
		AppDriver.idle();

		swipe(main.findViewById(R.id.graph_pager), true);
		assertEquals("" + (prev.get(Calendar.MONTH) + 1), text(main, R.id.cal_month_number));
		WeightHistoryGraphView prevGraph = graph(main, prev);
		// The previous month's chart fills in after its background load, so the test polls its
		// pixel.
		AppDriver.waitUntil(() -> pixel(prevGraph, 15, 67) == blue);
	}

	// --- helpers ---

	private static void seed(Calendar date, float weight, String memo) {
		// Stores a user only when none exists: height 170, goal 65, start date a month back. Each
		// repository is released right after use.
		UserRepository users = new UserRepository(RuntimeEnvironment.getApplication());
		if (users.get() == null) {
			User user = new User();
			user.setHeight(170f);
			user.setGole(65f);
			user.setStartDate(month(-1).getTime());
			users.save(user);
		}
		users.release();
		HistoryRepository history = new HistoryRepository(RuntimeEnvironment.getApplication());
		history.save(new History(date.getTime(), weight));
		history.release();
		if (memo != null) {
			MemoRepository memos = new MemoRepository(RuntimeEnvironment.getApplication());
			memos.save(new Memo(date.getTime(), memo));
			memos.release();
		}
	}

	private static void showMonth(Class<?> fragment, long time) throws Exception {
		// Reflection writes the private static mCurrent; setLong with a null target works only
		// because the field is static and long.
		Field current = fragment.getDeclaredField("mCurrent");
		current.setAccessible(true);
		current.setLong(null, time);
	}

	/**
	 * Starts from day 1 of the current month, so adding months never lands on a clipped day such
	 * as the 31st; the time of day stays as now.
	 */
	private static Calendar month(int add) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.add(Calendar.MONTH, add);
		return cal;
	}

	private static Calendar day(int day) {
		Calendar cal = month(0);
		cal.set(Calendar.DAY_OF_MONTH, day);
		return cal;
	}

	/**
	 * launch starts the launcher activity, and next waits for the activity that one starts, which
	 * must be WeightMainActivity.
	 */
	private static Activity openTab(String tag) throws Exception {
		Activity main = AppDriver.next(AppDriver.launch());
		assertTrue(main instanceof WeightMainActivity);
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
		AppDriver.idle();
		return main;
	}

	/**
	 * Polls the calendar pager's children for the grid of the given month holding 49 children, the
	 * 7 header views plus 42 day cells. A height over 200 px shows it was laid out.
	 */
	private static EPCalendarView grid(Activity main, Calendar month) throws Exception {
		final EPCalendarView[] found = new EPCalendarView[1];
		AppDriver.waitUntil(() -> {
			ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.calendar)).getChildAt(0);
			for (int i = 0; i < pager.getChildCount(); i++) {
				EPCalendarView v = (EPCalendarView) pager.getChildAt(i);
				if (sameMonth(v.getShowDate(), month) && v.getChildCount() == 49) found[0] = v;
			}
			return found[0] != null;
		});
		assertTrue(found[0].getHeight() > 200);
		return found[0];
	}

	/**
	 * Same polling as grid, over the graph pager's pages, without a child count check.
	 */
	private static WeightHistoryGraphView graph(Activity main, Calendar month) throws Exception {
		final WeightHistoryGraphView[] found = new WeightHistoryGraphView[1];
		AppDriver.waitUntil(() -> {
			ViewPager pager = (ViewPager) main.findViewById(R.id.graph_pager);
			for (int i = 0; i < pager.getChildCount(); i++) {
				WeightHistoryGraphView v = (WeightHistoryGraphView) pager.getChildAt(i);
				if (sameMonth(v.getShowDate(), month)) found[0] = v;
			}
			return found[0] != null;
		});
		return found[0];
	}

	private static boolean sameMonth(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.MONTH) == b.get(Calendar.MONTH);
	}

	/** The day's cell: the grid starts on the Sunday on or before the 1st, after 7 header cells. */
	private static View cell(EPCalendarView grid, Calendar date) {
		Calendar first = (Calendar) date.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. A month starting on Wednesday (4)
		// puts day 10 at 3 + 9 = 12, child 19.
		int position = first.get(Calendar.DAY_OF_WEEK) - 1 + date.get(Calendar.DAY_OF_MONTH) - 1;
		return grid.getChildAt(7 + position);
	}

	private static TextView day(EPCalendarView grid, int y, int m, int d) {
		return (TextView) cell(grid, new GregorianCalendar(y, m, d)).findViewById(R.id.defalut_luna_calender_day);
	}

	private static CharSequence info(View cell) {
		return ((TextView) cell.findViewById(R.id.calender_info_txet)).getText();
	}

	private static int arrow(CharSequence text) {
		// Requires exactly one ImageSpan in the info text and returns the drawable resource
		// Robolectric recorded for it.
		ImageSpan[] spans = ((Spanned) text).getSpans(0, text.length(), ImageSpan.class);
		assertEquals(1, spans.length);
		return shadowOf(spans[0].getDrawable()).getCreatedFromResId();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The chart's color where the point (day, kg) falls. */
	private static int pixel(WeightHistoryGraphView graph, int day, double kg) {
		// Finds the GraphicalView child and draws it into a bitmap of its size. toScreen converts
		// the chart point, and the pixel at the rounded spot gives the color of any line drawn
		// through it.
		GraphicalView chart = null;
		for (int i = 0; i < graph.getChildCount(); i++) {
			if (graph.getChildAt(i) instanceof GraphicalView) chart = (GraphicalView) graph.getChildAt(i);
		}
		assertNotNull(chart);
		Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
		chart.draw(new Canvas(bitmap));
		float[] at = chart.toScreen(day, kg, chart.getWidth(), chart.getHeight());
		return bitmap.getPixel(Math.round(at[0]), Math.round(at[1]));
	}

	/** Drags the pager by most of its width, then lets the scroll settle. */
	private static void swipe(View pager, boolean toPrevious) throws Exception {
		// toPrevious drags left to right from 10% to 90% of the width; eight MOVE events 10 ms
		// apart make a steady drag.
		float y = pager.getHeight() / 2f, from = pager.getWidth() * (toPrevious ? 0.1f : 0.9f);
		float to = pager.getWidth() * (toPrevious ? 0.9f : 0.1f);
		long t = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int i = 1; i <= 8; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
					from + (to - from) * i / 8, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, to, y, 0));
		// Each 50 ms idle is followed by a draw, since ViewPager advances its settle scroll while
		// drawing; twenty rounds let it reach the end.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			pager.draw(new Canvas(Bitmap.createBitmap(pager.getWidth(), pager.getHeight(), Bitmap.Config.ARGB_8888)));
		}
		AppDriver.idle();
	}
}
