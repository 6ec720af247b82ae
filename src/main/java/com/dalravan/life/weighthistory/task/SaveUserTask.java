/*
 * Saves the user profile from the params bundle and returns it as read back from UserRepository.
 * When the start date is zero days from now, the starting weight is first stored as a History
 * entry for that date. The profile save and the reload follow in that order, with both
 * repositories released in the finally block.
 */
package com.dalravan.life.weighthistory.task;

import android.app.Activity;
import android.os.Bundle;

import com.dalravan.library.common.task.LoadingDialogTask;
import com.dalravan.library.common.util.DateTools;
import com.dalravan.library.common.util.ExceptionUtils;
import com.dalravan.life.weighthistory.model.History;
import com.dalravan.life.weighthistory.model.User;
import com.dalravan.life.weighthistory.repo.HistoryRepository;
import com.dalravan.life.weighthistory.repo.UserRepository;

import java.util.Calendar;

public class SaveUserTask extends LoadingDialogTask<User> {

	public static final String PARAM_USER = "user";

	public SaveUserTask(Activity context) {
		super(context);
	}

	@Override
	protected User onBackground(Bundle params) throws Exception {
		User param = (User) params.getSerializable(PARAM_USER);
		UserRepository repo = null;
		HistoryRepository hRepo = null;
		try {
			repo = new UserRepository(getContext());
			hRepo = new HistoryRepository(getContext());

			// 첫날 날짜랑 지금날짜랑 같은지 확인. 같다면
			long diff = DateTools.countDaysBetween(param.getStartDate(), Calendar.getInstance().getTime());
			if(diff == 0) {

				// 초기 weight를 히스토리로 저장.
				History history = new History(param.getStartDate(), param.getWeight());
				hRepo.save(history);

				param.setStartDate(param.getStartDate());
			}

			// 프로필 저장
			int id = repo.save(param);
			param.setId(id);

			// 저장된 사용자 정보를 다시 조회
			param = repo.get();
		} finally {
			repo.release();
			hRepo.release();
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
