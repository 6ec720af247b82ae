package com.dalravan.library.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalravan.library.common.R;

public class EPDialog extends Dialog {
    View mContentView;

    public EPDialog(Context context) {
        this(context, R.style.DefaultDialog);
    }

    public EPDialog(Context context, int theme) {
        this(context, theme, R.layout.ep_dialog);
    }

    public EPDialog(Context context, int theme, int contentViewId) {
        // The view is inflated with no parent, so its root layout params are dropped. The
        // constructor below supplies its own.
        this(context, theme, View.inflate(context, contentViewId, null));
    }

    public EPDialog(Context context, int theme, View contentView) {
        super(context, theme);
        mContentView = contentView;
        // Content fills the window width, and its height follows the content.
        setContentView(mContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    /**
     * Returns the title of this dialog. If there is no visible title null is
     * returned. This does not do styling of the title.
     *
     * @return The title.
     * @see #setTitle
     */
    public String getTitle() {
        // Returns null both when the layout has no title view and when the title view is hidden,
        // for example after setTitle(null).
        final TextView title = (TextView) mContentView.findViewById(R.id.dialog_title);
        return title != null && title.getVisibility() == View.VISIBLE ? title.getText().toString() : null;
    }

    /**
     * Set the title using the given resource id.
     *
     * @param titleId the title's text resource identifier
     */
    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getResources().getText(titleId));
    }

    /**
     * Sets the title to display in the dialog.
     *
     * @param title The title to display in the dialog.
     */
    @Override
    public void setTitle(CharSequence title) {
        // Also passed to Dialog so the window title matches. What the user sees is the
        // dialog_title view below.
        super.setTitle(title);
        final TextView titleView = (TextView) mContentView.findViewById(R.id.dialog_title);
        // A null title hides the view rather than showing empty text.
        if (title != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    public void setView(View view) {
        setView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setView(View view, int width, int height) {
        // Each call appends another child to dialog_content and never replaces earlier ones.
        // Calling setView or setMessage twice shows both views.
        ViewGroup wrap = (ViewGroup) mContentView.findViewById(R.id.dialog_content);
        wrap.addView(view, width, height);
    }

    /**
     * dialog内容部分只加一个TextView，用字符串作为数据源
     */
    public void setMessage(String message) {
        // A new TextView is created on every call, so repeated calls stack messages.
        TextView tv = new TextView(getContext());
        tv.setTextAppearance(getContext(), R.style.AlertMessageStyle);
        tv.setText(message);
        setView(tv);
    }

    /**
     * @param resid    the button caption
     */
    public void setPositiveButton(int resid, android.content.DialogInterface.OnClickListener listener) {
        setPositiveButton(getContext().getResources().getString(resid), listener);
    }

    public void setPositiveButton(String text, android.content.DialogInterface.OnClickListener listener) {
        setButton(R.id.dialog_positive_btn, text,
                listener, BUTTON_POSITIVE);
    }

    /**
     * @param resid    the button caption
     */
    public void setNegativeButton(int resid, android.content.DialogInterface.OnClickListener listener) {
        setNegativeButton(getContext().getResources().getString(resid), listener);
    }

    public void setNegativeButton(String text, android.content.DialogInterface.OnClickListener listener) {
        setButton(R.id.dialog_negative_btn, text,
                listener, BUTTON_NEGATIVE);
    }

    /**
     * @param resid    the button caption
     */
    public void setNeutralButton(int resid, android.content.DialogInterface.OnClickListener listener) {
        setNeutralButton(getContext().getResources().getString(resid), listener);
    }

    public void setNeutralButton(String text, android.content.DialogInterface.OnClickListener listener) {
        setButton(R.id.dialog_neutral_btn, text,
                listener, BUTTON_NEUTRAL);
    }

    /**
     * Shared by the three button setters. Each button becomes visible only once configured here. A
     * button that is never set keeps whatever visibility the layout gives it.
     */
    protected void setButton(int buttonId, String text, final android.content.DialogInterface.OnClickListener listener, final int type) {
        Button button = (Button) mContentView.findViewById(buttonId);
        button.setText(text);
        // A click goes to the listener and does not dismiss the dialog; a button without a
        // listener dismisses it.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type is the DialogInterface BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL
                // constant, so one listener can tell the buttons apart.
                if (listener != null) {
                    listener.onClick(EPDialog.this, type);
                } else {
                    dismiss();
                }
            }
        });
        button.setVisibility(View.VISIBLE);
    }


