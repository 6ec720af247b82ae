/*
 * Gates the main weight screen behind a saved password: onCreate loads it from preferences and
 * registers as the password view's callback, which passes each entry to onPassword.
 */
package com.dalravan.life.weighthistory;

import android.content.Intent;
import android.os.Bundle;

import com.dalravan.library.common.activity.BaseActivity;
import com.dalravan.library.common.util.SharedPreference;
import com.dalravan.library.common.widget.PasswordView;

public class PasswordActivity extends BaseActivity implements PasswordView.PasswordCallback {

	String mPassword = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password);
		mPassword = SharedPreference.getSharedPreference(this, SettingActivity.PREFS_PASSWORD);

		PasswordView pView = (PasswordView) findViewById(R.id.password_view);
		pView.setPasswordCallback(this);
	}

	@Override
	public void onPassword(PasswordView passwordView, String password) {
		// Exact, case-sensitive match; on a mismatch this screen stays open and the view signals
		// the error.
		if(mPassword.equals(password)){
			Intent intent = new Intent(this, WeightMainActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
			// Finishing drops this screen from the back stack, so back on the main screen won't
			// return here.
			finish();
			
		}else{
			passwordView.wrong();
		}
	}

}
