/*
 * Implements every hook except onSuccess with a plain false return, so a subclass must supply only
 * onSuccess and overrides the others when it needs them.
 */
package com.dalravan.library.common.task.callback;

public abstract class SimpleTaskCallback<T> implements BaseTaskCallback<T> {

    @Override
    public boolean onStart() {
        return false;
    }

    @Override
    public boolean onFinish() {
        return false;
    }

    @Override
    public boolean onCancelled() {
        return false;
    }

    @Override
    public boolean onFailed(Exception e) {
        return false;
    }

    @Override
    public boolean onProgress(Integer... values) {
        return false;
    }

}
