/*
 * Builds a dialog whose content is one fixed-height text field inside the base dialog's content
 * area, plus a positive button that passes the typed text to a callback. The nested Builder
 * gathers settings into a private model, and create() applies them in a set order: title, text,
 * hint, input type, buttons, then cancel behaviour. show() reuses the dialog from an earlier
 * create() when there is one, and otherwise creates it first.
 */
package com.dalravan.library.common.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalravan.library.common.R;
import com.dalravan.library.common.util.DeviceUtils;

public class EditTextDialog extends EPDialog implements DialogInterface.OnClickListener {
    EditText mText;
    OnTextSetListener mCallback;

    public EditTextDialog(Context context) {
        super(context, R.style.WriteableDialog);

        // The field's height is 45 dip converted to pixels for the current screen density. Its
        // width matches the parent.
        int height = DeviceUtils.convertDipToPx(context, 45.0F);
        mText = new EditText(context);
        mText.setGravity(Gravity.CENTER_VERTICAL);
        // ARGB value: a fully opaque light gray used for the hint text.
        mText.setHintTextColor(0xFFCCCCCC);
        mText.setTextSize(20);
        mText.setBackgroundResource(R.drawable.dialog_edit_text_selector_bg);
        setView(mText, ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    @Override
    public void setMessage(String message) {
        //超类中setMessage创建了一个textView实例，不支持多次设置，所以这里做修改
        mText.setText(message);
    }

    /**
     * Reads the field's current contents, so the result includes anything the user typed after
     * setMessage.
     */
    public String getMessage() {
        return mText.getText().toString();
    }

    public EditText getTextView() {
        return mText;
    }

    public void setHint(int resid) {
        mText.setHint(resid);
    }

    public void setHint(String text) {
        mText.setHint(text);
    }

    public void setInputType(int type) {
        mText.setInputType(type);
    }

    /**
     * The callback used to indicate the user is done filling in the message.
     */
    public interface OnTextSetListener {
        void onTextSet(EditTextDialog dialog, String message);
    }

    /**
     * @param resid    the button caption
     */
    public void setOnTextSetListener(int resid, OnTextSetListener listener) {
        // Resolves the string resource first, so both overloads end in the same button setup.
        setOnTextSetListener(getContext().getResources().getString(resid), listener);
    }

    public void setOnTextSetListener(String text, OnTextSetListener listener) {
        mCallback = listener;
        // Without a callback the button is set without a listener, so it just dismisses.
        setPositiveButton(text, listener != null ? this : null);
    }

    /**
     * Acts as the positive button's click listener. The dialog is not dismissed here, because the
     * base button code only dismisses when it has no listener.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Registered only by setOnTextSetListener, and only with a non-null listener.
        mCallback.onTextSet(this, getMessage());
    }

    /**
     * @see android.app.AlertDialog.Builder
     */
    public static class Builder {
        Context context;
        /**
         * Every setter writes only into this model. Nothing reaches a dialog until create() runs.
         */
        DialogModel model = new DialogModel();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int resid) {
            return setTitle(context.getResources().getString(resid));
        }

        public Builder setTitle(String title) {
            model.title = title;
            return this;
        }

        public Builder setHint(int resid) {
            return setHint(context.getResources().getString(resid));
        }

        public Builder setHint(String hint) {
            model.hint = hint;
            return this;
        }

        public Builder setInputType(int inputType) {
            model.inputType = inputType;
            return this;
        }

        public Builder setMessage(int resid) {
            return setMessage(context.getResources().getString(resid));
        }

        public Builder setMessage(String message) {
            model.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            model.cancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener cancelListener) {
            model.cancelListener = cancelListener;
            return this;
        }

        public Builder setPositiveButton(int resid, EditTextDialog.OnTextSetListener listener) {
            return setPositiveButton(context.getResources().getString(resid), listener);
        }

        public Builder setPositiveButton(String text, EditTextDialog.OnTextSetListener listener) {
            model.positiveButtonText = text;
            model.positiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(int resid, android.content.DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getResources().getString(resid), listener);
        }

        public Builder setNegativeButton(String text, android.content.DialogInterface.OnClickListener listener) {
            model.negativeButtonText = text;
            model.negativeButtonListener = listener;
            return this;
        }

        public EditTextDialog create() {
            final EditTextDialog dialog = new EditTextDialog(context);

            if (model.title != null) {
                dialog.setTitle(model.title);
            }
            if (model.message != null) {
                dialog.setMessage(model.message);
            }
            if (model.hint != null) {
                dialog.setHint(model.hint);
            }
            // The model's default of 0 means "not set". Because the check is greater than zero, a
            // zero or negative value never replaces the EditText's own input type.
            if (model.inputType > 0) {
                dialog.setInputType(model.inputType);
            }
            // The positive button appears only when its text is non-null. A null listener still
            // gives a button, but one that only dismisses.
            if (model.positiveButtonText != null) {
                dialog.setOnTextSetListener(model.positiveButtonText, model.positiveButtonListener);
            }
            if (model.negativeButtonText != null) {
                dialog.setNegativeButton(model.negativeButtonText, model.negativeButtonListener);
            }

            // Applied on every create. Cancelable defaults to true and the cancel listener
            // defaults to null.
            dialog.setCancelable(model.cancelable);
            dialog.setOnCancelListener(model.cancelListener);

            // Stored so that show() can reuse it. Calling create() again builds a new dialog and
            // replaces the stored one.
            mDialog = dialog;

            return dialog;
        }

        EditTextDialog mDialog;

        public EditTextDialog show() {
            EditTextDialog dialog;
            // Setters called after an earlier create() do not affect the reused dialog, because it
            // is shown as it was built.
            if (mDialog == null) {
                dialog = create();
            } else {
                dialog = mDialog;
            }
            dialog.show();
            return dialog;
        }
    }

    /**
     * @see android.app.AlertController.AlertParams
     */
    private static class DialogModel {
        String title;

        String hint;
        /**
         * Left at 0 unless setInputType is called. create() reads 0 as no input type.
         */
        int inputType;

        String message;

        boolean cancelable = true;
        OnCancelListener cancelListener;

        String positiveButtonText;
        /**
         * Unlike the negative button, this takes a text callback rather than a click listener. It
         * is wired up through setOnTextSetListener.
         */
        OnTextSetListener positiveButtonListener;

        String negativeButtonText;
        android.content.DialogInterface.OnClickListener negativeButtonListener;
    }
}
