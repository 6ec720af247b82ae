/*
 * Shows a LoadingProgressDialog while a task runs: onStart shows it and onFinish dismisses it,
 * each before passing on to BaseTask's hook. Cancelling the dialog cancels the task through its
 * executor.
 */
package com.dalravan.library.common.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.dalravan.library.common.widget.LoadingProgressDialog;

public abstract class LoadingDialogTask<Result> extends BaseTask<Result> {

    protected Activity mActivity;
    protected Dialog dialog;
    /**
     * Passed to LoadingProgressDialog; the one-argument constructors set it to true.
     */
    boolean isDim = true;

    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialogInterface) {
            LoadingDialogTask.this.cancel();
        }
    };

    public LoadingDialogTask(Activity activity, boolean dim) {
        super(activity);
        mActivity = activity;
        isDim = dim;
    }

    public LoadingDialogTask(Fragment fragment, boolean dim) {
        super(fragment);
        mActivity = fragment.getActivity();
        isDim = dim;
    }

    public LoadingDialogTask(Activity activity) {
        this(activity, true);
    }

    public LoadingDialogTask(Fragment fragment) {
        this(fragment, true);
    }

    @Override
    protected boolean onStart() {

        try {
            if (mActivity != null) {
                // A new dialog is built on every start and the field keeps only the latest one.
                dialog = LoadingProgressDialog.getDialog(mActivity, isDim, false, true, cancelListener);
                dialog.show();
            }
        } catch (Exception e) {
        }
        return super.onStart();
    }

    @Override
    protected boolean onFinish() {

        try {
            // isShowing skips dismissing a dialog that was already closed, as after the user
            // cancels it.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }

        return super.onFinish();
    }
}
