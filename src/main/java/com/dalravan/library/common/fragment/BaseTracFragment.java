/*
 * Fragments extending this start a Google Analytics tracker session in onCreate, record one page
 * view named after the concrete subclass, and stop the session in onDestroy.
 */
package com.dalravan.library.common.fragment;

import android.os.Bundle;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class BaseTracFragment extends BaseFragment {

    GoogleAnalyticsTracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        tracker = GoogleAnalyticsTracker.getInstance();
        tracker.startNewSession("UA-XXXXXXXX-X", 20, getApplicationContext());
        trackPageView();

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        tracker.stopSession();
    }

    private void trackPageView() {
        trackPageView(getPageName());
    }

    public void trackPageView(String pageName) {
        tracker.trackPageView("/" + getAppName() + "/" + pageName);
    }

    private String getAppName() {
        // Keeps the last dot-separated package segment, so package a.b.reader with subclass
        // MyFragment gives the path /reader/MyFragment.
        final String[] s = getApplicationContext().getPackageName().split("\\.");
        return s[s.length - 1];
    }

    private String getPageName() {
        return getClass().getSimpleName();
    }

}