    /**
     * @see android.app.AlertDialog.Builder
     */
    public static class Builder {
        int theme = R.style.DefaultDialog;
        Context context;
        /**
         * Settings are only recorded here. No views exist until create() turns the model into a
         * dialog.
         */
        DialogModel model = new DialogModel();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder(Context context, int theme) {
            this.context = context;
            this.theme = theme;
        }

        public Builder setTitle(int resid) {
            return setTitle(context.getResources().getString(resid));
        }

        public Builder setTitle(String title) {
            model.title = title;
            return this;
        }

        public Builder setMessage(int resid) {
            return setMessage(context.getResources().getString(resid));
        }

        public Builder setMessage(String message) {
            model.message = message;
            return this;
        }

        public Builder setView(View view) {
            model.view = view;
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

        public Builder setPositiveButton(int resid, android.content.DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getResources().getString(resid), listener);
        }

        public Builder setPositiveButton(String text, android.content.DialogInterface.OnClickListener listener) {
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

        public Builder setNeutralButton(int resid, android.content.DialogInterface.OnClickListener listener) {
            return setNeutralButton(context.getResources().getString(resid), listener);
        }

        public Builder setNeutralButton(String text, android.content.DialogInterface.OnClickListener listener) {
            model.neutralButtonText = text;
            model.neutralButtonListener = listener;
            return this;
        }

        /**
         * Set a list of items to be displayed in the dialog as the content, you will be notified of the
         * selected item via the supplied listener. This should be an array type i.e.
         * R.array.foo
         *
         * @param itemsId the resource id of an array i.e. R.array.foo
         */
        public Builder setSingleChoiceItems(int itemsId, int checkedItem, android.content.DialogInterface.OnClickListener listener) {
            // Throws if itemsId does not name a string array resource.
            return setSingleChoiceItems(context.getResources().getStringArray(itemsId), checkedItem, listener);
        }

        /**
         * Set a list of items to be displayed in the dialog as the content, you will be notified of the
         * selected item via the supplied listener.
         *
         * @param items the items to be displayed.
         */
        public Builder setSingleChoiceItems(String[] items, int checkedItem, final android.content.DialogInterface.OnClickListener listener) {
            ListAdapter adapter = new ArrayAdapter<String>(context, R.layout.ep_dialog_list_radio_item, android.R.id.text1, items);
            return setSingleChoiceItems(adapter, checkedItem, listener);
        }

        /**
         * Set a list of items to be displayed in the dialog as the content, you will be notified of the
         * selected item via the supplied listener.
         *
         * @param adapter The {@link ListAdapter} to supply the list of items
         */
        public Builder setSingleChoiceItems(ListAdapter adapter, int checkedItem, android.content.DialogInterface.OnClickListener listener) {
            // Also switches create() into list mode, because model.adapter becomes non-null.
            model.adapter = adapter;
            // checkedItem is an adapter position. It is checked and scrolled to when the list is
            // built.
            model.choiceMode = AbsListView.CHOICE_MODE_SINGLE;
            model.choiceItemIndex = checkedItem;
            model.listListener = listener;
            return this;
        }

        /**
         * Set a list of items to be displayed in the dialog as the content, you will be notified of the
         * selected item via the supplied listener. This should be an array type i.e.
         * R.array.foo
         *
         * @param itemsId the resource id of an array i.e. R.array.foo
         */
        public Builder setItems(int itemsId, android.content.DialogInterface.OnClickListener listener) {
            return setItems(context.getResources().getStringArray(itemsId), listener);
        }

        /**
         * Set a list of items to be displayed in the dialog as the content, you will be notified of the
         * selected item via the supplied listener.
         *
         * @param items the items to be displayed.
         */
        public Builder setItems(String[] items, final android.content.DialogInterface.OnClickListener listener) {
            ListAdapter adapter = new ArrayAdapter<String>(context, R.layout.ep_dialog_list_item, android.R.id.text1, items);
            return setAdapter(adapter, listener);
        }

        /**
         * Sets a list of items to be displayed in the dialog as the content,
         * you will be notified of the selected item via the supplied
         * listener.
         *
         * @param adapter the adapter to supply the items
         * @param listener notified when an item on the list is clicked.
         *        The dialog will not be dismissed when an item is clicked.
         *        It will only be dismissed if clicked on a button, if no
         *        buttons are supplied it's up to the user to dismiss the
         *        dialog.
         */
        public Builder setAdapter(ListAdapter adapter, final android.content.DialogInterface.OnClickListener listener) {
            // Sets list mode without touching choiceMode. A choice mode set earlier by
            // setSingleChoiceItems stays in effect.
            model.adapter = adapter;
            model.listListener = listener;
            return this;
        }

        public Builder setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
            model.onItemSelectedListener = listener;
            return this;
        }

