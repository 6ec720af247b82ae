/*
 * Acts as the splash entry point: it loads the stored user, stores it on the application,
 * schedules the alarm and then routes to the next screen. initialize returns one of four status
 * codes, and onFinishSplash maps each code to a destination. With no user, the user goes to
 * MyInfoActivity in registration mode. With the password setting on, the user goes to
 * PasswordActivity. Otherwise the user goes to WeightMainActivity. On failure a toast explains the
 * error and the splash closes without moving on.
 */
package com.dalravan.life.weighthistory;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dalravan.library.common.activity.SplashScreenActivity;
import com.dalravan.library.common.util.DebugUtils;
import com.dalravan.library.common.util.ExceptionUtils;
import com.dalravan.library.common.util.SharedPreference;
import com.dalravan.life.weighthistory.model.User;
import com.dalravan.life.weighthistory.repo.HistoryRepository;
import com.dalravan.life.weighthistory.repo.MemoRepository;
import com.dalravan.life.weighthistory.repo.UserRepository;
import com.dalravan.life.weighthistory.util.AlarmUtils;

public class MainActivity extends SplashScreenActivity {
	private static final String TAG = MainActivity.class.getSimpleName();
	
	/**
	 * These codes only need to be distinct, because onFinishSplash matches them exactly.
	 */
	private static final int INIT_RESULT_SUCCESS = 200;
	private static final int INIT_RESULT_PASSWORD = 304;
	private static final int INIT_RESULT_NO_USER = 404;
	private static final int INIT_FAIL = 500;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
	}
	
	@Override
	protected int initialize() {
		UserRepository userRepo = null;
		HistoryRepository historyRepo = null;
		MemoRepository memoRepo = null;
		User user = null;
		try {
			userRepo = new UserRepository(this);
			user = userRepo.get();
			((WeightApplication)getApplication()).setUser(user);
			//initAlarm
			AlarmUtils.setAlarm(this);
		} catch (final Exception e) {
			DebugUtils.e(TAG, e.getMessage(), e);
			// The error toast is posted through runOnUiThread, not shown directly.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(MainActivity.this, ExceptionUtils.getMessage(e), Toast.LENGTH_SHORT).show();
				}
			});
			return INIT_FAIL;
		} finally {
			// The releases sit in finally, so they also run on the failure path after INIT_FAIL is
			// returned.
			if(userRepo != null) userRepo.release();
			if(historyRepo != null) historyRepo.release();
			if(memoRepo != null) memoRepo.release();
		}
		boolean usePassword = SharedPreference.getBooleanSharedPreference(this,
				SettingActivity.PREFS_USE_PASSWORD, SettingActivity.PREFS_USE_PASSWORD_DEFAULT);
		// The missing-user check comes before the password check, so first-time registration never
		// stops at the password screen.
		if(user == null) return INIT_RESULT_NO_USER;
		
		if(usePassword) return INIT_RESULT_PASSWORD;
		return INIT_RESULT_SUCCESS;
	}
	
	@Override
	protected void onFinishSplash(int initResult) {
		Intent intent = null;
		switch(initResult) {
		// Leaves intent null, so the activity only finishes and the user stays on no further
		// screen.
		case INIT_FAIL:
			break;
		case INIT_RESULT_PASSWORD:
			intent = new Intent(this, PasswordActivity.class);
			break;
		case INIT_RESULT_NO_USER:
			intent = new Intent(this, MyInfoActivity.class);
			intent.putExtra(MyInfoActivity.PARAM_INIT_REGIST, true);
			break;
		case INIT_RESULT_SUCCESS:
		// Any unknown code falls through to the main screen.
		default:
			intent = new Intent(this, WeightMainActivity.class);
			break;
		}
		if(intent != null) {
			startActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
		}
		// The splash always finishes, so it does not stay on the back stack.
		finish();
	}
	
}
