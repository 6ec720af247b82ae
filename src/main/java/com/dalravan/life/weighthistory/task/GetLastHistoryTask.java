/*
 * Fetches the history record that the repository's getLast gives for the date passed under
 * PARAM_DATE, splitting that java.util.Date into year, month and day through a Calendar. The
 * repository is released in a finally block whether or not the lookup throws. Failures are shown
 * as a toast unless the base handler returns true.
 */
package com.dalravan.life.weighthistory.task;

import android.app.Activity;
import android.os.Bundle;

import com.dalravan.library.common.task.LoadingDialogTask;
import com.dalravan.library.common.util.ExceptionUtils;
import com.dalravan.life.weighthistory.model.History;
import com.dalravan.life.weighthistory.repo.HistoryRepository;

import java.util.Calendar;
import java.util.Date;

public class GetLastHistoryTask extends LoadingDialogTask<History> {

	public static final String PARAM_DATE = "date";

	public GetLastHistoryTask(Activity context) {
		super(context);
	}

	@Override
	protected History onBackground(Bundle params) throws Exception {
		Calendar cal = Calendar.getInstance();
		cal.setTime((Date) params.getSerializable(PARAM_DATE));

		HistoryRepository repo = null;
		History history;
		try {
			repo = new HistoryRepository(getContext());
			// Calendar.MONTH is zero-based, so March comes back as 2 and is sent as 3;
			// Calendar.DATE is the day of the month.
			history = repo.getLast(
					cal.get(Calendar.YEAR),
					cal.get(Calendar.MONTH) + 1,
					cal.get(Calendar.DATE));
		} finally {
			if (repo != null) {
				repo.release();
			}
		}
		return history;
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
