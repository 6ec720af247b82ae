/*
 * Activity base that opens a Google Analytics session in onCreate, records one page view named
 * after the app and the concrete subclass, and stops the session in onDestroy. Subclasses can log
 * further pages with trackPageView(String).
 */
package com.dalravan.library.common.activity;

import android.os.Bundle;

import com.dalravan.library.common.config.CommonConfig;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * The base class from which all activities must extend. 
 */
public class BaseTracActivity extends BaseActivity {
	
	GoogleAnalyticsTracker tracker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        tracker = GoogleAnalyticsTracker.getInstance();
        tracker.startNewSession(CommonConfig.GOOGLE_ANALYTICS_KEY, 20, this);
        
        trackPageView();
	}
	
	@Override 
	protected void onDestroy () {
		super.onDestroy();
		tracker.stopSession();
	}

	/**
	 * Track page view
	 */
	private void trackPageView() {
		trackPageView(getPageName());
	}

	public void trackPageView(String pageName) {
		// The path is "/" + last package segment + "/" + page, so package a.b.reader with class
		// MainActivity gives "/reader/MainActivity".
		tracker.trackPageView("/" + getAppName() + "/" + pageName);
	}
	
	private String getAppName(){
		String[] s = getPackageName().split("\\.");
		return s[s.length-1];
	}

	private String getPageName() {
		return getClass().getSimpleName();
	}

}
