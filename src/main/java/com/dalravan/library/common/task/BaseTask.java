/*
 * Adds logging and an optional BaseTaskCallback to Task: each lifecycle hook logs the concrete
 * class name and, when a callback is set, returns the callback's answer. setCallback returns the
 * task so it can be chained before execute or load.
 */
package com.dalravan.library.common.task;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.dalravan.library.common.task.callback.BaseTaskCallback;
import com.dalravan.library.common.util.DebugUtils;

public abstract class BaseTask<Result> extends Task<Result> {

    private static final String TAG = BaseTask.class.getSimpleName();

    protected BaseTaskCallback<Result> callback;

    public BaseTask(Context context) {
        super(context);
    }

    public BaseTask(Fragment fragment) {
        super(fragment);
    }

    @Override
    protected boolean onStart() {
        DebugUtils.i(TAG, getClass().getSimpleName() + " onStart");
        // The superclass result is computed but replaced by the callback's whenever a callback is
        // set.
        boolean rtn = super.onStart();
        if (callback != null) {
            rtn = callback.onStart();
        }
        return rtn;
    }

    @Override
    protected boolean onFinish() {
        DebugUtils.i(TAG, getClass().getSimpleName() + " onFinish");

        boolean rtn = super.onFinish();
        if (callback != null) {
            rtn = callback.onFinish();
        }
        return rtn;
    }

    @Override
    protected boolean onCancelled() {
        DebugUtils.i(TAG, getClass().getSimpleName() + " onCancelled");
        boolean rtn = super.onCancelled();
        if (callback != null) {
            rtn = callback.onCancelled();
        }
        return rtn;
    }

    @Override
    protected boolean onSuccess(Result result) {
        DebugUtils.i(TAG, getClass().getSimpleName() + " onSuccess");
        // With no callback these report false, since Task gives onSuccess and onFailed no body.
        return callback != null ? callback.onSuccess(result) : false;
    }

    @Override
    protected boolean onFailed(Exception exception) {
        DebugUtils.i(TAG, getClass().getSimpleName() + " onFailed");
        return callback != null ? callback.onFailed(exception) : false;
    }

    public BaseTaskCallback<Result> getCallback() {
        return callback;
    }

    public BaseTask<Result> setCallback(BaseTaskCallback<Result> callback) {
        // The field is read each time a hook runs, so replacing the callback during a run
        // redirects only the hooks still to come.
        this.callback = callback;
        return this;
    }
}
