/*
 * Lays out one month as a grid of adapter-supplied views: a header row of seven weekday views
 * followed by six rows of seven day cells. setShowDate moves the month to day 1 and fills mMonth
 * with 42 consecutive dates starting on the Sunday on or before day 1, adding lunar dates and
 * holidays when the lunar flag is on. Each layout pass asks the adapter for every header and cell
 * view, reusing the child already at that index, and positions them. The data observer registered
 * in setAdapter triggers a new pass on adapter changes. Cell clicks go only to the
 * OnCalendarItemClickListener.
 */
package com.dalravan.library.canlendar.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.dalravan.library.canlendar.adapter.EPCalendarAdapter;
import com.dalravan.library.canlendar.model.CalendarDate;
import com.dalravan.library.canlendar.utils.HolidayUtil;
import com.dalravan.library.canlendar.utils.date.LunaDate;
import com.dalravan.library.common.util.DebugUtils;

import java.util.Calendar;

public class EPCalendarView extends AdapterView<EPCalendarAdapter> implements EPCalendar {

    private static final String TAG = EPCalendarView.class.getSimpleName();

    /**
     * Children total: 7 header views plus 42 day cells, so header views sit at child indices 0 to
     * 6 and cell p at p + 7.
     */
    private static final int NUMBER_OF_CELL = 49;
    private static final int ROW_NUMBER_OF_CELL = 6;
    private static final int COLUM_NUMBER_OF_CELL = 7;
    protected Calendar mCalendar = Calendar.getInstance();
    /**
     * One date per day cell, 49 - 7 = 42 entries, filled by initViewDates.
     */
    protected CalendarDate[] mMonth = new CalendarDate[NUMBER_OF_CELL - COLUM_NUMBER_OF_CELL];
    protected EPCalendarAdapter mAdapter;

    boolean mShowLuna = false;
    EPCalendar.OnChangeListener mOnChangeListener;
    /**
     * Last clicked cell position, or the value given to setSelection.
     */
    int mSelectedIndex = 0;
    EPCalendar.OnCalendarItemClickListener mOnItemClickListener;

    /**
     * Set by the data observer and cleared at the next layout.
     */
    boolean mDataChanged = false;

    public EPCalendarView(Context context) {
        super(context);
    }

    public EPCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EPCalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void initViewDates() {
        LunaDate luna = null;
        Calendar tmp = Calendar.getInstance();
        tmp.setTime(mCalendar.getTime());
        // DAY_OF_WEEK counts from Sunday = 1, so a day 1 on Wednesday (4) moves back three days to
        // Sunday, and a Sunday stays put.
        tmp.add(Calendar.DAY_OF_MONTH, -tmp.get(Calendar.DAY_OF_WEEK) + 1);  // back to the first day of the week
        if (mShowLuna) {
            // A failed conversion, such as a date outside the supported range, is logged and
            // leaves luna null, so no cell gets lunar data.
            try {
                luna = LunaDate.toLunaDate(tmp.getTime());
            } catch (Exception e) {
                DebugUtils.e(TAG, "Not Support Luna Date Range", e);
            }
        }
        for (int i = 0; i < mMonth.length; i++) {
            mMonth[i] = new CalendarDate(
                    tmp.get(Calendar.YEAR),
                    tmp.get(Calendar.MONTH) + 1,
                    tmp.get(Calendar.DAY_OF_MONTH),
                    tmp.get(Calendar.DAY_OF_WEEK),
                    tmp.get(Calendar.MONTH) != getShowDate().get(Calendar.MONTH)
            );
            if (mShowLuna && luna != null) {
                try {
                    mMonth[i].setLunaDate(
                            luna.getYear(),
                            luna.getMonth(),
                            luna.getDay(),
                            luna.isLeaf()
                    );
                    HolidayUtil.setCalendarDateHoliday(mMonth[i]);
                    // The lunar date advances one day in step with tmp, so each cell's lunar date
                    // matches its solar date.
                    luna.addDays(1);
                } catch (Exception e) {
                    // The lunar day did not advance, so the later cells get no lunar data.
                    luna = null;
                }
            }
            tmp.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    @Override
    public void setShowDate(Calendar calendar) {
        // Changes the caller's Calendar object, which this view then keeps as its shown month.
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Must precede initViewDates, which reads the shown month through getShowDate.
        this.mCalendar = calendar;
        initViewDates();
        // Without an adapter the dates are filled but the adapter is not notified and no listener
        // is told.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            if (mOnChangeListener != null) {
                mOnChangeListener.onChange(new CalendarDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
            }
        }
    }

    @Override
    public Calendar getShowDate() {
        return mCalendar;
    }

    View obtainView(int position) {
        return mAdapter.getView(position, null, this);
    }

    /**
     * Lays out the week day header row.
     */
    void drawHeader() {
        int childWidth;
        // Header views are looked up at child indices 0 to 6 and handed to the adapter for reuse;
        // week passes 1 to 7.
        int childHeight = mAdapter.getHeaderViewHeight();

        int childLeft = 0;
        int childRight = 0;

        // Integer division leaves any remainder unused at the right edge: 1080 px gives 154 px
        // columns covering 1078 px.
        childWidth = getMeasuredWidth() / COLUM_NUMBER_OF_CELL;

        for (int x = 0; x < COLUM_NUMBER_OF_CELL; x++) {
            View child = getChildAt(x);
            int week = x + 1;
            child = mAdapter.getHeaderView(week, child, null);
            // Only views that are not yet children are added, so a reused child is not added
            // twice.
            if (child.getParent() == null) {
                addViewInLayout(child, x, new LayoutParams(childWidth, childHeight), true);
            }
            child.measure(
                    MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.AT_MOST)
            );
            childLeft = x * childWidth;
            childRight = childLeft + childWidth;
            child.layout(childLeft, 0, childRight, childHeight);
        }
    }

