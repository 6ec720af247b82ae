package com.dalravan.library.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base activity for a splash screen.
 * initialize() runs on a background thread; once it is done and the splash
 * time has passed, onFinishSplash(int) is called on the UI thread.
 */
public abstract class SplashScreenActivity extends Activity {
	
	/** Variable for the splash display time. */
	protected int SPLASH_TIME = 1500;
	
	/**
	 * The thread object is also the monitor for wait/notify: run() locks "this", which is this
	 * same thread.
	 */
	private Thread splashTread;
	/**
	 * Set in onDestroy; once true, no onFinishSplash and no startActivity.
	 */
	private AtomicBoolean isForceFinish = new AtomicBoolean(false);
	/**
	 * True after a touch or once the wait starts; a touch before the wait starts skips the wait
	 * entirely.
	 */
	private AtomicBoolean isWait  = new AtomicBoolean(false);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		/** Start the Thread on Create of the Activity */
		splashTread = new Thread() {
			@Override
			public void run() {
				// Stays -1 if initialize() throws.
				int result = -1;
				try {
					/**
					 * set start time
					 */
					long sTime = System.currentTimeMillis();
					
					// Runs outside the lock, so a touch or onDestroy does not wait for it.
					result = initialize();
					
					// Synchronized
					synchronized (this) {
						/**
						 * if (total run time < splash time) wait( done time - splash time)
						 */
						long waitTime = SPLASH_TIME - (System.currentTimeMillis() - sTime);
						if(waitTime > 0 && !isWait.get()) {
							// Marked before waiting, so a touch during the wait notifies. Returns
							// early when onTouchEvent or onDestroy calls notifyAll on this thread.
							isWait.set(true);
							wait(waitTime);
						}
					}
				} catch (InterruptedException e) {
					// The finally block still runs after this return, so finishSplash gets the
					// current result.
					return;
				} finally {
					/**
					 once the activity has been destroyed,
					 the splash is not finished
					 */
					if (!isForceFinish.get())
						finishSplash(result);
				}
			}
		};		
		splashTread.start();
	}
	
	/**
	 * runs on the background thread while the splash is shown
	 * @return result passed to onFinishSplash
	 */
	protected abstract int initialize();

	/**
	 * activities are not started once this one has been destroyed
	 */
	@Override
	public void startActivity(Intent intent) {
		if (!isForceFinish.get())
			super.startActivity(intent);
	}
	
	private void finishSplash(final int result) {
		// onFinishSplash always runs on the UI thread; the flag is checked again there because the
		// activity may be destroyed before the runnable runs.
		runOnUiThread(new Runnable() {
			public void run() {
				if (!isForceFinish.get())
					onFinishSplash(result);
			}
		});		
	}
	
	/**
	 * touching the screen shortens the splash:
	 * a touch before the wait starts skips it,
	 * a touch during the wait ends it
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			synchronized (splashTread) {
				if (isWait.get()) {
					splashTread.notifyAll();						
				}
				isWait.set(true);
			}
		}
		// Consumes every touch event.
		return true;
	}
	
	/**
	 * marks the splash as force finished and wakes the waiting thread
	 */
	@Override
	protected void onDestroy() {
		isForceFinish.set(true);
		// Wakes the thread so it does not wait out the remaining splash time.
		synchronized (splashTread) {
			splashTread.notifyAll();
		}
		super.onDestroy();
	}
	
	/**
	 * after splash time & initialize,
	 * start activity
	 */
	protected abstract void onFinishSplash(int result);

}
