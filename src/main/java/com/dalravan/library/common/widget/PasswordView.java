/*
 * A four-digit PIN pad. The digit buttons and the back button edit an in-memory string, and four
 * slots show one mark per entered digit. Every change redraws through showPassword, which also
 * resets the notice text and passes the code to the registered PasswordCallback once the fourth
 * digit is entered. The host can answer with wrong() to show the error text and clean() to start
 * over.
 */
package com.dalravan.library.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalravan.library.common.R;

public class PasswordView extends FrameLayout implements View.OnClickListener {

    /**
     * The four digit slots, filled from the inflated layout in init().
     */
    TextView[] mTextViews = new TextView[4];
    TextView mNoticeView;
    PasswordCallback mCallback;
    View mView;
    /**
     * The digits entered so far, from zero to four characters; it starts empty, so the length
     * checks never see null.
     */
    String mPassword = "";

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PasswordView(Context context) {
        super(context);
        init();
    }

    protected void init() {
        // Inflated without a parent and then added with addView, so the layout becomes this
        // FrameLayout's child.
        View view = View.inflate(getContext(), R.layout.view_passowrd_layout, null);
        mView = view;
        mNoticeView = (TextView) view.findViewById(R.id.password_notice);
        mTextViews[0] = (TextView) view.findViewById(R.id.password_1);
        mTextViews[1] = (TextView) view.findViewById(R.id.password_2);
        mTextViews[2] = (TextView) view.findViewById(R.id.password_3);
        mTextViews[3] = (TextView) view.findViewById(R.id.password_4);

        Button button;
        button = (Button) view.findViewById(R.id.ps_number_0);
        button.setOnClickListener(this);
        button = (Button) view.findViewById(R.id.ps_number_1);
        button.setOnClickListener(this);
        button = (Button) view.findViewById(R.id.ps_number_2);
        button.setOnClickListener(this);
        button = (Button) view.findViewById(R.id.ps_number_3);
        button.setOnClickListener(this);
        button = (Button) view.findViewById(R.id.ps_number_4);
        button.setOnClickListener(this);
        button = (Button) view.findViewById(R.id.ps_number_5);
        button.setOnClickListener(this);
        button = (Button) view.findViewById(R.id.ps_number_6);
        button.setOnClickListener(this);
        button = (Button) view.findViewById(R.id.ps_number_7);
        button.setOnClickListener(this);
        button = (Button) view.findViewById(R.id.ps_number_8);
        button.setOnClickListener(this);
        button = (Button) view.findViewById(R.id.ps_number_9);
        button.setOnClickListener(this);
        button = (Button) view.findViewById(R.id.ps_number_back);
        button.setOnClickListener(this);

        addView(view);
    }

    @Override
    public void onClick(View v) {
        // Each digit button id maps to its digit and the back button deletes one digit; other ids
        // are ignored.
        if (v.getId() == R.id.ps_number_0) {
            input(0);
        } else if (v.getId() == R.id.ps_number_1) {
            input(1);
        } else if (v.getId() == R.id.ps_number_2) {
            input(2);
        } else if (v.getId() == R.id.ps_number_3) {
            input(3);
        } else if (v.getId() == R.id.ps_number_4) {
            input(4);
        } else if (v.getId() == R.id.ps_number_5) {
            input(5);
        } else if (v.getId() == R.id.ps_number_6) {
            input(6);
        } else if (v.getId() == R.id.ps_number_7) {
            input(7);
        } else if (v.getId() == R.id.ps_number_8) {
            input(8);
        } else if (v.getId() == R.id.ps_number_9) {
            input(9);
        } else if (v.getId() == R.id.ps_number_back) {
            back();
        }
    }

    private void input(int num) {
        // Digits after the fourth are ignored, so the callback fires only on the step that reaches
        // four.
        if (mPassword.length() < 4) {
            mPassword += num;
            showPassword();
        }
    }

    private void back() {
        // Back on an empty entry does nothing and causes no redraw.
        if (mPassword.length() > 0) {
            mPassword = mPassword.substring(0, mPassword.length() - 1);
            showPassword();
        }
    }

    private void showPassword() {
        int i = 0;
        // All slots are cleared first so removed digits disappear, then one mark is drawn per
        // digit: "37" fills slots 0 and 1 and leaves 2 and 3 blank.
        for (i = 0; i < mTextViews.length; i++) {
            mTextViews[i].setText("");
        }
        for (i = 0; i < mPassword.length(); i++) {
            if (i < mTextViews.length) {
                mTextViews[i].setText("\u25CF");
            }
        }
        // Every redraw resets the notice to the normal prompt, which clears any wrong-password
        // message shown earlier.
        mNoticeView.setText(R.string.password);
        // The callback runs after the slots are drawn, so all four marks are visible while the
        // host handles the code. With no callback set, a full entry stays until back or clean.
        if (mPassword.length() == 4) {
            if (mCallback != null) {
                mCallback.onPassword(this, mPassword);
            }
        }
    }
    
    /**
     * Empties the entry and redraws, which also restores the prompt text.
     */
    public void clean(){
        mPassword = "";
        showPassword();
    }
    
    /**
     * Changes only the notice text; the digits remain until clean() or back.
     */
    public void wrong(){
        mNoticeView.setText(R.string.wrong_password);
    }

    public void setPasswordCallback(PasswordCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Receives the view and the four-digit string each time an entry is completed.
     */
    public interface PasswordCallback {

        public void onPassword(PasswordView view, String password);

    }

}
