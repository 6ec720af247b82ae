/*
 * Plots a 30-day window of weight entries against a flat goal line, using an achartengine cubic
 * line chart hosted by EPChartView. setData turns each History into a point whose x value is the
 * number of days after startDate. It labels each Sunday on the x axis and pads the y range around
 * both the entries and the goal. initRenderer fixes the look: no zoom, pan or legend, a white
 * background and text-grid labels. create picks the chart type.
 */
package com.dalravan.life.weighthistory.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.util.AttributeSet;

import com.dalravan.library.chart.view.EPChartView;
import com.dalravan.library.common.util.DateTools;
import com.dalravan.library.common.util.DeviceUtils;
import com.dalravan.life.weighthistory.R;
import com.dalravan.life.weighthistory.model.History;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class RecentHistoryGraphView extends EPChartView {

	

	public RecentHistoryGraphView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public RecentHistoryGraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecentHistoryGraphView(Context context) {
		super(context);
	}

	@Override
	protected void initRenderer(XYMultipleSeriesRenderer renderer) {
		super.initRenderer(renderer);

		renderer.setAxesColor(Color.BLACK);
		renderer.setLabelsColor(Color.BLACK);
		renderer.setLabelsTextSize(DeviceUtils.convertDipToPx(getContext(), 10));
		renderer.setShowCustomTextGrid(true);
		renderer.setYLabels(5);
		// Zero numeric x labels leaves only the Sunday text labels added in setData.
		renderer.setXLabels(0);
		renderer.setXLabelsAlign(Align.CENTER);
		renderer.setYLabelsAlign(Align.LEFT);
		renderer.setZoomEnabled(false, false);
		renderer.setPanEnabled(false, false);
		renderer.setZoomButtonsVisible(false);
		renderer.setZoomRate(1.0f);
		renderer.setShowGrid(true);
		renderer.setShowLegend(false);
		int margin = DeviceUtils.convertDipToPx(getContext(), 10);
		renderer.setMargins(new int[] {margin,0, margin, 0});
		renderer.setMarginsColor(Color.WHITE);
		// This later call wins over the black set above, so the axes are drawn white.
		renderer.setAxesColor(Color.WHITE);
		renderer.setBackgroundColor(Color.WHITE);
		renderer.setFitLegend(false);
	}

	@Override
	protected GraphicalView create(XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		// The last argument is the curve smoothness passed to achartengine.
		return ChartFactory.getCubeLineChartView(getContext(), dataset, renderer, 0);
	}
	
	public void setData(Date startDate, List<History> historys, float gole){
		ArrayList<XYSeries> list = new ArrayList<XYSeries>();
		
		XYSeries goleSeries = new XYSeries("Gole");
		// Two points at x 0 and 30 draw the goal as a horizontal line across the whole window.
		goleSeries.add(0, gole);
		goleSeries.add(30, gole);
		
		
		// min and max are seeded with the goal so the goal line always falls inside the y range.
		// With an empty list both stay at the goal, the gap is 0, and the range collapses to that
		// single value.
		float min = gole;
		float max = gole;
		XYSeries series = new XYSeries("Kg");
		for(History history : historys){
			float weight = history.getWeight();
			min = Math.min(min, weight);
			max = Math.max(max, weight);
			long interval = DateTools.countDaysBetween(startDate, history.getDate());
			// Entries dated before startDate are pinned to day 0.
			if(interval < 0){
				interval = 0;
			}
			// Rounds to one decimal by formatting, so 65.27 becomes "65.3". Locales that print
			// "65,3" have the comma swapped so parseDouble accepts the string.
			series.add(interval, Double.parseDouble(String.format("%.1f", weight).replace(',', '.')));
		}

		String txt = getContext().getResources().getString(R.string.day_unit);
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(startDate);
		// Walks days 0 to 29 from startDate. Each Sunday gets a label of the day of month followed
		// by the day_unit string.
		for(int i =0; i < 30; i++){
			if(cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY){
				StringBuilder sb = new StringBuilder();
				sb.append(cal.get(Calendar.DATE)).append(txt);
				mRenderer.addXTextLabel(i, sb.toString());
			}
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
		
		
		
		mRenderer.addYTextLabel(gole, String.valueOf(gole));
		
		list.add(series);
		list.add(goleSeries);
		// The weight series is added before the goal series. achartengine pairs series renderers
		// with series by index, so the renderers below must be added in the same order.
		setData(list);
		
		// Pads the range by 10% of the spread on each side. For example, min 60 and max 70 give a
		// gap of 1 and a y range of 59–71.
		float gap = (max - min) / 10;
		
		setChartSettings("", "", 0, 30, min - gap, max + gap);
		
		XYSeriesRenderer rSeries = new XYSeriesRenderer();
		rSeries.setColor(Color.rgb(70, 159, 206));
		
		rSeries.setLineWidth(DeviceUtils.convertDipToPx(getContext(), 3));
		rSeries.setPointStyle(PointStyle.CIRCLE);
		rSeries.setDisplayChartValues(true);
		rSeries.setChartValuesTextSize(DeviceUtils.convertDipToPx(getContext(), 10));
		rSeries.setChartValuesSpacing(3);
		mRenderer.addSeriesRenderer(rSeries);

		XYSeriesRenderer goleSe = new XYSeriesRenderer();
		goleSe.setColor(Color.rgb(117, 179, 52));
		
		goleSe.setLineWidth(DeviceUtils.convertDipToPx(getContext(), 3));
		goleSe.setDisplayChartValues(false);
		mRenderer.addSeriesRenderer(goleSe);
		
		
	}
}
