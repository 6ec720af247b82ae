/*
 * Hosts a pager of 36 month views, each an EPCalendar built by reflection from the chosen class,
 * where page p shows the base month moved by p - 18 months. Selecting a page copies that page's
 * month into mShowMonth and fires onChange. When scrolling stops on the first or last page, the
 * base month becomes that page's month and the pager jumps back to the middle without animation,
 * so paging never runs out. Destroyed EPCalendarView pages go to a short recycle list for reuse.
 * No page exists until setAdapter runs, and setShowDate rebuilds the pager adapter.
 */
package com.dalravan.library.canlendar.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.dalravan.library.canlendar.adapter.EPCalendarAdapter;
import com.dalravan.library.canlendar.model.CalendarDate;
import com.dalravan.library.common.util.DebugUtils;
import com.dalravan.library.common.widget.NoRestoreViewPager;

import java.util.ArrayList;
import java.util.Calendar;

public class EPCalendarPagerView extends FrameLayout implements EPCalendar {

    private static final String TAG = EPCalendarPagerView.class.getSimpleName();

    /**
     * Page count; with the middle page at index 18 showing the base month, pages reach 18 months
     * back (page 0) and 17 forward (page 35) before a rebase.
     */
    private static final int CALENDAR_VIEW_MAX_SIZE = 36;
    private static final int CALENDAR_VIEW_DEFALUT_INDEX = CALENDAR_VIEW_MAX_SIZE / 2;
    /**
     * Most destroyed views kept for reuse; adding a fourth drops the oldest.
     */
    private static final int RECYCLE_CALENDAR_VIEW_SIZE = 3;

    ViewPager mViewPager;
    CalenderPagerAdapter mPagerAdapter;
    /**
     * Null means EPCalendarView is created; any other class needs a public constructor taking only
     * a Context.
     */
    Class<? extends EPCalendar> mCalendarViewClass = null;

    /**
     * Month shown now, kept at day 1; after a page is selected this is that page's own Calendar
     * object, not a copy.
     */
    Calendar mShowMonth = Calendar.getInstance();
    boolean mShowLuna = false;
    EPCalendar.OnChangeListener mOnChangeListener;
    EPCalendar.OnCalendarItemClickListener mOnItemClickListener;

    /**
     * Until true, instantiateItem returns the container itself as a placeholder page, which
     * destroyItem then leaves alone.
     */
    boolean mIsInitPage = false;

    public EPCalendarPagerView(Context context) {
        super(context);
        init();
    }

