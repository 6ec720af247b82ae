/*
 * Main screen hosting the today, calendar and graph fragment tabs, a popup menu leading to other
 * screens, and a WriteView for entering a day's weight and memo. It registers with
 * WeightApplication for the user and allows writing only once onLoad has arrived. A save through
 * WriteView updates the user's weight, evicts cached history and memo for the saved month and its
 * two neighbours, then notifies listeners added through addOnHistoryChangeLitener. Callers of
 * bindProgressManagerController receive a ProgressManager that shows and hides the title progress
 * bar.
 */
package com.dalravan.life.weighthistory;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalravan.library.canlendar.model.CalendarDate;
import com.dalravan.library.common.activity.TabActivity;
import com.dalravan.library.common.task.callback.SimpleTaskCallback;
import com.dalravan.library.common.util.market.MarketUtils;
import com.dalravan.library.common.widget.MergeAdView;
import com.dalravan.library.common.widget.menu.PopupMenu;
import com.dalravan.life.weighthistory.cache.HistoryCache;
import com.dalravan.life.weighthistory.cache.MemoCache;
import com.dalravan.life.weighthistory.fragment.CalendarFragment;
import com.dalravan.life.weighthistory.fragment.GraphFragment;
import com.dalravan.life.weighthistory.fragment.TodayFragment;
import com.dalravan.life.weighthistory.model.History;
import com.dalravan.life.weighthistory.model.Memo;
import com.dalravan.life.weighthistory.model.User;
import com.dalravan.life.weighthistory.task.GetHistoryTask;
import com.dalravan.life.weighthistory.util.WeightUtils;
import com.dalravan.life.weighthistory.view.WriteView;

import java.util.ArrayList;
import java.util.Calendar;

