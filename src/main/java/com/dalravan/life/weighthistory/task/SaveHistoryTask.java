/*
 * Saves a history record and then a memo, both taken as Serializable objects from the params
 * bundle, and returns the history with the id the repository assigned. The two saves run one after
 * the other with separate repositories. If the history save throws, the memo save is never
 * reached; if the memo save fails, the history is already stored.
 */
package com.dalravan.life.weighthistory.task;

import android.app.Activity;
import android.os.Bundle;

import com.dalravan.library.common.task.LoadingDialogTask;
import com.dalravan.library.common.util.ExceptionUtils;
import com.dalravan.life.weighthistory.model.History;
import com.dalravan.life.weighthistory.model.Memo;
import com.dalravan.life.weighthistory.repo.HistoryRepository;
import com.dalravan.life.weighthistory.repo.MemoRepository;

public class SaveHistoryTask extends LoadingDialogTask<History> {

	public static final String PARAM_HISTORY = "history";
	public static final String PARAM_MEMO = "memo";

	public SaveHistoryTask(Activity context) {
		super(context);
	}

	@Override
	protected History onBackground(Bundle params) throws Exception {
		History param = (History) params.getSerializable(PARAM_HISTORY);

		HistoryRepository repo = null;
		try {
			repo = new HistoryRepository(getContext());
			int id = repo.save(param);
			// Only the History gets the returned id; the memo is saved as passed in.
			param.setId(id);
		} finally {
			if (repo != null) {
				repo.release();
			}
		}

		Memo memo = (Memo) params.getSerializable(PARAM_MEMO);
		MemoRepository mrepo = null;
		try {
			mrepo = new MemoRepository(getContext());
			mrepo.save(memo);
		} finally {
			if (mrepo != null) {
				mrepo.release();
			}
		}

		return param;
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
