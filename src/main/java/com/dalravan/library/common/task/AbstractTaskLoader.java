/*
 * Runs a Task through the support LoaderManager of the given fragment, or of the activity when
 * there is none. execute registers the callbacks under an id with initLoader, or with
 * restartLoader when force is set. TaskLoader calls the Task's onStart when a load is forced, runs
 * onBackground in the background, caches the wrapped result and re-delivers it on later starts;
 * onLoadFinished maps it to onSuccess or onFailed. onFinish follows each load that was delivered
 * or cancelled.
 */
package com.dalravan.library.common.task;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import com.dalravan.library.common.util.DebugUtils;

public class AbstractTaskLoader<Result> implements TaskExecutor {

    private static final String TAG = AbstractTaskLoader.class.getSimpleName();
    private static final int TASK_SUCCESS = 200;
    private static final int TASK_FAILED = 500;

    int mLoaderId;
    /**
     * When true, execute discards any loader under the same id and loads again; when false, an
     * existing loader and its cached result are reused.
     */
    boolean mforce = false;
    protected FragmentActivity mContext;
    protected Fragment mFragment;

    protected Task<Result> mTask;

    public AbstractTaskLoader(FragmentActivity context, Task<Result> task) {
        this(context, task, false);
    }

    public AbstractTaskLoader(FragmentActivity context, Task<Result> task, boolean force) {
        mContext = context;
        mTask = task;
        mforce = force;
    }

    public AbstractTaskLoader(Fragment fragment, Task<Result> task, boolean force) {
        // Uses the fragment's activity as context, so the fragment must be attached when this is
        // built.
        this(fragment.getActivity(), task, force);
        mFragment = fragment;
    }


    public AbstractTaskLoader(Fragment fragment, Task<Result> task) {
        this(fragment, task, false);
    }


    @Override
    public void execute(Bundle args) {
        execute(0, args);
    }

    @Override
    public void execute(int id, Bundle args) {
        // Stored so cancel destroys the same loader that execute started.
        mLoaderId = id;
        if (mforce) {
            getLoaderManager().restartLoader(id, args, mTaskCallback);
        } else {
            getLoaderManager().initLoader(id, args, mTaskCallback);
        }
    }

    @Override
    public void cancel() {
        // Destroying the loader resets it, and onReset then cancels any load still running.
        getLoaderManager().destroyLoader(mLoaderId);
    }

    private LoaderManager.LoaderCallbacks<TaskResult<Result>> mTaskCallback = new LoaderManager.LoaderCallbacks<TaskResult<Result>>() {

        @Override
        public Loader<TaskResult<Result>> onCreateLoader(int id, Bundle args) {
            DebugUtils.d(TAG, "onCreateLoader");
            // LoaderManager calls this only when no loader exists under this id, or on
            // restartLoader, so the Task passed in then is the one that loader keeps.
            return new TaskLoader<Result>(mContext, args, mTask);
        }

        @Override
        public void onLoadFinished(Loader<TaskResult<Result>> loader, TaskResult<Result> result) {

            // Runs for a fresh load and again when a cached result is re-delivered on a later
            // start, so onSuccess or onFailed can fire more than once for one load.
            if (result.state == TASK_SUCCESS) {
                mTask.onSuccess(result.resultObj);
            } else {
                mTask.onFailed(result.exception);
            }
        }

        @Override
        public void onLoaderReset(Loader<TaskResult<Result>> loader) {
        }

    };

    private LoaderManager getLoaderManager() {
        // Fragment loaders are tied to the fragment's lifecycle; without a fragment, the
        // activity's manager is used.
        return (mFragment == null) ? mContext.getSupportLoaderManager() : mFragment.getLoaderManager();
    }

    static class TaskLoader<Result> extends AsyncTaskLoader<TaskResult<Result>> {

        Bundle mArgs;
        TaskResult<Result> mResult;
        Task<Result> mTask;
        /**
         * True from onForceLoad until the next delivery, so onFinish pairs with a load that called
         * onStart and not with re-deliveries of the cached result.
         */
        boolean isLoad = false;

        public TaskLoader(Context context, Bundle args, Task<Result> task) {
            super(context);
            mArgs = args;
            mTask = task;
        }

        /*
         * Taskのバックグラウンド処理を実行します。
         * @see android.support.v4.content.AsyncTaskLoader#loadInBackground()
         */
        @Override
        public TaskResult<Result> loadInBackground() {

            try {
                Result obj = mTask.onBackground(mArgs);
                // Cached so onStartLoading can hand the result back without running onBackground
                // again.
                mResult = new TaskResult<Result>(TASK_SUCCESS, obj, null);
                return mResult;
            } catch (Exception e) {
                e.printStackTrace();
                DebugUtils.e(TAG, "", e);
                mResult = new TaskResult<Result>(TASK_FAILED, null, e);
                return mResult;
            }

        }


        @Override
        public void deliverResult(TaskResult<Result> data) {

            if (isReset()) {
                // The Loader has been reset; ignore the result.
                return;
            }

            // Deliver the result to the client.
            if (isStarted()) {
                super.deliverResult(data);
            }

            // Runs even when the loader is stopped and nothing was delivered; the cached mResult
            // then reaches onLoadFinished on the next start, with no second onFinish.
            if (isLoad) {
                mTask.onFinish();
                isLoad = false;
            }

        }

        @Override
        protected void onStartLoading() {

            if (mResult != null) {
                // If we currently have a result available, deliver it
                // immediately.
                deliverResult(mResult);
            }

            // takeContentChanged also clears the changed flag, so one content change causes one
            // reload.
            if (takeContentChanged() || mResult == null) {
                // If the data has changed since the last time it was loaded
                // or is not currently available, start a load.
                forceLoad();
            }

        }

        @Override
        protected void onForceLoad() {
            mTask.onStart();
            // Set before super.onForceLoad starts the background work, so the later deliverResult
            // sees it.
            isLoad = true;
            super.onForceLoad();

        }

        @Override
        protected void onStopLoading() {
            // Attempt to cancel the current load task if possible.
            cancelLoad();
        }

        @Override
        public void onCanceled(TaskResult<Result> data) {
            // The load has been canceled, so notify the task. Its result is dropped, so the next
            // start loads again instead of delivering it.
            mResult = null;
            mTask.onCancelled();
            mTask.onFinish();

        }

        @Override
        protected void onReset() {
            super.onReset();

            // Ensure the loader is stopped
            onStopLoading();

            isLoad = false;
            // With the cache cleared, the next start runs onBackground again.
            mResult = null;

        }
    }

    /**
     * Outcome of one load; state starts as TASK_FAILED but the constructor always overwrites it.
     */
    static class TaskResult<Result> {

        int state = TASK_FAILED;
        Result resultObj;
        Exception exception;

        private TaskResult(int state, Result resultObj, Exception exception) {
            this.state = state;
            this.resultObj = resultObj;
            this.exception = exception;
        }
    }
}