        /**
         * Used when no adapter was given. It lays out the title, a view or message, and up to
         * three buttons.
         */
        private EPDialog createAlert() {
            final EPDialog dialog = new EPDialog(context);

            if (model.title != null) {
                dialog.setTitle(model.title);
            }
            // A custom view takes precedence. The message is dropped whenever a view is set.
            if (model.view != null) {//view会覆盖message
                dialog.setView(model.view);
            } else {
                if (model.message != null) {
                    dialog.setMessage(model.message);
                }
            }
            // A button is added only when its text is non-null.
            if (model.positiveButtonText != null) {
                dialog.setPositiveButton(model.positiveButtonText, model.positiveButtonListener);
            }
            if (model.negativeButtonText != null) {
                dialog.setNegativeButton(model.negativeButtonText, model.negativeButtonListener);
            }
            if (model.neutralButtonText != null) {
                dialog.setNeutralButton(model.neutralButtonText, model.neutralButtonListener);
            }

            // Applied on every build, so the model defaults (cancelable, no cancel listener)
            // override the Dialog defaults.
            dialog.setCancelable(model.cancelable);
            dialog.setOnCancelListener(model.cancelListener);

            return dialog;
        }


        /**
         * List mode uses only the title, the list, the choice settings and cancel handling. A
         * message, custom view or buttons set on the builder are ignored.
         */
        private EPDialog createList() {
            final EPDialog dialog = new EPDialog(context);

            if (model.title != null) {
                dialog.setTitle(model.title);
            }

            ListView listView = new ListView(context);
            listView.setAdapter(model.adapter);
            dialog.setView(listView);

            // In single-choice mode, choiceItemIndex defaults to 0, so the first item is checked
            // unless another index was given.
            if (model.choiceMode != AbsListView.CHOICE_MODE_NONE) {
                listView.setChoiceMode(model.choiceMode);
                listView.setItemChecked(model.choiceItemIndex, true);
                // Scrolls so the checked item is visible in a long list.
                listView.setSelection(model.choiceItemIndex);
            }
            if (model.onItemSelectedListener != null) {
                listView.setOnItemSelectedListener(model.onItemSelectedListener);
            }
            if (model.listListener != null) {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Reports the item position as the "which" argument. The dialog stays open
                        // after an item click.
                        model.listListener.onClick(dialog, position);
                    }
                });
            }

            dialog.setCancelable(model.cancelable);
            dialog.setOnCancelListener(model.cancelListener);

            return dialog;
        }

        /**
         * The presence of an adapter is the only thing that chooses between the list and alert
         * layouts.
         */
        public EPDialog create() {
            EPDialog dialog;
            if (model.adapter == null) {
                dialog = createAlert();
            } else {
                dialog = createList();
            }
            return dialog;
        }

        /**
         * Builds a new dialog on every call, so calling show() twice opens two dialogs.
         */
        public EPDialog show() {
            EPDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }

    /**
     * @see android.app.AlertController.AlertParams
     */
    private static class DialogModel {
        String title;

        String message;

        View view;

        /**
         * Defaults to true, so back press and outside touch cancel unless setCancelable(false) is
         * called.
         */
        boolean cancelable = true;
        OnCancelListener cancelListener;

        String positiveButtonText;
        android.content.DialogInterface.OnClickListener positiveButtonListener;
        String negativeButtonText;
        android.content.DialogInterface.OnClickListener negativeButtonListener;
        String neutralButtonText;
        android.content.DialogInterface.OnClickListener neutralButtonListener;

        //ListView
        ListAdapter adapter;
        android.content.DialogInterface.OnClickListener listListener;
        AdapterView.OnItemSelectedListener onItemSelectedListener;
        /**
         * Meaningful only when choiceMode is not CHOICE_MODE_NONE.
         */
        int choiceItemIndex = 0;
        int choiceMode = AbsListView.CHOICE_MODE_NONE;
    }
}
