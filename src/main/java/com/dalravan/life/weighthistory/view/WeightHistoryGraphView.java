/*
 * Plots one calendar month of cached weight entries against a flat goal line, with a hidden
 * progress spinner centred over the chart. setData moves the given Calendar to the first of the
 * month, keeps it in mCal and builds the chart. notifyDataSetChange(User) rebuilds the chart for
 * that stored month, so setData must come first. Each rebuild fetches the month's SparseArray from
 * HistoryCache by its YYYYMM key and each day by its YYYYMMDD id, labels Sundays, and takes the y
 * range from GraphFragment.min and max before calling show.
 */
package com.dalravan.life.weighthistory.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dalravan.library.chart.view.EPChartView;
import com.dalravan.library.common.util.DeviceUtils;
import com.dalravan.life.weighthistory.R;
import com.dalravan.life.weighthistory.cache.HistoryCache;
import com.dalravan.life.weighthistory.fragment.GraphFragment;
import com.dalravan.life.weighthistory.model.History;
import com.dalravan.life.weighthistory.model.User;
import com.dalravan.life.weighthistory.util.WeightUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class WeightHistoryGraphView extends EPChartView {
	private static final String TAG = WeightHistoryGraphView.class.getSimpleName();
	/**
	 * The month on display. It is the very Calendar the caller passed to setData, now set to day
	 * 1, and it stays null until setData is called.
	 */
	Calendar mCal;
	/**
	 * Created GONE in init and centred over the chart.
	 */
	ProgressBar mProgress;
	
	public WeightHistoryGraphView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public WeightHistoryGraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WeightHistoryGraphView(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		super.init();
		
		mProgress = new ProgressBar(getContext() , null, android.R.attr.progressBarStyleSmall);
		mProgress.setVisibility(View.GONE);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(mProgress, params);
		
	}

	public Calendar getShowDate(){
		return mCal; 
	}
	
	
	@Override
	protected void initRenderer(XYMultipleSeriesRenderer renderer) {
		super.initRenderer(renderer);
		renderer.setAxesColor(Color.BLACK);
		renderer.setLabelsColor(Color.BLACK);
		renderer.setLabelsTextSize(DeviceUtils.convertDipToPx(getContext(), 10));
		renderer.setShowCustomTextGrid(true);
		renderer.setYLabels(5);
		renderer.setXLabels(0);
		renderer.setXLabelsAlign(Align.CENTER);
		renderer.setYLabelsAlign(Align.LEFT);
		renderer.setZoomEnabled(false, false);
		renderer.setPanEnabled(false, false);
		renderer.setZoomButtonsVisible(false);
		renderer.setZoomRate(1.0f);
		renderer.setShowGrid(true);

		renderer.setShowLegend(false);
		int margin = DeviceUtils.convertDipToPx(getContext(), 15);
		renderer.setMargins(new int[] { margin, 0, margin, 0 });
		renderer.setMarginsColor(Color.WHITE);
		renderer.setAxesColor(Color.WHITE);
		renderer.setBackgroundColor(Color.WHITE);

		renderer.setFitLegend(false);

		// Placeholder ranges: each rebuild replaces them with the real month length and a padded y
		// range.
		setChartSettings("", "", 1, 31, GraphFragment.min, GraphFragment.max);
	}

	@Override
	protected GraphicalView create(XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		return ChartFactory.getCubeLineChartView(getContext(), dataset,
				renderer, 0);
	}
	
	public void notifyDataSetChange(User user){
		notifyDataSetChange(mCal, user);
	}
	
	public void setData(Calendar cal, User user) {
		// Changes the caller's Calendar too, since it is stored rather than copied.
		cal.set(Calendar.DATE, 1);
		mCal = cal;
		notifyDataSetChange(cal,user);
	}
	
	private void notifyDataSetChange(Calendar cal, User user){
		// 1~ 해당 월의 길이로 Gole Graph를 구성함.
		cal.set(Calendar.DATE, 1);
		// start is always 1, and end is 28 to 31, the length of this month.
		int start = cal.get(Calendar.DATE);
		int end = cal.getActualMaximum(Calendar.DATE);

		float gole = user.getGole();

		ArrayList<XYSeries> list = new ArrayList<XYSeries>();
		
		XYSeries goleSeries = new XYSeries("Gole");
		goleSeries.add(start, gole);
		goleSeries.add(end, gole);

		String txt = getContext().getResources().getString(R.string.day_unit);

		// The YYYYMM key. Each day's id is key*100 + i, the same value generateHistoryId yields,
		// so for key K day 7 is looked up as K*100 + 7.
		int key = WeightUtils.generateHistoryCacheKey(cal);
		SparseArray<History> monthlyHData = HistoryCache.getInstance().get(key);
		
		XYSeries series = new XYSeries("Kg");
		float weight;
		History history;
		
		int chartKey;
		Calendar chartCal = Calendar.getInstance();
		// A separate Calendar is stepped day by day, so cal and mCal stay on day 1.
		chartCal.setTime(cal.getTime());
		
		for (int i = start; i <= end; i++) { 
			// 데이터 Append
			chartKey = key*100+i; 
			// If the month is not cached, only the goal line and the Sunday labels are drawn.
			if(monthlyHData != null){
				history = monthlyHData.get(chartKey);
				if(history != null){
					weight = history.getWeight();
					// chartCal starts on day 1 and advances once per pass, so its DATE equals i
					// here.
					series.add(chartCal.get(Calendar.DATE), Double.parseDouble(String.format("%.1f", weight).replace(',', '.')));
				}
			}
			// X 축 레이블.
			if (chartCal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
				StringBuilder sb = new StringBuilder();
				sb.append(chartCal.get(Calendar.DATE)).append(txt);
				mRenderer.addXTextLabel(i, sb.toString());
			}
			chartCal.add(Calendar.DAY_OF_MONTH, 1);
		}

		// Labels the goal value on the y axis at its own height.
		mRenderer.addYTextLabel(gole, String.valueOf(gole));
		
		list.add(series);
		list.add(goleSeries);
		// The weight series comes first and the goal second, matching the order in which the
		// renderers are added below.
		setData(list);

		// Pads by 10% of GraphFragment's shared range. For example, min 50 and max 80 give a gap
		// of 3 and a y range of 47–83.
		float gap = (GraphFragment.max - GraphFragment.min) / 10;

		setChartSettings("", "", start, end, GraphFragment.min - gap,
				GraphFragment.max + gap);

		XYSeriesRenderer rSeries = new XYSeriesRenderer();
		rSeries.setColor(Color.rgb(70, 159, 206));

		rSeries.setLineWidth(DeviceUtils.convertDipToPx(getContext(), 3));
		rSeries.setPointStyle(PointStyle.CIRCLE);
		rSeries.setDisplayChartValues(true);
		rSeries.setChartValuesTextSize(DeviceUtils.convertDipToPx(getContext(),
				10));
		rSeries.setChartValuesSpacing(3);
		mRenderer.addSeriesRenderer(rSeries);

		XYSeriesRenderer goleSe = new XYSeriesRenderer();
		goleSe.setColor(Color.rgb(117, 179, 52));

		goleSe.setLineWidth(DeviceUtils.convertDipToPx(getContext(), 3));
		goleSe.setDisplayChartValues(false);
		mRenderer.addSeriesRenderer(goleSe);

		
		// Called last, once data, ranges and renderers are all set.
		show();
		
	}

}