    public EPCalendarPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EPCalendarPagerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Day 1 keeps month arithmetic exact: one month after the 31st of January would clamp to
        // the end of February, but from day 1 every page lands on day 1.
        mShowMonth.set(Calendar.DAY_OF_MONTH, 1);
        mViewPager = new NoRestoreViewPager(getContext());
        addView(mViewPager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * set calendar view implement class, default class
     * is {@link EPCalendarView}
     *
     * @param cls calendar view implement class
     */
    public void setCalendarViewClass(Class<? extends EPCalendar> cls) {
        mCalendarViewClass = cls;
    }

    private Class<? extends EPCalendar> getCalendarViewClass() {
        return mCalendarViewClass != null ? mCalendarViewClass : EPCalendarView.class;
    }

    @Override
    public void setShowDate(Calendar calendar) {
        // The caller's Calendar object itself is changed and kept, not copied.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        mShowMonth = calendar;
        if (mPagerAdapter != null) {
            // A new pager adapter takes this month as its base, so the middle page shows it.
            setAdapter(mPagerAdapter.mCalendarViewAdapter);
        }
    }

    @Override
    public Calendar getShowDate() {
        return mShowMonth;
    }

    @Override
    public void setAdapter(EPCalendarAdapter adapter) {
        // Each call builds a fresh pager adapter that copies mShowMonth as its base month and
        // starts with an empty recycle list.
        mPagerAdapter = new CalenderPagerAdapter(mViewPager, adapter);
        mViewPager.setOnPageChangeListener(mPagerAdapter);
        mViewPager.setAdapter(mPagerAdapter);
        // Set before the jump so the pages built around the middle get real month views; false
        // skips the scroll animation.
        mIsInitPage = true;
        mViewPager.setCurrentItem(CALENDAR_VIEW_DEFALUT_INDEX, false);
    }

    @Override
    public void setOnChangeListener(OnChangeListener onChangeListener) {
        // The listener is called at once with the current month, so it must not be null; an
        // OnChangePageListener also gets onPageChanged.
        mOnChangeListener = onChangeListener;
        CalendarDate date = new CalendarDate(
                mShowMonth.get(Calendar.YEAR),
                mShowMonth.get(Calendar.MONTH) + 1,
                mShowMonth.get(Calendar.DAY_OF_MONTH));
        mOnChangeListener.onChange(date);
        if (mOnChangeListener instanceof OnChangePageListener) {
            ((OnChangePageListener) mOnChangeListener).onPageChanged(date);
        }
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
    public void setOnCalendarItemClickListener(OnCalendarItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public OnCalendarItemClickListener getOnCalendarItemClickListener() {
        return mOnItemClickListener;
    }

    /**
     * onChange fires on each page selection, while onPageChanged fires only when scrolling comes
     * to rest and when the listener is registered.
     */
    public interface OnChangePageListener extends OnChangeListener {
        void onPageChanged(CalendarDate date);
    }

    private class CalenderPagerAdapter extends PagerAdapter
            implements ViewPager.OnPageChangeListener {

        /**
         * Live page views by pager position, read by getCurrentItem and onPageSelected.
         */
        SparseArray<Object> mCurrentObjects = new SparseArray<>();
        ArrayList<Object> mRecycleObjects = new ArrayList<>();
        /**
         * Month of the middle page; the constructor copies its time, so later changes to
         * mShowMonth do not move it.
         */
        Calendar mStandardDate = null;
        EPCalendarAdapter mCalendarViewAdapter = null;

        public CalenderPagerAdapter(ViewPager pager, EPCalendarAdapter calendarViewAdapter) {
            mStandardDate = Calendar.getInstance();
            mStandardDate.setTime(getShowDate().getTime());
            mCalendarViewAdapter = calendarViewAdapter;
        }

        @Override
        public int getCount() {
            return CALENDAR_VIEW_MAX_SIZE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void startUpdate(ViewGroup container) {

        }

        @Override
        public void finishUpdate(ViewGroup container) {

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Default result is the container itself, the placeholder used before mIsInitPage is
            // set.
            Object item = container;
            EPCalendar v = null;
            if (mIsInitPage) {
                // A recycled view keeps its earlier listener, adapter and lunar flag; only a newly
                // built view gets them set here.
                if (mRecycleObjects.size() > 0 && mRecycleObjects.get(0) instanceof EPCalendarView) {
                    v = (EPCalendarView) mRecycleObjects.remove(0);
                }
                if (v == null) {
                    try {
                        v = getCalendarViewClass()
                                .getConstructor(Context.class)
                                .newInstance(getContext());
                        v.setShowLuna(mShowLuna);
                    } catch (Exception e) {
                        DebugUtils.e(TAG, e.getMessage(), e);
                    }
                    v.setOnCalendarItemClickListener(mOnItemClickListener);
                    v.setAdapter(mCalendarViewAdapter);
                }
                // Example: with a March base, position 20 shows May and position 0 shows the
                // September 18 months earlier.
                Calendar cal = Calendar.getInstance();
                cal.setTime(mStandardDate.getTime());
                cal.add(Calendar.MONTH, (position - CALENDAR_VIEW_DEFALUT_INDEX));
                v.setShowDate(cal);
                container.addView((View) v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                mCurrentObjects.put(position, v);
                item = v;
            }

            return item;
        }

        public Object getCurrentItem() {
            return mCurrentObjects.get(mViewPager.getCurrentItem());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            mCurrentObjects.remove(position);
            // Recycled views leave the container with removeViewInLayout, which requests no new
            // layout; other real views use removeView, and the placeholder container is skipped.
            if (object instanceof EPCalendarView) {
                mRecycleObjects.add(object);
                container.removeViewInLayout((View) object);
            } else if (object != container) {
                container.removeView((View) object);
            }
            // Trimming the oldest recycled view detaches its adapter; for EPCalendarView that
            // unregisters its data observer and clears its children.
            if (mRecycleObjects.size() > RECYCLE_CALENDAR_VIEW_SIZE) {
                Object o = mRecycleObjects.remove(0);
                if (o instanceof AdapterView<?>) {
                    ((AdapterView<?>) o).setAdapter(null);
                }
                container.removeView((View) o);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Null when the selected position has no live view yet, in which case nothing changes.
            EPCalendar cal = (EPCalendar) mCurrentObjects.get(position);
            if (cal != null) {
                mShowMonth = cal.getShowDate();
                if (mOnChangeListener != null) {
                    // Calendar months are zero-based, so one is added to report January as 1.
                    mOnChangeListener.onChange(new CalendarDate(
                            mShowMonth.get(Calendar.YEAR),
                            mShowMonth.get(Calendar.MONTH) + 1,
                            mShowMonth.get(Calendar.DAY_OF_MONTH)));
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Only a settled scroll is handled, so rebasing never interrupts a drag or fling.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                int position = mViewPager.getCurrentItem();
                // Example: settling on page 35, which shows the base month plus 17, makes that
                // month the new base and moves to page 18, where the same month now shows with
                // room to page again in both directions.
                if (position == 0 || position == CALENDAR_VIEW_MAX_SIZE - 1) {
                    mStandardDate.setTime(((EPCalendar) getCurrentItem()).getShowDate().getTime());
                    mViewPager.setCurrentItem(CALENDAR_VIEW_DEFALUT_INDEX, false);
                }
                // Sent after any rebase, with mShowMonth as set by the last onPageSelected.
                if (mOnChangeListener instanceof OnChangePageListener) {
                    ((OnChangePageListener) mOnChangeListener).onPageChanged(
                            new CalendarDate(mShowMonth.get(Calendar.YEAR),
                                    mShowMonth.get(Calendar.MONTH) + 1,
                                    mShowMonth.get(Calendar.DAY_OF_MONTH)));
                }
            }
        }
    }
}