public class WeightMainActivity extends TabActivity implements View.OnClickListener,
		PopupMenu.OnMenuClickListener {

	private static final String TODAY_TAP_TAG = "today";
	private static final String CALENDAR_TAP_TAG = "calendar";
	private static final String GRAPH_TAP_TAG = "graph";

	ProgressManagerController mProgressManagerController;
	ProgressBar mProgressBar;
	ImageButton mWriteBtn;
	ImageButton mMenuBtn;
	MergeAdView mAdView;
	PopupMenu mMenu;
	User mUser;
	WriteView mWriteView;
	/**
	 * Set only by onLoad; write() does nothing until it is true.
	 */
	boolean isUserLoaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(R.layout.main, R.id.main_content, savedInstanceState);

		mProgressBar = (ProgressBar) findViewById(R.id.title_progress);

		mWriteView = (WriteView) findViewById(R.id.write_view);
		mWriteView.setSaveTaskCallback(mSaveTaskCallback);

		mWriteBtn = (ImageButton) findViewById(R.id.action_button_1);
		mWriteBtn.setOnClickListener(this);
		mMenuBtn = (ImageButton) findViewById(R.id.action_button_2);
		mMenuBtn.setOnClickListener(this);

		addTab(TODAY_TAP_TAG,
				createTabIndicator(R.string.tab_today,
						R.drawable.tab_default_left), TodayFragment.class, null);
		addTab(CALENDAR_TAP_TAG, createTabIndicator(R.string.tab_canlendar,
				R.drawable.tab_default_mid), CalendarFragment.class, null);
		addTab(GRAPH_TAP_TAG, createTabIndicator(R.string.tab_graph,
				R.drawable.tab_default_right), GraphFragment.class, null);

		restoreCurrentTab(savedInstanceState);

		initAd();

		((WeightApplication) getApplication())
				.registerUserInfoCallback(mUserInfoCallback);
	}

	@Override
	protected void onDestroy() {
		if (mAdView != null)
			mAdView.destroy();

		((WeightApplication) getApplication())
				.unregisterUserInfoCallback(mUserInfoCallback);
		super.onDestroy();

	}

	private void initAd() {
		if (mAdView == null) {
			ViewGroup adWrap = (ViewGroup) findViewById(R.id.ad_wrap);
			mAdView = new MergeAdView(this, "YOUR_AD_ID",
					"YOUR_TAD_ID");
			adWrap.addView(mAdView, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	private View createTabIndicator(int label, int resid) {
		return createTabIndicator(getResources().getString(label), resid);
	}

	private View createTabIndicator(String label, int resid) {
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(15);
		tv.setTextColor(getResources().getColorStateList(R.color.tab_text_color));
		tv.setText(label);
		tv.setBackgroundResource(resid);
		return tv;
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open write panel; only a second press leaves the screen.
		if (mWriteView != null && mWriteView.isShow()) {
			mWriteView.hide();
			return;
		}
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			openMenu();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		// Only the two action buttons use this listener, so any id other than the write button is
		// the menu button.
		if (view.getId() == R.id.action_button_1) {
			toggleWrite();
		} else {
			openMenu();
		}
	}

	private void openMenu() {
		if (mMenu == null) {
			mMenu = new PopupMenu(this, mMenuBtn, R.array.action_menu);
			mMenu.setOnMenuClickListener(this);
		}

		mMenu.show();
	}

	private void toggleWrite() {
		if (mWriteView != null) {
			if (mWriteView.isShow()) {
				mWriteView.hide();
			} else {
				write();
			}
		}
	}

	public void write() {
		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so adding 1 gives the calendar month: January is 0 and
		// becomes 1.
		write(new CalendarDate(cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)));
	}

	public void write(final CalendarDate date) {
		// Ignored silently until the user has loaded, since WriteView receives its user in onLoad.
		if (mWriteView != null && isUserLoaded) {
			Bundle arg = new Bundle();
			arg.putSerializable("date", date);
			new GetHistoryTask(this)
					.setCallback(new SimpleTaskCallback<GetHistoryTask.HistoryWithMemo>() {
						@Override
						public boolean onSuccess(GetHistoryTask.HistoryWithMemo result) {
							// A day with no entry opens with weight 0.0 for that date and an empty
							// memo with the same date, so show() always gets non-null values.
							if (result.history == null) {
								result.history = new History(date.getDate(),
										0.0F);
							}
							if (result.memo == null) {
								result.memo = new Memo(result.history.getDate(),
										"");
							}

							mWriteView.show(result.history, result.memo);
							return true;
						}

						@Override
						public boolean onFailed(Exception e) {
							toast(e.getMessage());
							return true;
						}
					}).execute(arg);
		}
	}

	@Override
	public void onMenuClick(int menu) {
		Intent intent;
		switch (menu) {
		case 0:
			intent = new Intent(this, MyInfoActivity.class);
			break;

		case 1:
			intent = new Intent(this, SettingActivity.class);
			break;
			
		case 2:
			MarketUtils.goMyAppListAtGooglePlay(this);
			return;

		case 3:
		default:
			intent = new Intent(this, AboutActivity.class);
			break;
		}

		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
	}

	SimpleTaskCallback<History> mSaveTaskCallback = new SimpleTaskCallback<History>() {

		@Override
		public boolean onSuccess(History history) {
			// Before the user has loaded, the saved weight is not applied to mUser.
			if (isUserLoaded) {
				mUser.changeWeight(history);
			}

			mWriteView.hide();
			toast(R.string.save_complate);

			Calendar cal = Calendar.getInstance();
			cal.setTime(history.getDate());

			// Drop cached data for the saved month and its neighbouring months
			HistoryCache.getInstance().remove(
					WeightUtils.generateHistoryCacheKey(cal));
			MemoCache.getInstance().remove(
					WeightUtils.generateHistoryCacheKey(cal));

			// Calendar.add handles year rollover: a save on 15 January clears January, then
			// December of the year before, then February.
			cal.add(Calendar.MONTH, -1);
			HistoryCache.getInstance().remove(
					WeightUtils.generateHistoryCacheKey(cal));
			MemoCache.getInstance().remove(
					WeightUtils.generateHistoryCacheKey(cal));

			cal.add(Calendar.MONTH, 2);
			HistoryCache.getInstance().remove(
					WeightUtils.generateHistoryCacheKey(cal));
			MemoCache.getInstance().remove(
					WeightUtils.generateHistoryCacheKey(cal));

			// Runs after the cache entries are removed, so a listener that reloads reads fresh
			// data rather than the cached months.
			notifyHistoryChange(history);
			return true;
		}

		@Override
		public boolean onFailed(Exception e) {
			toast(e.getMessage());
			return true;
		}
	};

	ProgressManager mProgressManager = new ProgressManager() {

		@Override
		public void show() {
			mProgressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void hide() {
			mProgressBar.setVisibility(View.GONE);
		}
	};

	WeightApplication.UserInfoCallback mUserInfoCallback = new WeightApplication.UserInfoCallback() {

		@Override
		public void onLoad(User user) {
			mUser = user;
			// onChange does not set isUserLoaded, so writing stays blocked until onLoad has been
			// delivered.
			isUserLoaded = true;
			if (mWriteView != null) {
				mWriteView.setUser(user);
			}
		}

		@Override
		public void onChange(User user) {
			mUser = user;
			if (mWriteView != null) {
				mWriteView.setUser(user);
			}
		}
	};

	/**
	 * Kept free of duplicates by addOnHistoryChangeLitener; entries stay referenced until
	 * removeOnHistoryChangeLitener is called.
	 */
	ArrayList<OnHistoryChangeLitener> mHistoryChangeListeners = new ArrayList<OnHistoryChangeLitener>();

	private void notifyHistoryChange(History history) {
		for (OnHistoryChangeLitener lis : mHistoryChangeListeners) {
			lis.onHistoryChange(history);
		}
	}

	public void addOnHistoryChangeLitener(OnHistoryChangeLitener lis) {
		if (!mHistoryChangeListeners.contains(lis)) {
			mHistoryChangeListeners.add(lis);
		}
	}

	public void removeOnHistoryChangeLitener(OnHistoryChangeLitener lis) {
		mHistoryChangeListeners.remove(lis);
	}

	public void bindProgressManagerController(
			ProgressManagerController controller) {
		mProgressManagerController = controller;
		// The bar is hidden before control is handed over, and each call replaces any previously
		// bound controller.
		mProgressManager.hide();
		mProgressManagerController.onBindProgressManager(mProgressManager);
	}

	public interface ProgressManagerController {
		public void onBindProgressManager(ProgressManager manager);
	}

	public interface ProgressManager {
		public void show();

		public void hide();
	}

	public interface OnHistoryChangeLitener {
		public void onHistoryChange(History history);
	}
}
