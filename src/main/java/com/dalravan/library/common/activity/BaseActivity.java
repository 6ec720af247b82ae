/*
 * Base activity with shortcuts for a one-button message dialog and a short toast. Each takes
 * either a string resource id or text, and the resource-id overloads look up the string and
 * forward to the text ones.
 */
package com.dalravan.library.common.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.dalravan.library.common.R;

/**
 * The base class from which all activities must extend. 
 */
public class BaseActivity extends Activity {

	protected void alert(int resId) {
		alert(getResources().getString(resId));
	}
	
	protected void alert(String msg) {
		alert(msg, null);
	}

	protected void alert(int resId, DialogInterface.OnClickListener listener) {
		alert(getResources().getString(resId), listener);
	}
	
	/**
	 * With a null listener the OK button still dismisses the dialog, as AlertDialog does by
	 * default.
	 */
	protected void alert(String msg, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(this).setMessage(msg)
				.setPositiveButton(R.string.btn_ok, listener).show();
	}
	
	protected void toast(int resId) {
		toast(getResources().getString(resId));
	}
	
	protected void toast(String msg) {
        Toast.makeText(this.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();		
	}


}
