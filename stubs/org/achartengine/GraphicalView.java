// Small working replacement for the chart library's GraphicalView: draws a line chart of the dataset.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Map;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GraphicalView extends View {
    private final XYMultipleSeriesDataset mDataset;
    private final XYMultipleSeriesRenderer mRenderer;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        mDataset = dataset;
        mRenderer = renderer;
    }

    public void repaint() {
        invalidate();
    }

    /**
     * Maps data point (x, y) to screen {x, y} for a view of the given size: the renderer's X and Y
     * axis ranges fill the area inside its margins (top, left, bottom, right), and larger y is
     * higher up. An empty or unset range puts the point in the middle.
     */
    public float[] toScreen(double x, double y, int width, int height) {
        int[] m = mRenderer.getMargins();
        float w = width - m[1] - m[3], h = height - m[0] - m[2];
        return new float[] {
            m[1] + w * fraction(x, mRenderer.getXAxisMin(), mRenderer.getXAxisMax()),
            m[0] + h * (1 - fraction(y, mRenderer.getYAxisMin(), mRenderer.getYAxisMax()))};
    }

    private static float fraction(double v, double min, double max) {
        return max > min ? (float) ((v - min) / (max - min)) : 0.5f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth(), height = getHeight();
        int[] m = mRenderer.getMargins();
        int top = m[0], left = m[1], bottom = height - m[2], right = width - m[3];
        Paint p = mPaint;
        p.setColor(mRenderer.getMarginsColor());
        canvas.drawRect(0, 0, width, top, p);
        canvas.drawRect(0, bottom, width, height, p);
        canvas.drawRect(0, top, left, bottom, p);
        canvas.drawRect(right, top, width, bottom, p);

        // Custom text labels: x ones under the plot area, y ones just above their level.
        float size = mRenderer.getLabelsTextSize();
        boolean grid = mRenderer.isShowCustomTextGrid();
        p.setTextSize(size);
        p.setStrokeWidth(1);
        for (Map.Entry<Double, String> e : mRenderer.getXTextLabels().entrySet()) {
            float x = toScreen(e.getKey(), 0, width, height)[0];
            if (grid) {
                p.setColor(Color.LTGRAY);
                canvas.drawLine(x, top, x, bottom, p);
            }
            p.setColor(mRenderer.getLabelsColor());
            p.setTextAlign(mRenderer.getXLabelsAlign());
            canvas.drawText(e.getValue(), x, bottom + size, p);
        }
        for (Map.Entry<Double, String> e : mRenderer.getYTextLabels().entrySet()) {
            float y = toScreen(0, e.getKey(), width, height)[1];
            if (grid) {
                p.setColor(Color.LTGRAY);
                canvas.drawLine(left, y, right, y, p);
            }
            p.setColor(mRenderer.getLabelsColor());
            p.setTextAlign(mRenderer.getYLabelsAlign());
            canvas.drawText(e.getValue(), left, y - size / 4, p);
        }

        // Series i is drawn with series renderer i, as straight segments, clipped to the plot area.
        int count = Math.min(mDataset.getSeriesCount(), mRenderer.getSeriesRendererCount());
        for (int i = 0; i < count; i++) {
            XYSeries s = mDataset.getSeriesAt(i);
            XYSeriesRenderer r = mRenderer.getSeriesRendererAt(i);
            float radius = Math.max(3, r.getLineWidth());
            p.setColor(r.getColor());
            p.setStrokeWidth(r.getLineWidth());
            canvas.save();
            canvas.clipRect(left, top, right, bottom);
            float[] prev = null;
            for (int k = 0; k < s.getItemCount(); k++) {
                float[] pt = toScreen(s.getX(k), s.getY(k), width, height);
                if (prev != null) {
                    canvas.drawLine(prev[0], prev[1], pt[0], pt[1], p);
                }
                if (r.getPointStyle() == PointStyle.CIRCLE) {
                    canvas.drawCircle(pt[0], pt[1], radius, p);
                }
                prev = pt;
            }
            canvas.restore();
            if (r.isDisplayChartValues()) {
                p.setTextSize(r.getChartValuesTextSize());
                p.setTextAlign(Paint.Align.CENTER);
                for (int k = 0; k < s.getItemCount(); k++) {
                    double y = s.getY(k);
                    float[] pt = toScreen(s.getX(k), y, width, height);
                    String text = y == (long) y ? String.valueOf((long) y) : String.valueOf(y);
                    canvas.drawText(text, pt[0], pt[1] - radius - r.getChartValuesSpacing(), p);
                }
            }
        }
    }
}
