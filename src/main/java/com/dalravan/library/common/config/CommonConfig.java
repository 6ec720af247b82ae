/*
 * Compile-time settings: a debug switch, a build mode chosen from two store targets, and the
 * analytics key read by both tracking activities.
 */
package com.dalravan.library.common.config;

public class CommonConfig {

	public static final boolean isDebug = false;

	public static final int BUILD_MODE_GOOLEPLAY = 1;
	public static final int BUILD_MODE_TSTORE = 2;
	public static final int BUILD_MODE = BUILD_MODE_GOOLEPLAY;

	public static final String GOOGLE_ANALYTICS_KEY = "UA-00000000-0";
	public static final String GOOGLE_C2DM_SENDER = "push-sender@example.com";

}
