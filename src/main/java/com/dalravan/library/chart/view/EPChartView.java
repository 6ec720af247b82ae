/*
 * Shows a chart inside a RelativeLayout. Subclasses build the chart view in create and may set up
 * the renderer in initRenderer. Callers add series with setData and then call show, which builds
 * the chart from the shared dataset and renderer and replaces any earlier chart child. clear swaps
 * in a new empty dataset and renderer.
 */
package com.dalravan.library.chart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import org.achartengine.GraphicalView;
import org.achartengine.model.RangeCategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public abstract class EPChartView extends RelativeLayout {
    protected XYMultipleSeriesDataset mDataset;
    protected XYMultipleSeriesRenderer mRenderer;
    protected GraphicalView mChartView;
    protected RangeCategorySeries mSeries;

    protected abstract GraphicalView create(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer);

    public EPChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public EPChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EPChartView(Context context) {
        super(context);
        init();
    }

    /**
     * Every constructor runs this, so an initRenderer override runs before the subclass's own
     * field initializers and constructor body.
     */
    protected void init() {
        this.mDataset = new XYMultipleSeriesDataset();
        this.mRenderer = new XYMultipleSeriesRenderer();
        initRenderer(this.mRenderer);
    }

    /**
     * Replaces the dataset and renderer with new empty ones but leaves the current chart child in
     * place; call setData and show again to display the reset state.
     */
    public void clear() {
        init();
    }

    protected void initRenderer(XYMultipleSeriesRenderer renderer) {
    }

    /**
     * Appends to the current dataset without removing earlier series, so two calls with two series
     * each leave four.
     */
    public void setData(ArrayList<XYSeries> list) {
        for (XYSeries series : list) {
            this.mDataset.addSeries(series);
        }
    }

    public void show() {
        // Removing the old view keeps a single chart child across repeated show() calls.
        if (this.mChartView != null) {
            removeView(this.mChartView);
        }
        this.mChartView = create(this.mDataset, this.mRenderer);
        addView(this.mChartView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Does nothing until show has created a chart.
     */
    public void repaint() {
        if (this.mChartView != null) {
            this.mChartView.repaint();
        }
    }

    /**
     * Applies only to the current renderer, and clear replaces it, so these values must be set
     * again after clearing.
     */
    protected void setChartSettings(String xTitle, String yTitle, double xMin, double xMax, double yMin, double yMax) {
        this.mRenderer.setXTitle(xTitle);
        this.mRenderer.setYTitle(yTitle);
        this.mRenderer.setXAxisMin(xMin);
        this.mRenderer.setXAxisMax(xMax);
        this.mRenderer.setYAxisMin(yMin);
        this.mRenderer.setYAxisMax(yMax);
    }
}
