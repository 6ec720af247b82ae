/*
 * Holds the single application-wide User and tells registered screens when it is first loaded or
 * later replaced. Registering a callback either delivers the cached user at once or starts
 * GetUserTask, whose success stores the user and calls onLoad on every registered callback.
 * setUser instead stores the user and calls onChange on each of them.
 */
package com.dalravan.life.weighthistory;

import android.app.Application;
import android.widget.Toast;

import com.dalravan.library.common.task.callback.SimpleTaskCallback;
import com.dalravan.life.weighthistory.model.User;
import com.dalravan.life.weighthistory.task.GetUserTask;

import java.util.ArrayList;

public class WeightApplication extends Application {

	/**
	 * Set in onCreate, so getInstance returns null until the application has been created.
	 */
	private static WeightApplication instance;

	public static WeightApplication getInstance() {
		return instance;
	}

	private User mUser;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	ArrayList<UserInfoCallback> mUserInfoCallbacks = new ArrayList<UserInfoCallback>();

	public void setUser(User user) {
		mUser = user;
		for (UserInfoCallback lis : mUserInfoCallbacks) {
			lis.onChange(user);
		}
	}

	/**
	 * Duplicate registrations are ignored, but each call still triggers an immediate onLoad or a
	 * new load attempt.
	 */
	public void registerUserInfoCallback(UserInfoCallback lis) {
		if (!mUserInfoCallbacks.contains(lis))
			mUserInfoCallbacks.add(lis);

		if (mUser != null) {
			lis.onLoad(mUser);
		} else {
			loadUser();
		}
	}

	public void unregisterUserInfoCallback(UserInfoCallback lis) {
		mUserInfoCallbacks.remove(lis);
	}

	GetUserTask mTask;
	SimpleTaskCallback<User> mGetUserTaskCallback = new SimpleTaskCallback<User>() {

		@Override
		public boolean onSuccess(User result) {
			mUser = result;
			for (UserInfoCallback lis : mUserInfoCallbacks) {
				lis.onLoad(result);
			}
			return false;
		}

		@Override
		public boolean onFailed(Exception e) {
			Toast.makeText(getApplicationContext(), R.string.error_get_userinfo,
					Toast.LENGTH_SHORT).show();
			return false;
		}
	};

	private void loadUser() {
		if (mTask == null) {
			mTask = new GetUserTask(this);
			mTask.setCallback(mGetUserTaskCallback);
		}
		mTask.execute();
	}

	public interface UserInfoCallback {
		public void onLoad(User user);

		public void onChange(User user);
	}

}
