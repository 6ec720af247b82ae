/*
 * Loads, off the UI thread, the weight record and the memo for one calendar day and returns both
 * as one HistoryWithMemo. The day comes from the bundle under PARAM_CALENDER_DATE. Each repository
 * is opened, queried by year, month and day, and released in its own try/finally before the next
 * is opened, so at most one is held at a time. When the base onFailed returns false, the exception
 * message is shown as a toast.
 */
package com.dalravan.life.weighthistory.task;

import android.app.Activity;
import android.os.Bundle;

import com.dalravan.library.canlendar.model.CalendarDate;
import com.dalravan.library.common.task.LoadingDialogTask;
import com.dalravan.library.common.util.ExceptionUtils;
import com.dalravan.life.weighthistory.model.History;
import com.dalravan.life.weighthistory.model.Memo;
import com.dalravan.life.weighthistory.repo.HistoryRepository;
import com.dalravan.life.weighthistory.repo.MemoRepository;

public class GetHistoryTask extends LoadingDialogTask<GetHistoryTask.HistoryWithMemo> {

	public static final String PARAM_CALENDER_DATE = "date";


	/**
	 * Plain holder for the two lookups; each field is whatever its repository returned for that
	 * day.
	 */
	public static class HistoryWithMemo {
		public History history;
		public Memo memo;
	}

	public GetHistoryTask(Activity context) {
		super(context);
	}

	@Override
	protected HistoryWithMemo onBackground(Bundle params) throws Exception {
		CalendarDate calendarDate = (CalendarDate) params.getSerializable(PARAM_CALENDER_DATE);
		HistoryRepository repo = null;
		History history;
		try {
			repo = new HistoryRepository(getContext());
			history = repo.get(calendarDate.yyyy, calendarDate.mm, calendarDate.dd);
		} finally {
			// The null check covers a constructor that threw, where there is nothing to release.
			if (repo != null) {
				repo.release();
			}
		}
		MemoRepository mrepo = null;
		Memo memo;
		try {
			mrepo = new MemoRepository(getContext());
			memo = mrepo.get(calendarDate.yyyy, calendarDate.mm, calendarDate.dd);
		} finally {
			if (mrepo != null) {
				mrepo.release();
			}
		}

		HistoryWithMemo result = new HistoryWithMemo();
		result.history = history;
		result.memo = memo;
		return result;
	}


	@Override
	protected boolean onFinish() {
		return super.onFinish();
	}

	@Override
	protected boolean onFailed(Exception exception) {
		boolean result = super.onFailed(exception);
		if (!result) {
			toast(ExceptionUtils.getMessage(exception));
		}

		return true;
	}
}
