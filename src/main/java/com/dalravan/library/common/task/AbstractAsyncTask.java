/*
 * Runs a Task on an Android AsyncTask: the Task's onStart runs on the UI thread, onBackground on a
 * worker thread, and the wrapped outcome becomes onSuccess or onFailed followed by onFinish. A
 * cancelled run gets onCancelled then onFinish instead. Only the application context is kept, and
 * the id given to execute is not used.
 */
package com.dalravan.library.common.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.dalravan.library.common.util.DebugUtils;

public class AbstractAsyncTask<Result> implements TaskExecutor {

    private static final String TAG = AbstractAsyncTask.class.getSimpleName();
    /**
     * Internal status codes; delivery only checks whether state equals TASK_SUCCESS.
     */
    private static final int TASK_SUCCESS = 200;
    private static final int TASK_FAILED = 500;

    protected Context mContext;
    protected Task<Result> mTask;
    private AsyncTask<Bundle, Integer, TaskResult> mAsyncTask;

    public AbstractAsyncTask(Context context, Task<Result> task) {
        mContext = context.getApplicationContext();
        mTask = task;
    }

    @Override
    public void execute(Bundle args) {
        execute(0, args);
    }

    @Override
    public void execute(int id, Bundle args) {
        // A new AsyncTask is built on each call because one AsyncTask instance can run only once;
        // cancel reaches only the latest one.
        mAsyncTask = new CoreTask();
        mAsyncTask.execute(args);
    }

    @Override
    public void cancel() {
        if (mAsyncTask != null) {
            mAsyncTask.cancel(true);
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Receives progress values forwarded from onProgressUpdate; the returned boolean is not read.
     */
    protected boolean onProgress(Integer... progresses) {
        return false;
    }

    class CoreTask extends AsyncTask<Bundle, Integer, TaskResult> {

        @Override
        protected void onPreExecute() {
            mTask.onStart();
        }

        @Override
        protected TaskResult doInBackground(Bundle... params) {
            try {
                // params[0] is the single Bundle passed to execute, which may be null.
                Result obj = mTask.onBackground(params[0]);
                return new TaskResult(TASK_SUCCESS, obj, null);
            } catch (Exception e) {
                e.printStackTrace();
                DebugUtils.e(TAG, "", e);
                return new TaskResult(TASK_FAILED, null, e);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            onProgress(values);
        }

        @Override
        protected void onPostExecute(TaskResult result) {

            if (result.state == TASK_SUCCESS) {
                mTask.onSuccess(result.resultObj);
            } else {
                mTask.onFailed(result.exception);
            }
            mTask.onFinish();
        }

        /**
         * After cancel(true), AsyncTask calls this instead of onPostExecute, so onFinish still
         * runs once per run.
         */
        @Override
        protected void onCancelled() {
            mTask.onCancelled();
            mTask.onFinish();
        }


    }

    private class TaskResult {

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
