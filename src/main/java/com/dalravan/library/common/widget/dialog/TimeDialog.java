package com.dalravan.library.common.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TimePicker;

/**
 * Shows a TimePicker inside the EPDialog content and reports the chosen hour and minute when the
 * positive button is clicked.
 */
public class TimeDialog extends EPDialog implements DialogInterface.OnClickListener, TimePicker.OnTimeChangedListener {
    private final TimePicker mTimePicker;

    /**
     * No time is set, so the picker starts at whatever the TimePicker shows by default.
     */
    public TimeDialog(Context context) {
        super(context);
        mTimePicker = new TimePicker(context);
        mTimePicker.setOnTimeChangedListener(this);
        setView(mTimePicker);
    }

    public TimeDialog(Context context, int hour, int minute) {
        super(context);
        mTimePicker = new TimePicker(context);
        // The hour is in 24-hour form, 0 to 23, whatever display mode the picker uses.
        mTimePicker.setCurrentHour(hour);
        mTimePicker.setCurrentMinute(minute);
        mTimePicker.setOnTimeChangedListener(this);
        setView(mTimePicker);
    }

    private OnTimeSetListener mCallBack;

    /**
     * The callback used to indicate the user is done filling in the time.
     */
    public interface OnTimeSetListener {

        /**
         * @param dialog    The dialog that was set with the new time.
         * @param view      The view associated with this listener.
         * @param hourOfDay The hour that was set.
         * @param minute    The minute that was set.
         */
        void onTimeSet(DialogInterface dialog, TimePicker view, int hourOfDay, int minute);
    }

    /**
     * @param resid    the button caption
     */
    public void setOnTimeSetListener(int resid, OnTimeSetListener listener) {
        setOnTimeSetListener(getContext().getResources().getString(resid), listener);
    }

    public void setOnTimeSetListener(String text, OnTimeSetListener listener) {
        mCallBack = listener;
        setPositiveButton(text, this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no listener set, the click does nothing. The dialog is never dismissed here.
        if (mCallBack != null) {
            // Clearing focus commits a value still being typed, so the getters below return it.
            mTimePicker.clearFocus();
            mCallBack.onTimeSet(this, mTimePicker, mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute());
        }
    }

    /**
     * Updates the time shown by the {@link android.widget.TimePicker} in this dialog.
     */
    public void updateTime(int hour, int minute) {
        // Hour 0 to 23, minute 0 to 59. Each setter updates the picker right away.
        mTimePicker.setCurrentHour(hour);
        mTimePicker.setCurrentMinute(minute);
    }

    /**
     * Intermediate changes are ignored. The time is read only when the positive button is clicked.
     */
    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {

    }
}
