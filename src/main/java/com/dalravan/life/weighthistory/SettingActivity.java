/*
 * Lets the user turn a numeric lock password and a daily notification on or off, and pick the
 * notification time, all stored in the default SharedPreferences. onCreate binds the views, then
 * initLayout reads the saved values on a loading task into mPassword and the time fields. The
 * toggle and dialog handlers edit those values in memory only. Nothing is written until save(),
 * which commits every value together and then calls AlarmUtils.setAlarm; with the init extra,
 * closing or saving opens WeightMainActivity before this screen finishes.
 */
package com.dalravan.life.weighthistory;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dalravan.library.common.activity.BaseTracActivity;
import com.dalravan.library.common.task.LoadingDialogTask;
import com.dalravan.library.common.util.StringUtils;
import com.dalravan.library.common.widget.MergeAdView;
import com.dalravan.library.common.widget.dialog.EditTextDialog;
import com.dalravan.library.common.widget.dialog.TimeDialog;
import com.dalravan.life.weighthistory.util.AlarmUtils;

public class SettingActivity extends BaseTracActivity implements
		View.OnClickListener {

	/**
	 * Intent extra key; when true, closing or saving also starts WeightMainActivity before this
	 * screen finishes.
	 */
	public static final String PARAM_INIT_REGIST = "init";

	/**
	 * Preference keys under which the settings are stored; renaming a key string makes values
	 * saved under the old name unreadable.
	 */
	public static final String PREFS_USE_PASSWORD = "usePassword";
	public static final String PREFS_PASSWORD = "password";

	public static final String PREFS_USE_NOTIFICATION = "useNotification";
	public static final String PREFS_NOTIFICATION_TIME_HH = "notificationHH";
	public static final String PREFS_NOTIFICATION_TIME_MM = "notificationMM";

	/**
	 * Defaults used when a key has never been saved, so a fresh install shows both options off and
	 * a time of hour 22, minute 0.
	 */
	public static final boolean PREFS_USE_PASSWORD_DEFAULT = false;
	public static final boolean PREFS_USE_NOTIFICATION_DEFAULT = false;
	public static final int NOTIFICATION_TIME_HH = 22;
	public static final int NOTIFICATION_TIME_MM = 0;

	SharedPreferences mPrefs;

	ImageButton mCloseBtn;
	Button mSaveBtn;
	View mUsePassword;
	CheckBox mUsePasswordCheck;
	View mUseNotification;
	CheckBox mUseNotificationCheck;
	View mNotificationTime;
	TextView mNotificationTimeValue;

	/**
	 * Working copies of the stored values, filled by initLayout, edited by the dialogs and written
	 * back only by save().
	 */
	String mPassword;
	int mNotificationHH;
	int mNotificationMM;

	MergeAdView mAdView;

	/**
	 * Read from the launching intent in onCreate; stays false when the extra is absent.
	 */
	boolean isInitReg = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_setting);

		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		mCloseBtn = (ImageButton) findViewById(R.id.action_close);
		mCloseBtn.setOnClickListener(this);
		mSaveBtn = (Button) findViewById(R.id.setting_save);
		mSaveBtn.setOnClickListener(this);

		mUsePassword = findViewById(R.id.use_password_wrap);
		mUsePassword.setOnClickListener(this);
		mUsePasswordCheck = (CheckBox) findViewById(R.id.use_password);

		mUseNotification = findViewById(R.id.use_notification_wrap);
		mUseNotification.setOnClickListener(this);
		mUseNotificationCheck = (CheckBox) findViewById(R.id.use_notification);

		mNotificationTime = findViewById(R.id.use_notification_value_wrap);
		mNotificationTime.setOnClickListener(this);
		mNotificationTimeValue = (TextView) findViewById(R.id.notification_time);

		Intent data = getIntent();
		if (data != null) {
			isInitReg = data.getBooleanExtra(PARAM_INIT_REGIST, false);
		}

		// Runs after every view is bound, because its success step sets the checkboxes, the
		// enabled state and the time label.
		initLayout();

		initAd();
	}

	@Override
	protected void onDestroy() {
		if (mAdView != null)
			mAdView.destroy();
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

	private void initLayout() {
		// The background step reads the preferences and also fills mPassword and the two time
		// fields, so they are set before onSuccess and the dialogs use them; only the two flags
		// travel through the returned array.
		new LoadingDialogTask<Boolean[]>(this) {

			@Override
			protected Boolean[] onBackground(Bundle params) throws Exception {
				boolean usePassword = mPrefs.getBoolean(PREFS_USE_PASSWORD,
						PREFS_USE_PASSWORD_DEFAULT);
				boolean useNotification = mPrefs.getBoolean(
						PREFS_USE_NOTIFICATION, PREFS_USE_NOTIFICATION_DEFAULT);

				// An empty string here means no password has been stored yet.
				mPassword = mPrefs.getString(PREFS_PASSWORD, "");

				mNotificationHH = mPrefs.getInt(PREFS_NOTIFICATION_TIME_HH,
						NOTIFICATION_TIME_HH);
				mNotificationMM = mPrefs.getInt(PREFS_NOTIFICATION_TIME_MM,
						NOTIFICATION_TIME_MM);

				return new Boolean[] { usePassword, useNotification };
			}

			@Override
			protected boolean onSuccess(Boolean[] useArray) {
				boolean usePassword = useArray[0];
				boolean useNotification = useArray[1];

				// The box shows checked only when the flag is on and a password is actually
				// stored; a saved flag with an empty password appears unchecked, and the next save
				// then writes the flag as false.
				if (usePassword == true && !StringUtils.isEmpty(mPassword)) {
					mUsePasswordCheck.setChecked(true);
				}

				if (useNotification == true) {
					mUseNotificationCheck.setChecked(true);
					mNotificationTime.setEnabled(true);
					mNotificationTimeValue.setEnabled(true);

					// The time label is filled here only when notification is on; when it is off,
					// the label is not set until a time is picked.
					mNotificationTimeValue.setText(StringUtils.toZeroNumberString(mNotificationHH)
							+ ":" + StringUtils.toZeroNumberString(mNotificationMM));
				} else {
					mUseNotificationCheck.setChecked(false);
					mNotificationTime.setEnabled(false);
					mNotificationTimeValue.setEnabled(false);
				}

				return true;
			}

			// A read failure closes the screen after the toast, so values that were never loaded
			// cannot be edited or saved.
			@Override
			protected boolean onFailed(Exception e) {
				toast(R.string.error_db_failed_get_data);
				finish();
				return false;
			}
		}.execute();

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.action_close:
			// With the init extra, the main screen is started before this one closes; either way
			// closing discards unsaved changes.
			if (isInitReg) {
				startActivity(new Intent(this, WeightMainActivity.class));
				finish();
			} else {
				finish();
			}
			break;

		case R.id.use_password_wrap:
			togglePassword();
			break;

		case R.id.use_notification_wrap:
			toggleNotification();
			break;

		case R.id.use_notification_value_wrap:
			selectNotificationTime();
			break;

		case R.id.setting_save:
			save();
			break;
		}
	}

	/**
	 * Every close path, including a load failure and a successful save, goes through here and gets
	 * the slide-out-right exit animation.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.hold, R.anim.slide_out_right);
	}

	private void save() {
		new LoadingDialogTask<Boolean>(this) {

			@Override
			protected Boolean onBackground(Bundle params) throws Exception {
				SharedPreferences.Editor editor = mPrefs.edit();
				editor.putBoolean(PREFS_USE_PASSWORD,
						mUsePasswordCheck.isChecked());
				editor.putString(PREFS_PASSWORD, mPassword);

				editor.putBoolean(PREFS_USE_NOTIFICATION,
						mUseNotificationCheck.isChecked());
				editor.putInt(PREFS_NOTIFICATION_TIME_HH, mNotificationHH);
				editor.putInt(PREFS_NOTIFICATION_TIME_MM, mNotificationMM);
				// commit() writes synchronously on this background step, so the new values are
				// stored before AlarmUtils.setAlarm runs.
				editor.commit();

				AlarmUtils.setAlarm(getApplicationContext());
				return true;
			}

			@Override
			protected boolean onSuccess(Boolean result) {
				if (isInitReg == true) {
					startActivity(new Intent(SettingActivity.this,
							WeightMainActivity.class));
					finish();
				} else {
					finish();
				}

				return true;
			}

			@Override
			protected boolean onFailed(Exception e) {
				toast(R.string.error_save);
				return false;
			}
		}.execute();

	}

	/**
	 * Unchecking only clears the box and keeps mPassword; checking requires entering a non-empty
	 * value in the dialog first.
	 */
	private void togglePassword() {
		if (mUsePasswordCheck.isChecked()) {
			mUsePasswordCheck.setChecked(false);
		} else {
			EditTextDialog.Builder builder = new EditTextDialog.Builder(this);
			builder.setTitle(R.string.pref_password);
			// Numeric keypad with the password variation, combined with the length filter applied
			// to the dialog's text view below.
			builder.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			builder.setMessage(mPassword);
			builder.setHint(R.string.pref_password_hint);
			builder.setNegativeButton(R.string.btn_cancle,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.setPositiveButton(R.string.btn_ok,
					new EditTextDialog.OnTextSetListener() {
						@Override
						public void onTextSet(EditTextDialog dialog, String text) {
							dialog.dismiss();

							// An empty entry leaves the box unchecked and mPassword unchanged, the
							// same as pressing Cancel.
							if (!StringUtils.isEmpty(text)) {
								mPassword = text;
								mUsePasswordCheck.setChecked(true);
							}
						}
					});

			EditTextDialog dialog = builder.create();

			// PIN is limited to 4 digits
			InputFilter[] FilterArray = new InputFilter[1];
			FilterArray[0] = new InputFilter.LengthFilter(4);

			dialog.getTextView().setFilters(FilterArray);
			dialog.getTextView().setTransformationMethod(
					new PasswordTransformationMethod());
			dialog.show();
		}
	}

	/**
	 * Flips the box and enables or disables the time row and label together, so the time can be
	 * changed only while notification is on; nothing is saved here.
	 */
	private void toggleNotification() {
		if (mUseNotificationCheck.isChecked()) {
			mUseNotificationCheck.setChecked(false);
			mNotificationTime.setEnabled(false);
			mNotificationTimeValue.setEnabled(false);
		} else {
			mUseNotificationCheck.setChecked(true);
			mNotificationTime.setEnabled(true);
			mNotificationTimeValue.setEnabled(true);
		}
	}

	private void selectNotificationTime() {
		// Opens at the current working time, for example hour 22 and minute 0 when nothing has
		// been saved.
		TimeDialog dialog = new TimeDialog(this, mNotificationHH,
				mNotificationMM);

		dialog.setTitle(R.string.pref_notification_time);
		dialog.setOnTimeSetListener(R.string.btn_ok, new TimeDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(DialogInterface dialog, TimePicker view,
					int hour, int minute) {
				// Only the in-memory values and the label change; Cancel leaves them as they were,
				// and save() must still be pressed to store them.
				mNotificationHH = hour;
				mNotificationMM = minute;

				mNotificationTimeValue.setText(StringUtils.toZeroNumberString(mNotificationHH)
						+ ":" + StringUtils.toZeroNumberString(mNotificationMM));
				dialog.dismiss();
			}

		});
		dialog.setNegativeButton(R.string.btn_cancle, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

}
