/*
 * Fragment-hosting base activity with the same dialog and toast shortcuts as the plain base
 * activity, plus replaceFragment, which swaps the visible fragment in a container using fade
 * animations. The previous fragment is hidden rather than removed, so added fragments stay in the
 * manager and keep their state. Only the last shown fragment is remembered.
 */
package com.dalravan.library.common.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.dalravan.library.common.R;

/**
 * The base class from which all FragmentActivities must extend. 
 */
public class BaseFragmentActivity extends FragmentActivity {
	/**
	 * Fragment shown by the latest replaceFragment call; it is null until the first call and is
	 * hidden at the start of the next one.
	 */
	Fragment mLastFragment;
	
	protected void alert(int resId) {
		alert(getResources().getString(resId));
	}
	
	protected void alert(String msg) {
		alert(msg, null);
	}

	protected void alert(int resId, DialogInterface.OnClickListener listener) {
		alert(getResources().getString(resId), listener);
	}
	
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
	
	public void replaceFragment (int container, Fragment fragment) {
		FragmentManager ftMng = getSupportFragmentManager();
		FragmentTransaction ft = ftMng.beginTransaction();
		
		ft.setCustomAnimations(android.R.anim.fade_in,
				android.R.anim.fade_out,
				android.R.anim.fade_in,
				android.R.anim.fade_out);
		
		if(mLastFragment != null) {
			ft.hide(mLastFragment);
		}
		
		// A fragment the manager cannot find by its id is added to the container, while one
		// already there is only shown again.
		if (ftMng.findFragmentById(fragment.getId()) == null) {
			ft.add(container,fragment);
		} else {
			ft.show(fragment);
		}
		
		mLastFragment = fragment;
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();
	}
}