    /**
     * Lays out the day cells below the header.
     */
    void drawCalendar() {
        int childWidth;
        int childHeight;

        int childLeft = 0;
        int childRight = 0;
        int childTop = 0;
        int childBottom = 0;

        // Six equal rows share the height left under the header; for example 900 px with a 60 px
        // header gives 140 px rows.
        childHeight = (getMeasuredHeight() - mAdapter.getHeaderViewHeight()) / ROW_NUMBER_OF_CELL;
        childWidth = getMeasuredWidth() / COLUM_NUMBER_OF_CELL;
        int headerHeight = mAdapter.getHeaderViewHeight();

        for (int y = 0; y < ROW_NUMBER_OF_CELL; y++) {
            for (int x = 0; x < COLUM_NUMBER_OF_CELL; x++) {
                final int position = y * COLUM_NUMBER_OF_CELL + x;

                // Cell views follow the seven header views, hence the offset of
                // COLUM_NUMBER_OF_CELL.
                View child = getChildAt(position + COLUM_NUMBER_OF_CELL);
                child = mAdapter.getView(position, mMonth[position], child, null);
                if (child.getParent() == null) {
                    addViewInLayout(child, position + COLUM_NUMBER_OF_CELL, new LayoutParams(childWidth, childHeight), true);
                }
                child.measure(
                        MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.AT_MOST)
                );
                childLeft = x * childWidth;
                childRight = childLeft + childWidth;
                childTop = y * childHeight + headerHeight;
                childBottom = childTop + childHeight;
                child.layout(childLeft, childTop, childRight, childBottom);
                // A new listener is set on each layout pass; position is captured per cell so the
                // click reports that cell's date.
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSelectedIndex = position;
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(v, position, mMonth[position]);
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Drawing runs only with an adapter; without one the view stays empty after reset.
        if (mAdapter != null) {
            if (mDataChanged) {
                mDataChanged = false;
            }
            drawHeader();
            drawCalendar();
        }
    }

    // AdapterView

    @Override
    public void setAdapter(EPCalendarAdapter adapter) {
        // The old adapter's observer is removed so its changes no longer relayout this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // Removing all children makes the new adapter build every header and cell view on the next
        // layout.
        reset();
    }

    @Override
    public EPCalendarAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        mSelectedIndex = position;
    }

    @Override
    public void setOnChangeListener(OnChangeListener onChangeListener) {
        mOnChangeListener = onChangeListener;
    }

    @Override
    public OnChangeListener getOnChangeListener() {
        return mOnChangeListener;
    }

    @Override
    public void setShowLuna(boolean isShow) {
        mShowLuna = isShow;
    }

    @Override
    public boolean getShowLuna() {
        return mShowLuna;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Clicks are delivered through setOnCalendarItemClickListener, which also passes the
        // cell's date.
        throw new UnsupportedOperationException("Use setOnCalendarItemClickListener method!!");
    }

    @Override
    public void setOnCalendarItemClickListener(OnCalendarItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public OnCalendarItemClickListener getOnCalendarItemClickListener() {
        return mOnItemClickListener;
    }

    private DataSetObserver mDataObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            // The flag is written under this view's lock, the same one reset holds; invalidate and
            // requestLayout then make onLayout rebuild the cells.
            synchronized (EPCalendarView.this) {
                mDataChanged = true;
            }
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {

        }
    };

    private synchronized void reset() {
        // removeAllViewsInLayout clears children without its own layout request, so requestLayout
        // follows to start a fresh pass.
        removeAllViewsInLayout();
        requestLayout();
    }

}
