/*
 * Reads the stored user profile through UserRepository.get() in a background task, ignoring the
 * params bundle, and releases the repository in a finally block. When the base onFailed returns
 * false the exception message is shown as a toast, and onFailed itself always returns true.
 */
package com.dalravan.life.weighthistory.task;

import android.content.Context;
import android.os.Bundle;

import com.dalravan.library.common.task.BaseTask;
import com.dalravan.library.common.util.ExceptionUtils;
import com.dalravan.life.weighthistory.model.User;
import com.dalravan.life.weighthistory.repo.UserRepository;

public class GetUserTask extends BaseTask<User> {

	public GetUserTask(Context context) {
		super(context);
	}

	@Override
	protected User onBackground(Bundle params) throws Exception {
		UserRepository repo = null;
		User user;
		try {
			repo = new UserRepository(getContext());
			user = repo.get();
		} finally {
			if (repo != null) {
				repo.release();
			}
		}
		return user;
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
