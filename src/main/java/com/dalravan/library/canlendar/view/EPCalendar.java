/*
 * Contract shared by the single-month grid and the paging container that holds such grids: the
 * month shown, the adapter that supplies cell views, a lunar-date flag, and listeners for month
 * changes and cell clicks.
 */
package com.dalravan.library.canlendar.view;

import android.view.View;

import com.dalravan.library.canlendar.adapter.EPCalendarAdapter;
import com.dalravan.library.canlendar.model.CalendarDate;

import java.util.Calendar;

public interface EPCalendar {
    public interface OnChangeListener {
        public void onChange(CalendarDate date);
    }

    public interface OnCalendarItemClickListener {
        /**
         * position is the cell's index in the day grid and state is the date held in that cell.
         */
        public void onItemClick(View v, int position, CalendarDate state);
    }

    void setAdapter(EPCalendarAdapter adapter);

    void setOnChangeListener(OnChangeListener onChangeListener);

    OnChangeListener getOnChangeListener();

    Calendar getShowDate();

    void setShowDate(Calendar calendar);

    void setShowLuna(boolean isShow);

    boolean getShowLuna();

    void setOnCalendarItemClickListener(EPCalendar.OnCalendarItemClickListener onItemClickListener);

    OnCalendarItemClickListener getOnCalendarItemClickListener();
}
