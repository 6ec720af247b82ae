/*
 * Fills a message resource with the app name and the package's versionName, then answers two
 * clicks. Close finishes with a slide-out transition; the other click asks for confirmation in an
 * EPDialog before opening the store's details page for this package.
 */
package com.dalravan.life.weighthistory;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalravan.library.common.activity.BaseTracActivity;
import com.dalravan.library.common.util.MessageUtils;
import com.dalravan.library.common.widget.dialog.EPDialog;

/**
 * Shows the app's name and installed version; its button opens this app's page in the store.
 */
public class AboutActivity extends BaseTracActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		((TextView) findViewById(R.id.about_app_version)).setText(MessageUtils.format(this,
				R.string.about_app_version, getString(R.string.about_app_name), getVersionName()));
		findViewById(R.id.about_get_new_version_btn).setOnClickListener(this);
		findViewById(R.id.action_close).setOnClickListener(this);
	}

	private String getVersionName() {
		try {
			// If the lookup fails, the version slot of the message is filled with an empty string.
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	@Override
	public void onClick(View view) {
		// Only two views register this listener, so any id other than action_close means the
		// new-version button.
		if (view.getId() == R.id.action_close) {
			finish();
			return;
		}
		new EPDialog.Builder(this).setMessage(R.string.about_app_confirm_new_version)
				.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + getPackageName())));
					}
				}).setNegativeButton(R.string.btn_cancle, null).show();
	}

	@Override
	public void finish() {
		super.finish();
		// Applied after super.finish() so it replaces the default exit animation, for every finish
		// and not just the close button.
		overridePendingTransition(R.anim.hold, R.anim.slide_out_right);
	}
}
