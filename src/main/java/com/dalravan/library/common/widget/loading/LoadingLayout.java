/*
 * Contract for views that start loading, stop it, and report an error.
 */
package com.dalravan.library.common.widget.loading;

public interface LoadingLayout {
	public void start();
	public void stop();
	public void error(String msg);
}
