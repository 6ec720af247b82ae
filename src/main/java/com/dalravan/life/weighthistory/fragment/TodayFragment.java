/*
 * Builds the progress screen: a date-range title, goal and current weight, days since start, a
 * gained or lost message, an achievement bar, goal and current BMI bars, and a graph of recent
 * weights. onCreateView binds the views. onResume registers a user callback with the application,
 * and its onLoad stores the user, fills the views and starts the history load. History changes
 * from the activity mark that load's content as changed and update the cached user. The views are
 * redrawn only while the fragment is not paused.
 */
package com.dalravan.life.weighthistory.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalravan.library.common.fragment.BaseTracFragment;
import com.dalravan.library.common.task.BaseTask;
import com.dalravan.library.common.util.DateTools;
import com.dalravan.library.common.util.MessageUtils;
import com.dalravan.life.weighthistory.R;
import com.dalravan.life.weighthistory.WeightApplication;
import com.dalravan.life.weighthistory.WeightMainActivity;
import com.dalravan.life.weighthistory.model.History;
import com.dalravan.life.weighthistory.model.User;
import com.dalravan.life.weighthistory.repo.HistoryRepository;
import com.dalravan.life.weighthistory.util.WeightUtils;
import com.dalravan.life.weighthistory.view.BMIBarGraph;
import com.dalravan.life.weighthistory.view.HorizontalBarGraph;
import com.dalravan.life.weighthistory.view.RecentHistoryGraphView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TodayFragment extends BaseTracFragment implements WeightMainActivity.ProgressManagerController {

	private static final String TAG = TodayFragment.class.getSimpleName();
	
	
	/**
	 * Id passed to load() and looked up again in onHistoryChange, so both refer to the same
	 * loader.
	 */
	private static final int LOAD_RECENT_HISTORY_ID	= 1;
	/**
	 * Days back from today covered by the graph, used for the query range and again as the graph's
	 * start date.
	 */
	private static final int LASTEST_DAY			= 30;
	
	TextView mTitle;
	
	TextView mGoleWeight;
	TextView mDueDate;
	TextView mDueDateExtra;
	TextView mCurrentWeight;
	BMIBarGraph mCurrentBMIGraph;
	BMIBarGraph mGoleBMIGraph;
	RecentHistoryGraphView mTodayGraph;
	HorizontalBarGraph mBarGraph;
	
	WeightMainActivity.ProgressManager mProgressManager;
	
	/**
	 * While true, history changes still update mUser but leave the views untouched.
	 */
	boolean mPaused = false;
	/**
	 * Null until the user callback delivers a user; initLayout and onSuccess dereference it.
	 */
	User mUser;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_today, null);
		
		((WeightMainActivity)getActivity()).bindProgressManagerController(this);
		
		// References are kept so initLayout can refill the same views each time the user changes.
		mTitle = (TextView)view.findViewById(R.id.today_sub_title);
		mGoleWeight = (TextView)view.findViewById(R.id.today_gole_weight);
		mDueDate = (TextView)view.findViewById(R.id.today_due_date);
		mDueDateExtra = (TextView)view.findViewById(R.id.today_due_date_extra);
		mCurrentWeight = (TextView)view.findViewById(R.id.today_current_weight);
		mBarGraph = (HorizontalBarGraph)view.findViewById(R.id.today_achievment_rate);
		mTodayGraph = (RecentHistoryGraphView)view.findViewById(R.id.today_graph);
		mGoleBMIGraph = (BMIBarGraph)view.findViewById(R.id.today_bmi_graph_gole);
		mCurrentBMIGraph = (BMIBarGraph)view.findViewById(R.id.today_bmi_graph_current);
		
		return view;
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Requires mUser to be set; runs from onLoad and from onHistoryChange when not paused.
	 */
	private void initLayout() {
		mTitle.setText(MessageUtils.format(getActivity(), R.string.today_achievement_rate_duedate, 
				DateTools.format(mUser.getStartDate(), "yyyy-MM-dd"),
				DateTools.format(Calendar.getInstance().getTime(), "yyyy-MM-dd")));
		
		mGoleWeight.setText(WeightUtils.getWeightString(mUser.getGole()));
		
		// User.getStartDate falls back to the current time when no start date is stored.
		String duDate = String.valueOf(DateTools.countDaysBetween(mUser.getStartDate(), Calendar.getInstance().getTime()));
		
		// A positive incWeight means weight went up since the start; leftWeight is what remains to
		// the goal, e.g. start 80, now 78, goal 70 gives -2 and 8.
		float incWeight = mUser.getWeight() - mUser.getStartWeight();
		float leftWeight = mUser.getWeight() - mUser.getGole();
		
		mDueDate.setText(MessageUtils.format(getActivity(), R.string.today_due_date_text, duDate));
		
		if(incWeight>0) { //다이어트 실패
			mDueDateExtra.setText(Html.fromHtml(MessageUtils.format(getActivity(), R.string.today_due_date_extra_inc, WeightUtils.getWeightString(incWeight), WeightUtils.getWeightString(leftWeight))));
		} else { 		 //다이어트 성공
			// Absolute values let the message show 2 and 8 for the example above; if the weight is
			// already below the goal, leftWeight is negative and shows as the distance past it.
			mDueDateExtra.setText(Html.fromHtml(MessageUtils.format(getActivity(), R.string.today_due_date_extra_desc, WeightUtils.getWeightString(Math.abs(incWeight)), WeightUtils.getWeightString(Math.abs(leftWeight)))));
		}
		
		mCurrentWeight.setText(WeightUtils.getWeightString(mUser.getWeight()));
		
		// Share of the planned loss achieved, e.g. (80-78)/(80-70) = 0.2; if start equals goal,
		// float division gives NaN or infinity.
		float achievent_rate = (mUser.getStartWeight()-mUser.getWeight())/(mUser.getStartWeight()-mUser.getGole());
		
		mBarGraph.setRate(achievent_rate);
		
		
		// Both bars use the same height, so they differ only by goal versus current weight.
		mGoleBMIGraph.show(mUser.getHeight(), mUser.getGole());
		mCurrentBMIGraph.show(mUser.getHeight(), mUser.getWeight());
	}
	
	/**
	 * onChange makes no change to the screen; only onLoad fills the views and loads the graph.
	 */
	WeightApplication.UserInfoCallback mUserInfoCallback = new WeightApplication.UserInfoCallback() {

		
		@Override
		public void onLoad(User user) {
			mUser = user;
			initLayout();
			loadRecentHistory(false);
		}
		
		@Override
		public void onChange(User user) {

		}
	};
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Clearing the flag lets history changes redraw the views again.
		mPaused = false;
		
		((WeightApplication)getActivity().getApplication()).registerUserInfoCallback(mUserInfoCallback);
		((WeightMainActivity)getActivity()).addOnHistoryChangeLitener(historyChangeLitener);
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		// The user callback is removed here and registered again in onResume.
		mPaused = true;
		
		((WeightApplication)getActivity().getApplication()).unregisterUserInfoCallback(mUserInfoCallback);
	}
	
	/**
	 * Added to the activity in onResume.
	 */
	WeightMainActivity.OnHistoryChangeLitener historyChangeLitener = new WeightMainActivity.OnHistoryChangeLitener() {
		
		@Override
		public void onHistoryChange(History history) {
			// The loader is null until loadRecentHistory has run once; otherwise onContentChanged
			// asks it to deliver fresh graph data.
			Loader<Object> loader = getLoaderManager().getLoader(LOAD_RECENT_HISTORY_ID);
			if(loader!=null) {
				loader.onContentChanged();
			}
			
			// Updates the cached user's weight and min/max even while paused, so the next redraw
			// shows them.
			if(mUser!=null) {
				mUser.changeWeight(history);
				if(!mPaused) {
					initLayout();
				}
			}
		}
	};
	
	
	/*
	 * Load History data for today's graph
	 */
	private void loadRecentHistory(boolean force) {
		// The progress indicator shown in onStart is hidden in onFinish, and the graph stays
		// hidden until onSuccess fills it.
		new BaseTask<List<History>>(this) {

			@Override
			protected boolean onStart() {
				if(mProgressManager!=null) {
					mProgressManager.show();
				}
				mTodayGraph.setVisibility(View.GONE);
				return super.onStart();
			}
			
			@Override 
			protected List<History> onBackground(Bundle params) throws Exception {
				Calendar cal = Calendar.getInstance();
				
				// Ids for today (end), 30 days back (start) and the day before the start, each
				// built from the same calendar as it steps back.
				int eId = WeightUtils.generateHistoryId(cal);
				cal.add(Calendar.DAY_OF_MONTH, -LASTEST_DAY);
				
				int sId = WeightUtils.generateHistoryId(cal);
				cal.add(Calendar.DAY_OF_MONTH, -1);
				
				int lastId = WeightUtils.generateHistoryId(cal);
				
				@SuppressWarnings("resource")
				HistoryRepository repo = null;
				try {
					repo = new HistoryRepository(mContext);
					// The entry that getLast returns for the day before the window goes first in
					// the list, so the graph has a value preceding its range.
					History lastHistory = repo.getLast(lastId);
					
					List<History> result = new ArrayList<History>();
					if(lastHistory!=null) {
						result.add(lastHistory);
					}
					result.addAll(repo.get(sId, eId));
					
					return result;
				} finally {
					if(repo!=null) {
						repo.release();
					}
				}
			}
			
			@Override
			protected boolean onFailed(Exception exception) {
				toast(R.string.error_db_failed_get_data);
				return true; 
			}
			
			@Override 
			protected boolean onSuccess(List<History> result) {
				

				// Matches the start day used for sId, so the graph's x range lines up with the
				// data.
				Calendar cal = Calendar.getInstance();
				
				cal.add(Calendar.DAY_OF_MONTH, -LASTEST_DAY);
				
				mTodayGraph.setVisibility(View.VISIBLE);
				mTodayGraph.clear();
				mTodayGraph.setData(cal.getTime(), result, mUser.getGole());
				mTodayGraph.show();

				return true;
			}
			
			@Override
			protected boolean onFinish() {
				if(mProgressManager!=null) {
					mProgressManager.hide();
				}
				return super.onFinish();
			}
		}.load(LOAD_RECENT_HISTORY_ID);
	}

	/**
	 * Until the activity binds a manager, onStart and onFinish skip showing and hiding progress.
	 */
	@Override
	public void onBindProgressManager(WeightMainActivity.ProgressManager manager) {
		mProgressManager = manager;
	}

}
