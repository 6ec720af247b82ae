/*
 * Edits the user's height, current weight, goal weight and start date/weight as rows of a
 * ListView, with mFields setting the order of the rows. In registration mode it starts from a
 * blank User, hides the close button and shows only the first three rows. In edit mode it waits
 * for the application's user callback before attaching the adapter. Tapping a row opens a numeric
 * text dialog, or a date dialog for the start row; picking a date looks up the start weight from
 * history. Save checks that the values are positive, then persists the user. It stores the result
 * on the application and, when registering, moves on to SettingActivity.
 */
package com.dalravan.life.weighthistory;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dalravan.library.common.activity.BaseTracActivity;
import com.dalravan.library.common.task.callback.SimpleTaskCallback;
import com.dalravan.library.common.util.DateTools;
import com.dalravan.library.common.widget.MergeAdView;
import com.dalravan.library.common.widget.dialog.DateDialog;
import com.dalravan.library.common.widget.dialog.EditTextDialog;
import com.dalravan.life.weighthistory.model.History;
import com.dalravan.life.weighthistory.model.User;
import com.dalravan.life.weighthistory.task.GetLastHistoryTask;
import com.dalravan.life.weighthistory.task.SaveUserTask;
import com.dalravan.life.weighthistory.util.WeightUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class MyInfoActivity extends BaseTracActivity  implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	public static final String PARAM_INIT_REGIST = "init";
	/**
	 * This is the row order. getCount drops the last entry while registering, so FIELD_INIT must
	 * stay last for the start row to be the hidden one.
	 */
	int[] mFields = {FIELD_HEIGHT, FIELD_WEIGHT, FIELD_GOLE_WEIGHT, FIELD_INIT};
	boolean isInitReg = false;
	User mUser;
	BaseAdapter mAdapter;
	ListView mListView;
	ImageButton mCloseBtn;
	Button mSaveBtn;
	MergeAdView mAdView;
	
	WeightApplication.UserInfoCallback mUserInfoCallback = new WeightApplication.UserInfoCallback() {
		@Override
		public void onLoad(User user) {
			mUser = user;
			// The adapter is attached only once a user exists, so getView and the click handlers
			// never read a null mUser in edit mode.
			if(mListView != null && mAdapter != null) mListView.setAdapter(mAdapter);
		}

		@Override
		public void onChange(User user) {		
		}		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo);
		
		mCloseBtn = (ImageButton)findViewById(R.id.action_close);
		mCloseBtn.setOnClickListener(this);
		mListView = (ListView)findViewById(R.id.myinfo_list);
		mListView.setOnItemClickListener(this);
		mSaveBtn = (Button)findViewById(R.id.myinfo_save);
		mSaveBtn.setOnClickListener(this);
		mAdapter = new MyInfoAdapter(this);
		Intent itn = getIntent();
		if(itn != null) {
			// A missing extra means edit mode.
			isInitReg = itn.getBooleanExtra(PARAM_INIT_REGIST, false);
		}
		
		if(isInitReg) {
			mUser = new User();
			mCloseBtn.setVisibility(View.GONE);
			// In registration the blank User already exists, so the adapter can be attached right
			// away.
			mListView.setAdapter(mAdapter);
		} else {
			mCloseBtn.setVisibility(View.VISIBLE);
			WeightApplication app = (WeightApplication)getApplication();
			app.registerUserInfoCallback(mUserInfoCallback);
		}
		
		initAd();
	}
	
	@Override
	protected void onDestroy() {
		if(mAdView != null) mAdView.destroy();
		WeightApplication app = (WeightApplication)getApplication();
		app.unregisterUserInfoCallback(mUserInfoCallback);
		super.onDestroy();
	}
	
	private void initAd() {
		if(mAdView == null) {
			ViewGroup adWrap = (ViewGroup)findViewById(R.id.ad_wrap);
			mAdView = new MergeAdView(this, "YOUR_NIM_AD_ID", "YOUR_MOBILECORE_AD_ID");
			adWrap.addView(mAdView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.action_close:
			finish();
			break;
		case R.id.myinfo_save:
			save();
			break;
			
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// The slide-out runs after super.finish, so every exit path gets the same animation,
		// including the ones after saving.
		overridePendingTransition(R.anim.hold, R.anim.slide_out_right);
	}
	
	/**
	 * Returns the message for the first failing field, checked in the order height, weight, goal,
	 * and returns null when all three are positive. Example: height 170 with weight 0 gives the
	 * weight alert. The start date and start weight are not checked.
	 */
	private String getValidMessage() {
		if(mUser.getHeight() <= 0) return getString(R.string.alert_field_height);	
		if(mUser.getWeight() <= 0) return getString(R.string.alert_field_weight);	
		if(mUser.getGole() <= 0) return getString(R.string.alert_field_gole_weight);	
		return null;
	}
	
	private void save() {
		String message = getValidMessage();
		if(message != null) toast(message);	
		else {
			Bundle arg =new Bundle();
			// SaveUserTask receives the user under the key "user".
			arg.putSerializable("user", mUser);
			new SaveUserTask(this).setCallback(new SimpleTaskCallback<User>() {
				@Override
				public boolean onSuccess(User result) {
					((WeightApplication)getApplication()).setUser(result);
					if(isInitReg) {
						Intent intent = new Intent(MyInfoActivity.this, SettingActivity.class);
						// The flag is passed on so SettingActivity gets the same registration-mode
						// extra.
						intent.putExtra(MyInfoActivity.PARAM_INIT_REGIST, isInitReg);
						startActivity(intent);
						finish();
					} else {
						finish();
					}
					return true;
				}
	
				@Override
				public boolean onFailed(Exception exception) {					
					return false;
				}				
			}).execute(arg);
		}
	}
	
	/**
	 * These values only name the row kinds; each row's position comes from mFields.
	 */
	private static final int FIELD_HEIGHT = 1;
	private static final int FIELD_WEIGHT = 2;
	private static final int FIELD_GOLE_WEIGHT = 3;
	private static final int FIELD_INIT = 4;
	class MyInfoAdapter extends BaseAdapter {
		
		LayoutInflater mInflater;
		public MyInfoAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public boolean isEnabled(int position) {
			// In edit mode the current-weight row is disabled, so the weight can only be typed
			// during registration. Example: position 1 in edit mode is FIELD_WEIGHT, which returns
			// false.
			return isInitReg == true || mFields[position] != FIELD_WEIGHT;
		}

		@Override
		public int getCount() {			
			// Gives three rows while registering and four when editing.
			return isInitReg ? mFields.length - 1 : mFields.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// A fresh row is inflated on every call without reusing convertView, so nothing from
			// an earlier position carries over.
			View view = mInflater.inflate(R.layout.myinfo_item, null);
			TextView key = (TextView)view.findViewById(R.id.myinfo_key);
			TextView value = (TextView)view.findViewById(R.id.myinfo_value);
			TextView description = (TextView)view.findViewById(R.id.myinfo_description);
			switch(mFields[position]) {
			case FIELD_HEIGHT:
				key.setText(getString(R.string.field_height));
				// Zero or negative values show as empty, so unset fields look blank rather than
				// "0".
				value.setText(mUser.getHeight() > 0 ? WeightUtils.getHeightString(mUser.getHeight()) : "");	
				description.setVisibility(View.GONE);
				break;
			case FIELD_WEIGHT:	
				key.setText(getString(R.string.field_weight));
				value.setText(mUser.getWeight() > 0 ? WeightUtils.getWeightString(mUser.getWeight()) : "");	
				description.setText(getString(R.string.field_weight_description));
				break;
			case FIELD_GOLE_WEIGHT:
				key.setText(getString(R.string.field_gole_weight));
				value.setText(mUser.getGole() > 0 ? WeightUtils.getWeightString(mUser.getGole()) : "");	
				description.setText(getString(R.string.field_gole_weight_description));
				break;
			case FIELD_INIT:
				key.setText(getString(R.string.field_init_date));
				String date = DateTools.format(mUser.getStartDate(), "yyyy-MM-dd");
				// A start weight of 72.5 gives "72.5kg", so the value reads as the formatted date
				// followed by " / 72.5kg".
				String weight = mUser.getStartWeight() + "kg";
				value.setText(date + " / " + weight);
				description.setText(getString(R.string.field_init_date_description));
				break;
			}
			return view;
		}	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Only FIELD_INIT gets the date dialog; the other three fields share the text dialog set
		// up below.
		if(mFields[position] != FIELD_INIT) {
			EditTextDialog.Builder builder = new EditTextDialog.Builder(this);
			
			switch(mFields[position]) {
			case FIELD_HEIGHT:
				builder.setTitle(R.string.field_height);
				builder.setHint(R.string.field_height_hint);
				builder.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				// The dialog is prefilled only with a positive value; otherwise the text starts
				// empty.
				builder.setMessage(mUser.getHeight() > 0 ? "" + mUser.getHeight() : "");
				builder.setPositiveButton(R.string.btn_ok, new EditTextDialog.OnTextSetListener(){

					@Override
					public void onTextSet(EditTextDialog dialog, String text) {
						// Text that is empty or does not parse leaves d at 0. Example: "abc"
						// becomes 0, the row turns blank, and save then reports the height alert.
						float d = 0f;
						try {
							 d = Float.parseFloat(text);
						} catch(Exception e) {
							
						}
						mUser.setHeight(d);
						// Redraws the rows so the new value shows at once.
						mAdapter.notifyDataSetChanged();
						dialog.dismiss();
					}});
				break;
			case FIELD_WEIGHT:	
				builder.setTitle(R.string.field_weight);
				builder.setHint(R.string.field_weight_hint);
				builder.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				builder.setMessage(mUser.getWeight() > 0 ? "" + mUser.getWeight() : "");
				builder.setPositiveButton(R.string.btn_ok, new EditTextDialog.OnTextSetListener(){

					@Override
					public void onTextSet(EditTextDialog dialog, String text) {
						float d = 0f;
						try {
							 d = Float.parseFloat(text);
						} catch(Exception e) {
							
						}
						mUser.setWeight(d);
						mAdapter.notifyDataSetChanged();
						dialog.dismiss();
					}});
				break;
			case FIELD_GOLE_WEIGHT:
				builder.setTitle(R.string.field_gole_weight);
				builder.setHint(R.string.field_gole_weight_hint);
				builder.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				builder.setMessage(mUser.getGole() > 0 ? "" + mUser.getGole() : "");
				builder.setPositiveButton(R.string.btn_ok, new EditTextDialog.OnTextSetListener(){

					@Override
					public void onTextSet(EditTextDialog dialog, String text) {
						float d = 0f;
						try {
							 d = Float.parseFloat(text);
						} catch(Exception e) {
							
						}
						mUser.setGole(d);
						mAdapter.notifyDataSetChanged();
						dialog.dismiss();
					}});
				break;
			}
			builder.setCancelable(true);
			builder.setNegativeButton(R.string.btn_cancle, new DialogInterface.OnClickListener() {
	
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();			
				}
			
			});
			builder.show();
		} else {
			DateDialog dateDialog = new DateDialog(this, mUser.getStartDate());
			dateDialog.setTitle(R.string.field_start_date);
			dateDialog.setCancelable(true);
			dateDialog.setOnDateSetListener(R.string.btn_ok, new DateDialog.OnDateSetListener() {
				
				@Override
				public void onDateSet(DialogInterface dialog, DatePicker view, int year, int month, int day) {
					// The month is passed unchanged to GregorianCalendar, whose months are
					// zero-based. The time fields default to midnight.
					Calendar cal = new GregorianCalendar(year, month, day);
					mUser.setStartDate(cal.getTime());
					// The start weight is not typed here; it comes from history for the chosen
					// date.
					loadStartWeight();
					dialog.dismiss();
				}
			});
			dateDialog.setNegativeButton(R.string.btn_cancle, new DialogInterface.OnClickListener() {
	
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();			
				}
			});
			dateDialog.show();
			
		}
	}
	
	private void loadStartWeight() {
		Bundle arg = new Bundle();
		// GetLastHistoryTask receives the chosen date under the key "date".
		arg.putSerializable("date", mUser.getStartDate());
		new GetLastHistoryTask(this).setCallback(new SimpleTaskCallback<History>() {

			@Override
			public boolean onSuccess(History result) {
				// When there is no history record the start weight becomes 0, which the row shows
				// as "0.0kg".
				mUser.setStartWeight(result == null ? 0f : result.getWeight());
				// After a date is picked, this is the only redraw, so the new date appears on
				// screen together with the looked-up weight.
				mAdapter.notifyDataSetChanged();
				return false;
			}

			@Override
			public boolean onFailed(Exception exception) {
				// On failure the list is not redrawn, even though mUser already holds the new
				// start date.
				return false;
			}
			
		}).execute(arg);
	}
	
}
