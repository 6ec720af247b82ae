// Small working replacement for the chart library's XYMultipleSeriesRenderer: axis ranges, margins, labels and series renderers.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint.Align;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/** Setters with empty bodies are accepted for the callers but do not affect the drawing. */
public class XYMultipleSeriesRenderer {
    /**
     * Holds the chart settings that GraphicalView reads when it draws. The axis limits start as
     * NaN, so an unset range puts every point in the middle, whereas the library works the range
     * out from the data.
     */
    private double mXMin = Double.NaN, mXMax = Double.NaN, mYMin = Double.NaN, mYMax = Double.NaN;
    private int[] mMargins = new int[4];
    private int mMarginsColor = Color.TRANSPARENT;
    private int mLabelsColor = Color.BLACK;
    private float mLabelsTextSize = 10;
    private Align mXLabelsAlign = Align.CENTER, mYLabelsAlign = Align.LEFT;
    private boolean mShowCustomTextGrid;
    private final TreeMap<Double, String> mXTextLabels = new TreeMap<Double, String>();
    private final TreeMap<Double, String> mYTextLabels = new TreeMap<Double, String>();
    private final ArrayList<XYSeriesRenderer> mRenderers = new ArrayList<XYSeriesRenderer>();

    public void setXTitle(String title) {
    }

    public void setYTitle(String title) {
    }

    public void setXAxisMin(double v) {
        mXMin = v;
    }

    public void setXAxisMax(double v) {
        mXMax = v;
    }

    public void setYAxisMin(double v) {
        mYMin = v;
    }

    public void setYAxisMax(double v) {
        mYMax = v;
    }

    public double getXAxisMin() {
        return mXMin;
    }

    public double getXAxisMax() {
        return mXMax;
    }

    public double getYAxisMin() {
        return mYMin;
    }

    public double getYAxisMax() {
        return mYMax;
    }

    /** Margins in pixels, in the order top, left, bottom, right. */
    public void setMargins(int[] margins) {
        mMargins = margins;
    }

    public int[] getMargins() {
        return mMargins;
    }

    public void setMarginsColor(int color) {
        mMarginsColor = color;
    }

    public int getMarginsColor() {
        return mMarginsColor;
    }

    public void setLabelsColor(int color) {
        mLabelsColor = color;
    }

    public int getLabelsColor() {
        return mLabelsColor;
    }

    public void setLabelsTextSize(float size) {
        mLabelsTextSize = size;
    }

    public float getLabelsTextSize() {
        return mLabelsTextSize;
    }

    public void setXLabelsAlign(Align align) {
        mXLabelsAlign = align;
    }

    public Align getXLabelsAlign() {
        return mXLabelsAlign;
    }

    public void setYLabelsAlign(Align align) {
        mYLabelsAlign = align;
    }

    public Align getYLabelsAlign() {
        return mYLabelsAlign;
    }

    /** Whether a grid line is drawn through each custom text label. */
    public void setShowCustomTextGrid(boolean show) {
        mShowCustomTextGrid = show;
    }

    public boolean isShowCustomTextGrid() {
        return mShowCustomTextGrid;
    }

    public void addXTextLabel(double x, String text) {
        mXTextLabels.put(x, text);
    }

    public Map<Double, String> getXTextLabels() {
        return mXTextLabels;
    }

    public void addYTextLabel(double y, String text) {
        mYTextLabels.put(y, text);
    }

    public Map<Double, String> getYTextLabels() {
        return mYTextLabels;
    }

    /** Renderers pair with the dataset's series by index. */
    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        mRenderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return mRenderers.size();
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return mRenderers.get(index);
    }

    public void setAxesColor(int color) {
    }

    public void setBackgroundColor(int color) {
    }

    public void setYLabels(int count) {
    }

    public void setXLabels(int count) {
    }

    /**
     * Zoom and pan stay off whatever is passed, whereas in the library these let the user zoom and
     * drag the chart.
     */
    public void setZoomEnabled(boolean x, boolean y) {
    }

    public void setPanEnabled(boolean x, boolean y) {
    }

    public void setZoomButtonsVisible(boolean visible) {
    }

    public void setZoomRate(float rate) {
    }

    public void setShowGrid(boolean show) {
    }

    public void setShowLegend(boolean show) {
    }

    public void setFitLegend(boolean fit) {
    }
}
