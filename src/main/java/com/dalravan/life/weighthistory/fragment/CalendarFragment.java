/*
 * Shows a paged month calendar drawn by CalendarViewAdapter and keeps the header's month, year and
 * month name in step with it. Page changes and history-change events both call loadWeightHistory.
 * That method runs GetMonthlyHistoryWithMemoTask when HistoryCache lacks enough entries for the
 * date's key, and otherwise only redraws. The shown date survives recreation through the saved
 * bundle and a static field. Item clicks go to the activity's write.
 */
package com.dalravan.life.weighthistory.fragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalravan.library.canlendar.adapter.DefalutCalendarAdapter;
import com.dalravan.library.canlendar.model.CalendarDate;
import com.dalravan.library.canlendar.view.EPCalendar;
import com.dalravan.library.canlendar.view.EPCalendarPagerView;
import com.dalravan.library.common.fragment.BaseTracFragment;
import com.dalravan.library.common.task.Task;
import com.dalravan.library.common.task.callback.SimpleTaskCallback;
import com.dalravan.library.common.util.DeviceUtils;
import com.dalravan.library.common.util.ExceptionUtils;
import com.dalravan.life.weighthistory.R;
import com.dalravan.life.weighthistory.WeightMainActivity;
import com.dalravan.life.weighthistory.adpater.CalendarViewAdapter;
import com.dalravan.life.weighthistory.cache.HistoryCache;
import com.dalravan.life.weighthistory.model.History;
import com.dalravan.life.weighthistory.task.GetMonthlyHistoryWithMemoTask;
import com.dalravan.life.weighthistory.util.WeightUtils;

import java.util.Calendar;
import java.util.Date;

public class CalendarFragment extends BaseTracFragment implements
		EPCalendarPagerView.OnChangePageListener,
		EPCalendar.OnCalendarItemClickListener, WeightMainActivity.ProgressManagerController {

	private static final String SAVE_INSTANCE_STATE_CURRENT_DATE = "current" ; 
	/**
	 * Static, so the last shown page outlives this instance. A saved bundle overrides it, and 0
	 * leaves the calendar on its default date.
	 */
	private static long mCurrent ; 
	
	EPCalendarPagerView mCalendar;
	TextView mMonthText, mYearText, mMonthNameText;
	DefalutCalendarAdapter mAdapter;
	private static final int LOAD_HISTORY_ID = 1;
	WeightMainActivity.ProgressManager mProgressManager;
	Task<?> mHistoryLoader;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.activity_calendar, null);

		((WeightMainActivity) getActivity())
				.bindProgressManagerController(this);

		mMonthText = (TextView) view.findViewById(R.id.cal_month_number);
		mMonthNameText = (TextView) view.findViewById(R.id.cal_month_name);
		mYearText = (TextView) view.findViewById(R.id.cal_year_number);

		mCalendar = (EPCalendarPagerView) view.findViewById(R.id.calendar);
		if ( savedInstanceState != null ){
			mCurrent = savedInstanceState.getLong(SAVE_INSTANCE_STATE_CURRENT_DATE) ; 
		}
		if ( mCurrent > 0 ) {
			Calendar cal = Calendar.getInstance() ; 
			cal.setTimeInMillis(mCurrent);
			mCalendar.setShowDate(cal);
		}

		if (DeviceUtils.isKorean(getActivity())) {
			mCalendar.setShowLuna(true);
		}

		mCalendar.setOnChangeListener(this);
		mCalendar.setOnCalendarItemClickListener(this);

		mAdapter = new CalendarViewAdapter(getActivity());
		mCalendar.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();

		return view;
	}

	/**
	 * Reloads the shown page on any history change. It is registered only between onResume and
	 * onPause, and the null check covers calls before the view exists.
	 */
	WeightMainActivity.OnHistoryChangeLitener historyChangeLitener = new WeightMainActivity.OnHistoryChangeLitener() {

		@Override
		public void onHistoryChange(History history) {
			if ( mCalendar != null ) {
				loadWeightHistory(mCalendar.getShowDate().getTime());
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		((WeightMainActivity) getActivity())
				.addOnHistoryChangeLitener(historyChangeLitener);
	}

	@Override
	public void onPause() {
		super.onPause();
		((WeightMainActivity) getActivity())
				.removeOnHistoryChangeLitener(historyChangeLitener);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if ( mCalendar != null && mCalendar.getShowDate() != null ) {
			outState.putLong(SAVE_INSTANCE_STATE_CURRENT_DATE, mCalendar.getShowDate().getTimeInMillis()) ; 
		}
	}

	@Override
	public void onChange(CalendarDate date) {
		mMonthText.setText(date.getMonth() + "");
		mYearText.setText(date.getYear() + "");
		// CalendarDate months run 1 to 12 here, hence the -1 when indexing the month-name array.
		mMonthNameText.setText(getActivity().getResources().getStringArray(
				R.array.name_of_month)[date.getMonth() - 1]);
	}

	@Override
	public void onPageChanged(CalendarDate date) {
		Date curDate = date.getDate();
		// Recorded before loading so that a recreated fragment reopens on this page.
		mCurrent = curDate.getTime() ;
		loadWeightHistory(curDate);
	}

	@Override
	public void onItemClick(View view, int position, CalendarDate date) {
		((WeightMainActivity)getActivity()).write(date);
	}

	private void loadWeightHistory(Date date) {
		// The task and callback are built once and reused for every later load. onSuccess only
		// redraws the grid, so what appears is whatever the caches read by the adapter then hold.
		if (mHistoryLoader == null) {
			mHistoryLoader = new GetMonthlyHistoryWithMemoTask(this)
					.setCallback(new SimpleTaskCallback<GetMonthlyHistoryWithMemoTask.HistoryAndMemo>() {

						@Override
						public boolean onStart() {
							if (mProgressManager != null) {
								mProgressManager.show();
							}
							return true;
						}

						@Override
						public boolean onSuccess(GetMonthlyHistoryWithMemoTask.HistoryAndMemo result) {
							mAdapter.notifyDataSetChanged() ; 
							return true;
						}

						@Override
						public boolean onFailed(Exception exception) {
							toast(ExceptionUtils.getMessage(exception));
							return true;
						}

						@Override
						public boolean onFinish() {
							if (mProgressManager != null) {
								mProgressManager.hide();
							}
							return true;
						}
					});
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int cachekey = WeightUtils.generateHistoryCacheKey(cal);
		SparseArray<History> cache = HistoryCache.getInstance().get(cachekey);
		// A load runs when the key has no entry or fewer than two. For example, a cached array
		// with one History triggers a load, while two or more skip the task and just redraw.
		if (cache == null || cache.size() < 2) {
			Bundle arg = new Bundle();
			arg.putSerializable("date", date);
			mHistoryLoader.load(LOAD_HISTORY_ID, arg, true);
		} else {
			if ( mAdapter != null ) {
				mAdapter.notifyDataSetChanged() ; 
			}
		}
	}

	@Override
	public void onBindProgressManager(WeightMainActivity.ProgressManager manager) {
		// Set through the activity's bindProgressManagerController. Until then, the task callbacks
		// skip showing and hiding progress.
		mProgressManager = manager;
	}

}
