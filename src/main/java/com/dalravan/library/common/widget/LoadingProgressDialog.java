/*
 * Shows a bare spinner in a dialog whose library theme either dims the background or leaves it
 * clear. The static getDialog helpers build the dialog, set whether it can be cancelled, attach
 * the cancel listener and add a ProgressBar as its content. The overload without a dim flag passes
 * true.
 */
package com.dalravan.library.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.dalravan.library.common.R;

public class LoadingProgressDialog extends Dialog {

    public LoadingProgressDialog(Context context) {
        this(context, true);
    }

    public LoadingProgressDialog(Context context, boolean dim) {
        // The dim flag chooses between two theme resources; true picks the dimming one.
        super(context, dim ? R.style.LoadingDialog : R.style.LoadingDialogNoDim);
    }

    public static LoadingProgressDialog getDialog(Context context, boolean indeterminate, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        return getDialog(context, true, indeterminate, cancelable, cancelListener);
    }

    public static LoadingProgressDialog getDialog(Context context, boolean dim, boolean indeterminate,
            boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        LoadingProgressDialog dialog = new LoadingProgressDialog(context, dim);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        // The ProgressBar is created in code and sized to its content, so the dialog needs no
        // layout resource.
        dialog.addContentView(new ProgressBar(context), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return dialog;
    }
}
