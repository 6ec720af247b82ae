package com.dalravan.life.weighthistory;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: launches the app from its launcher intent, lets the splash run its
 * initialize(), then prints the screen that came up and saves its screenshot.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity next = AppDriver.next(AppDriver.launch());
		View screen = next.getWindow().getDecorView();
		System.out.println("Screen: " + next.getClass().getName());
		System.out.print(AppDriver.screenText(screen));
		System.out.println("Screenshot: " + AppDriver.screenshot(screen, "start").getAbsolutePath());
	}
}
