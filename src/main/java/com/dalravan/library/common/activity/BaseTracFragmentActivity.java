/*
 * Same analytics session handling as BaseTracActivity, layered on the fragment base activity
 * instead. The tracker field is assigned only in onCreate, so trackPageView and onDestroy both
 * depend on onCreate having run first.
 */
package com.dalravan.library.common.activity;

import android.os.Bundle;

import com.dalravan.library.common.config.CommonConfig;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * The base class from which all FragmentActivities must extend. 
 */
public class BaseTracFragmentActivity extends BaseFragmentActivity {
	
	GoogleAnalyticsTracker tracker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        tracker = GoogleAnalyticsTracker.getInstance();
        tracker.startNewSession(CommonConfig.GOOGLE_ANALYTICS_KEY, 20, this);
        
        trackPageView();
	}
	
	public void trackPageView(String pageName) {
		tracker.trackPageView("/" + getAppName() + "/" + pageName);
	}
	
	private void trackPageView() {
		trackPageView(getPageName());
	}
	
	@Override 
	protected void onDestroy () {
		super.onDestroy();
		tracker.stopSession();
	}

	private String getAppName(){
		String[] s = getPackageName().split("\\.");
		// Splits on literal dots, so a package name without dots comes back whole as the only
		// element.
		return s[s.length-1];
	}

	private String getPageName() {
		return getClass().getSimpleName();
	}

}
