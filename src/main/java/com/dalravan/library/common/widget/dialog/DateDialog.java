package com.dalravan.library.common.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Shows a DatePicker inside the EPDialog content area and reports the picked date through
 * OnDateSetListener when the positive button is clicked. Months use Calendar numbering, where 0 is
 * January.
 */
public class DateDialog extends EPDialog implements DialogInterface.OnClickListener, DatePicker.OnDateChangedListener {
    private final Calendar mCalendar = Calendar.getInstance();
    private final DatePicker mDatePicker;

    public DateDialog(Context context, Date date) {
        super(context);
        // The calendar is used only to split the Date into year, month and day for the picker. A
        // null date fails here before any view is created.
        mCalendar.setTime(date);
        mDatePicker = new DatePicker(context);
        mDatePicker.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH), this);
        setView(mDatePicker);
    }

    /**
     * monthOfYear is zero-based, as in Calendar.MONTH, so March is 2.
     */
    public DateDialog(Context context, int year, int monthOfYear, int dayOfMonth) {
        super(context);
        mDatePicker = new DatePicker(context);
        mDatePicker.init(year, monthOfYear, dayOfMonth, this);
        setView(mDatePicker);
    }

    private OnDateSetListener mCallBack;

    /**
     * The callback used to indicate the user is done filling in the date.
     */
    public interface OnDateSetListener {

        /**
         * @param dialog       The dialog that was set with the new date.
         * @param view         The view associated with this listener.
         * @param year         The year that was set.
         * @param monthOfYear  The month that was set(Calendar.month)
         * @param dayOfMonth   The day of the month that was set.
         */
        void onDateSet(DialogInterface dialog, DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    /**
     * @param resid    the button caption
     */
    public void setOnDateSetListener(int resid, OnDateSetListener listener) {
        setOnDateSetListener(getContext().getResources().getString(resid), listener);
    }

    public void setOnDateSetListener(String text, OnDateSetListener listener) {
        mCallBack = listener;
        setPositiveButton(text, this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no listener set, the click does nothing. The dialog is never dismissed here, so the
        // listener has to dismiss it.
        if (mCallBack != null) {
            // Clearing focus commits a value still being typed into a picker field, so the getters
            // below return it.
            mDatePicker.clearFocus();
            mCallBack.onDateSet(this, mDatePicker, mDatePicker.getYear(), mDatePicker.getMonth(),
                    mDatePicker.getDayOfMonth());
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        mDatePicker.init(year, month, day, this);
    }

    /**
     * Updates the date shown by the {@link android.widget.DatePicker} in this dialog.
     */
    public void updateDate(int year, int monthOfYear, int dayOfMonth) {
        mDatePicker.updateDate(year, monthOfYear, dayOfMonth);
    }
}
