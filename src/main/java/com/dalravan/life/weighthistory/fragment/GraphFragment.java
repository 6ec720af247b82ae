/*
 * Shows weight graphs one month per page in a 36-page ViewPager that starts in the middle, with
 * the month header following the selected page. The pager gets its adapter only after
 * WeightApplication delivers the User, whose weights also set the static min and max, and then the
 * first load runs. Selecting a page moves mShowDate to that page's month, stores it in the static
 * mCurrent and calls loadWeightHistory. That method runs GetMonthlyHistoryTask only when
 * HistoryCache has no entry for the date's key, and on success it clears and redraws every graph
 * page. When scrolling stops on the first or last page, the pager re-centres on the shown month.
 */
package com.dalravan.life.weighthistory.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalravan.library.common.fragment.BaseTracFragment;
import com.dalravan.library.common.task.Task;
import com.dalravan.library.common.task.callback.SimpleTaskCallback;
import com.dalravan.library.common.util.ExceptionUtils;
import com.dalravan.life.weighthistory.R;
import com.dalravan.life.weighthistory.WeightApplication;
import com.dalravan.life.weighthistory.WeightMainActivity;
import com.dalravan.life.weighthistory.cache.HistoryCache;
import com.dalravan.life.weighthistory.model.History;
import com.dalravan.life.weighthistory.model.User;
import com.dalravan.life.weighthistory.task.GetMonthlyHistoryTask;
import com.dalravan.life.weighthistory.util.WeightUtils;
import com.dalravan.life.weighthistory.view.WeightHistoryGraphView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GraphFragment extends BaseTracFragment implements
        WeightMainActivity.ProgressManagerController {

    private static final String TAG = GraphFragment.class.getSimpleName();

    private static final String SAVE_INSTANCE_STATE_CURRENT_DATE = "current";
    /**
     * Static, so it persists across fragment instances. The saved bundle value wins, and 0 leaves
     * the graph on the current month.
     */
    private static long mCurrent;
    private static final int LOAD_HISTORY_ID = 1;

    /**
     * With 36 pages and a start index of 18, page p shows the base month plus (p - 18) months,
     * which is 18 months back and 17 forward before re-centring.
     */
    private static final int CALENDAR_VIEW_DEFALUT_INDEX = 18;
    private static final int CALENDAR_VIEW_MAX_SIZE = 36;
    ViewPager mViewPager;
    GraphPagerAdapter mAdapter;
    TextView mMonthText, mYearText, mMonthNameText;
    Calendar mShowDate;

    WeightMainActivity.ProgressManager mProgressManager;
    Task<?> mHistoryLoader;

    /**
     * These are defaults until the user loads. Being public static, they are shared by every
     * instance and overwritten in onLoad.
     */
    public static float min = 40f;
    public static float max = 55f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_graph, null);

        ((WeightMainActivity) getActivity())
                .bindProgressManagerController(this);

        mShowDate = Calendar.getInstance();

        if (savedInstanceState != null) {
            mCurrent = savedInstanceState
                    .getLong(SAVE_INSTANCE_STATE_CURRENT_DATE);
        }
        if (mCurrent > 0) {
            mShowDate.setTimeInMillis(mCurrent);
        }

        // Pinned to day 1 so that every month derived from it by adding whole months lands on the
        // first of that month.
        mShowDate.set(Calendar.DAY_OF_MONTH, 1);

        mMonthText = (TextView) view.findViewById(R.id.cal_month_number);
        mMonthNameText = (TextView) view.findViewById(R.id.cal_month_name);
        mYearText = (TextView) view.findViewById(R.id.cal_year_number);

        // Calendar.MONTH is 0-based, so 1 is added for the number, and the raw value indexes the
        // name array.
        mMonthText.setText((mShowDate.get(Calendar.MONTH) + 1) + "");
        mYearText.setText(mShowDate.get(Calendar.YEAR) + "");
        mMonthNameText.setText(getActivity().getResources().getStringArray(
                R.array.name_of_month)[mShowDate.get(Calendar.MONTH)]);

        mAdapter = new GraphPagerAdapter();
        mViewPager = (ViewPager) view.findViewById(R.id.graph_pager);
        // Only the listener is set here. setAdapter waits for initLayout, which runs once the user
        // callback registered below delivers the User.
        mViewPager.setOnPageChangeListener(mAdapter);

        ((WeightApplication) getActivity().getApplication())
                .registerUserInfoCallback(mUserInfoCallback);

        return view;
    }

    /**
     * Unregisters the user callback from onCreateView so that it no longer reaches this fragment's
     * views.
     */
    @Override
    public void onDestroyView() {
        ((WeightApplication) getActivity().getApplication())
                .unregisterUserInfoCallback(mUserInfoCallback);
        super.onDestroyView();
    }

    User mUser;
    WeightApplication.UserInfoCallback mUserInfoCallback = new WeightApplication.UserInfoCallback() {

        @Override
        public void onLoad(User user) {
            mUser = user;
            // The lower bound is the smaller of minimum weight and goal. For example, a minimum of
            // 58 and a goal of 55 give min 55.
            min = Math.min(mUser.getMinWeight(), mUser.getGole());
            max = mUser.getMaxWeight();
            // Adapter setup and the first load happen only here, so no graph appears until the
            // user has loaded.
            initLayout();
        }

        @Override
        public void onChange(User user) {
        }

    };

    WeightMainActivity.OnHistoryChangeLitener historyChangeLitener = new WeightMainActivity.OnHistoryChangeLitener() {

        @Override
        public void onHistoryChange(History history) {
            if (mShowDate != null) {
                loadWeightHistory(mShowDate.getTime());
            }
        }

    };

    @Override
    public void onResume() {
        super.onResume();
        ((WeightMainActivity) getActivity())
                .addOnHistoryChangeLitener(historyChangeLitener);

    }

    @Override
    public void onPause() {
        super.onPause();
        ((WeightMainActivity) getActivity())
                .removeOnHistoryChangeLitener(historyChangeLitener);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mShowDate != null) {
            outState.putLong(SAVE_INSTANCE_STATE_CURRENT_DATE,
                    mShowDate.getTimeInMillis());
        }
    }

    /**
     * The adapter must be attached before jumping to page 18 without animation, and the load for
     * mShowDate follows.
     */
    private void initLayout() {
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(CALENDAR_VIEW_DEFALUT_INDEX, false);
        loadWeightHistory(mShowDate.getTime());
    }

    public Calendar getShowDate() {
        return mShowDate;
    }

    class GraphPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

        /**
         * Maps page positions to live graph views. It is filled in instantiateItem, cleared in
         * destroyItem, and read by onPageSelected and getCurrentItem.
         */
        SparseArray<Object> mCurrentObjects = new SparseArray<Object>();
        ArrayList<Object> mRecycleObjects = new ArrayList<Object>();
        /**
         * The base month for page 18, copied from mShowDate at construction and moved only when
         * the pager re-centres.
         */
        Calendar mStandardDate = null;

        public GraphPagerAdapter() {
            mStandardDate = Calendar.getInstance();
            mStandardDate.setTime(getShowDate().getTime());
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
        public Object instantiateItem(ViewGroup container, int position) {
            WeightHistoryGraphView view = null;
            if (mRecycleObjects.size() > 0
                    && mRecycleObjects.get(0) instanceof WeightHistoryGraphView) {
                view = (WeightHistoryGraphView) mRecycleObjects.remove(0);
            }
            view = new WeightHistoryGraphView(getActivity());
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            // each page shows one month relative to the standard date
            Calendar cal = Calendar.getInstance();
            cal.setTime(mStandardDate.getTime());
            // For example, with a March base, position 20 shows May and position 0 shows the month
            // 18 months before March.
            cal.add(Calendar.MONTH, position - CALENDAR_VIEW_DEFALUT_INDEX);
            view.setData(cal, mUser);
            view.show();

            mCurrentObjects.put(position, view);

            return view;
        }

        public Object getCurrentItem() {
            return mCurrentObjects.get(mViewPager.getCurrentItem());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            mCurrentObjects.remove(position);
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Null when the selected page has no live view. The header, mShowDate and the load are
            // then left unchanged.
            WeightHistoryGraphView view = (WeightHistoryGraphView) mCurrentObjects
                    .get(position);
            Calendar cal = Calendar.getInstance();
            if (view != null) {
                cal = view.getShowDate();

                mMonthText.setText((cal.get(Calendar.MONTH) + 1) + "");
                mYearText.setText(cal.get(Calendar.YEAR) + "");
                mMonthNameText.setText(getActivity().getResources()
                        .getStringArray(R.array.name_of_month)[cal
                        .get(Calendar.MONTH)]);

                mShowDate = cal;
                // The selected page's month becomes the shown date, pinned to day 1 and mirrored
                // into the static mCurrent before its history loads.
                mShowDate.set(Calendar.DAY_OF_MONTH, 1);
                mCurrent = mShowDate.getTimeInMillis();
                loadWeightHistory(mShowDate.getTime());

            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // On idle at page 0 or 35, the shown month becomes the new base and the pager jumps to
            // page 18 without animation. For example, stopping on page 35 makes that month page
            // 18.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                int position = mViewPager.getCurrentItem();
                // at either end, re-center the pager on the shown month
                if (position == 0 || position == (CALENDAR_VIEW_MAX_SIZE - 1)) {
                    mStandardDate.setTime(mShowDate.getTime());
                    mViewPager.setCurrentItem(CALENDAR_VIEW_DEFALUT_INDEX, false);
                }
            }

        }

    }

    private void loadWeightHistory(Date date) {
        // The task and callback are created once and reused. onSuccess clears every child graph
        // view and redraws it with mUser, whichever month was loaded.
        if (mHistoryLoader == null) {
            mHistoryLoader = new GetMonthlyHistoryTask(this)
                    .setCallback(new SimpleTaskCallback<List<History>>() {

                        @Override
                        public boolean onStart() {
                            if (mProgressManager != null) {
                                mProgressManager.show();
                            }
                            return true;
                        }

                        @Override
                        public boolean onSuccess(List<History> result) {
                            for (int i = 0; i < mViewPager.getChildCount(); i++) {
                                View view = mViewPager.getChildAt(i);
                                if (view instanceof WeightHistoryGraphView) {
                                    ((WeightHistoryGraphView) view).clear();
                                    ((WeightHistoryGraphView) view)
                                            .notifyDataSetChange(mUser);
                                }
                            }
                            return true;
                        }

                        @Override
                        public boolean onFailed(Exception exception) {
                            toast(ExceptionUtils.getMessage(exception));
                            return true;
                        }

                        @Override
                        public boolean onFinish() {
                            if (mProgressManager != null) {
                                mProgressManager.hide();
                            }
                            return true;
                        }
                    });
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int cachekey = WeightUtils.generateHistoryCacheKey(cal);
        SparseArray<History> cache = HistoryCache.getInstance().get(cachekey);
        // Any cached array for the key skips the load, even one holding a single History, and
        // nothing is redrawn in that case.
        if (cache == null) {
            Bundle arg = new Bundle();
            arg.putSerializable("date", date);
            mHistoryLoader.load(LOAD_HISTORY_ID, arg, true);
        }
    }

    @Override
    public void onBindProgressManager(WeightMainActivity.ProgressManager manager) {
        // Set through the activity's bindProgressManagerController. Until then, the callbacks skip
        // showing and hiding progress.
        mProgressManager = manager;
    }

}
