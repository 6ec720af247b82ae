/*
 * Base for background jobs: subclasses implement onBackground, onSuccess and onFailed and may
 * override the start, finish and cancel hooks. execute always runs on an AbstractAsyncTask, while
 * load uses an AbstractTaskLoader when the context is a FragmentActivity and an AbstractAsyncTask
 * otherwise. The chosen executor is kept so cancel reaches the latest run.
 */
package com.dalravan.library.common.task;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

public abstract class Task<Result> {

    protected Context mContext;
    protected Fragment mFragment;
    protected TaskExecutor mExecutor;

    public Task(Context context) {
        mContext = context;
    }

    public Task(Fragment fragment) {
        mFragment = fragment;
        // Takes the fragment's activity as context, so the fragment must already be attached.
        mContext = fragment.getActivity();
    }


    public void execute() {
        execute(null);
    }

    public void execute(Bundle args) {
        // Each call makes a new executor, replacing the one cancel would reach.
        mExecutor = new AbstractAsyncTask<Result>(mContext, this);
        mExecutor.execute(args);
    }

    public void load(int id) {
        load(id, null, false);
    }

    public void load(int id, boolean force) {
        load(id, null, force);
    }

    public void load(int id, Bundle args) {
        load(id, args, false);
    }

    public void load(int id, Bundle args, boolean force) {
        // For example, a Task built from an attached support fragment loads through that
        // fragment's LoaderManager, while one built from a plain Activity goes to an
        // AbstractAsyncTask, where id and force have no effect.
        if (mContext instanceof FragmentActivity) {
            if (mFragment != null) {
                mExecutor = new AbstractTaskLoader<Result>(mFragment, this, force);
            } else {
                mExecutor = new AbstractTaskLoader<Result>((FragmentActivity) mContext, this, force);
            }
        } else {
            // Only the application context is passed here.
            mExecutor = new AbstractAsyncTask<Result>(mContext.getApplicationContext(), this);
        }
        mExecutor.execute(id, args);
    }

    public void cancel() {
        if (mExecutor != null) {
            mExecutor.cancel();
        }
    }


    protected abstract Result onBackground(Bundle args) throws Exception;

    protected abstract boolean onSuccess(Result result);

    protected abstract boolean onFailed(Exception exception);

    protected boolean onStart() {
        return false;
    }

    protected boolean onFinish() {
        return false;
    }

    protected boolean onCancelled() {
        return false;
    }

    protected void toast(int message) {
        toast(mContext.getResources().getString(message));
    }

    protected void toast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    public Context getContext() {
        return mContext;
    }
}
