/*
 * Declares the lifecycle hooks a task reports to; each returns a boolean, and onSuccess receives
 * the typed result.
 */
package com.dalravan.library.common.task.callback;

public interface BaseTaskCallback<T> {

    public boolean onCancelled();

    public boolean onFailed(Exception e);

    public boolean onFinish();

    public boolean onProgress(Integer... values);

    public boolean onStart();

    public boolean onSuccess(T obj);
}
