/* Stand-in for MPAndroidChart 3.0.x (written from this project's callers): a chart of lines drawn on a Canvas (the only data this
 * project combines): the left and right y axes with their labels, grid and axis lines, the x axis
 * with formatted labels, each line with its circles; a tap highlights the nearest point.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

public class CombinedChart extends Chart<CombinedData> {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private boolean mDrawGridBackground = false;
    private boolean mDrawBorders = false;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;

    private final RectF mContent = new RectF();
    private float mXMin;
    private float mXMax;
    private float mYMin;
    private float mYMax;

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    /**
     * The drag and scale flags are stored but read nowhere in this stub, so the chart never pans
     * or pinch-zooms, unlike MPAndroidChart, where both are on by default and act on touch.
     */
    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    private List<ILineDataSet> sets() {
        return mData == null ? new ArrayList<ILineDataSet>() : mData.getDataSets();
    }

    /** Axis ranges: the set minimum/maximum, else the data's (y with a tenth of room). */
    private void computeRanges() {
        float xMin = Float.MAX_VALUE;
        float xMax = -Float.MAX_VALUE;
        float yMin = Float.MAX_VALUE;
        float yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : sets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                xMin = Math.min(xMin, entry.getX());
                xMax = Math.max(xMax, entry.getX());
                yMin = Math.min(yMin, entry.getY());
                yMax = Math.max(yMax, entry.getY());
            }
        }
        if (xMin > xMax) {
            xMin = 0;
            xMax = 1;
            yMin = 0;
            yMax = 1;
        }
        float yRoom = (yMax - yMin) / 10f;
        mXMin = mXAxis.isAxisMinCustom() ? mXAxis.getAxisMinimum() : xMin;
        mXMax = mXAxis.isAxisMaxCustom() ? mXAxis.getAxisMaximum() : xMax;
        mYMin = mAxisLeft.isAxisMinCustom() ? mAxisLeft.getAxisMinimum() : yMin - yRoom;
        mYMax = mAxisLeft.isAxisMaxCustom() ? mAxisLeft.getAxisMaximum() : yMax + yRoom;
        if (mXMax <= mXMin) {
            mXMin -= 0.5f;
            mXMax += 0.5f;
        }
        if (mYMax <= mYMin) {
            mYMin -= 1f;
            mYMax += 1f;
        }
    }

    /** The label values of a y axis between min and max: evenly spread when forced, else round steps. */
    private static List<Float> yLabels(AxisBase axis, float min, float max) {
        List<Float> values = new ArrayList<>();
        int count = axis.getLabelCount();
        if (axis.isForceLabelsEnabled()) {
            float step = (max - min) / (count - 1);
            for (int i = 0; i < count; i++) {
                values.add(min + step * i);
            }
            return values;
        }
        double raw = (max - min) / (count - 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = raw / magnitude > 5 ? 10 * magnitude : raw / magnitude > 2 ? 5 * magnitude
                : raw / magnitude > 1 ? 2 * magnitude : magnitude;
        if (axis.getGranularity() > 0) {
            step = Math.max(step, axis.getGranularity());
        }
        for (double v = Math.ceil(min / step) * step; v <= max + step / 1000; v += step) {
            values.add((float) v);
        }
        return values;
    }

    /** The x label values: whole steps of the granularity, at most the label count of them. */
    private List<Float> xLabels() {
        List<Float> values = new ArrayList<>();
        float granularity = mXAxis.getGranularity() > 0 ? mXAxis.getGranularity() : 0;
        float step = (mXMax - mXMin) / mXAxis.getLabelCount();
        if (granularity > 0) {
            step = Math.max(granularity, (float) Math.ceil(step / granularity) * granularity);
        }
        if (step <= 0) {
            return values;
        }
        for (float v = (float) Math.ceil(mXMin / step) * step; v <= mXMax + step / 1000; v += step) {
            values.add(v);
        }
        return values;
    }

    private float labelWidth(YAxis axis, List<Float> values) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return dp(8);
        }
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        float width = 0;
        for (float value : values) {
            width = Math.max(width, mTextPaint.measureText(axis.getFormattedLabel(value)));
        }
        return Math.max(dp(axis.getMinWidth()), width + dp(axis.getXOffset()) * 2);
    }

    private float px(float x) {
        return mContent.left + (x - mXMin) / (mXMax - mXMin) * mContent.width();
    }

    private float py(float y) {
        return mContent.bottom - (y - mYMin) / (mYMax - mYMin) * mContent.height();
    }

    @Override
    protected void drawData(Canvas canvas) {
        computeRanges();
        List<Float> leftValues = yLabels(mAxisLeft, mYMin, mYMax);
        // Without a custom minimum or maximum, the right axis repeats the left axis's range,
        // because computeRanges merges every set into one range; MPAndroidChart computes each y
        // axis from the data sets bound to it.
        float rightMin = mAxisRight.isAxisMinCustom() ? mAxisRight.getAxisMinimum() : mYMin;
        float rightMax = mAxisRight.isAxisMaxCustom() ? mAxisRight.getAxisMaximum() : mYMax;
        List<Float> rightValues = yLabels(mAxisRight, rightMin, rightMax);
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        float xLabelHeight = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()
                ? mTextPaint.getFontSpacing() + dp(mXAxis.getYOffset()) : 0;
        boolean xAtBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float pad = dp(8);
        mContent.set(labelWidth(mAxisLeft, leftValues), pad + (xAtBottom ? 0 : xLabelHeight),
                getWidth() - labelWidth(mAxisRight, rightValues), getHeight() - pad - (xAtBottom ? xLabelHeight : 0));
        if (mContent.width() <= 0 || mContent.height() <= 0) {
            return;
        }
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }
        mPaint.setStrokeWidth(dp(1));
        drawYAxis(canvas, mAxisLeft, leftValues, mYMin, mYMax, true);
        drawYAxis(canvas, mAxisRight, rightValues, rightMin, rightMax, false);
        drawXAxis(canvas, xAtBottom);
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.BLACK);
            canvas.drawRect(mContent, mPaint);
        }
        drawLines(canvas);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, List<Float> values, float min, float max, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (float value : values) {
            float y = mContent.bottom - (value - min) / (max - min) * mContent.height();
            if (axis.isDrawGridLinesEnabled()) {
                mPaint.setColor(axis.getGridColor());
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                float x = left ? mContent.left - dp(axis.getXOffset()) : mContent.right + dp(axis.getXOffset());
                canvas.drawText(axis.getFormattedLabel(value), x, y + mTextPaint.getTextSize() / 3f, mTextPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            mPaint.setColor(axis.getAxisLineColor());
            float x = left ? mContent.left : mContent.right;
            canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
        }
    }

    private void drawXAxis(Canvas canvas, boolean atBottom) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        mTextPaint.setColor(mXAxis.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (float value : xLabels()) {
            float x = px(value);
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(mXAxis.getGridColor());
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                float y = atBottom ? mContent.bottom + dp(mXAxis.getYOffset()) + mTextPaint.getTextSize()
                        : mContent.top - dp(mXAxis.getYOffset());
                int save = canvas.save();
                canvas.rotate(mXAxis.getLabelRotationAngle(), x, y);
                canvas.drawText(mXAxis.getFormattedLabel(value), x, y, mTextPaint);
                canvas.restoreToCount(save);
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(mXAxis.getAxisLineColor());
            float y = atBottom ? mContent.bottom : mContent.top;
            canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
        }
    }

    private void drawLines(Canvas canvas) {
        for (ILineDataSet set : sets()) {
            if (set.getEntryCount() == 0) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                if (i == 0) {
                    path.moveTo(px(entry.getX()), py(entry.getY()));
                } else {
                    path.lineTo(px(entry.getX()), py(entry.getY()));
                }
            }
            mPaint.setStyle(Paint.Style.STROKE);
            // Every line is a 1dp straight polyline in the set's first colour; this stub ignores
            // the set's line width, cubic or stepped mode, fill and dashing, all of which
            // MPAndroidChart applies.
            mPaint.setStrokeWidth(dp(1));
            mPaint.setColor(set.getColor(0));
            canvas.drawPath(path, mPaint);
            mTextPaint.setTextSize(dp(mData.getValueTextSize()));
            mTextPaint.setColor(mData.getValueTextColor());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                float x = px(entry.getX());
                float y = py(entry.getY());
                if (set.isDrawCirclesEnabled()) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(set.getCircleColor(i));
                    canvas.drawCircle(x, y, dp(set.getCircleRadius()), mPaint);
                    if (set.getCircleHoleRadius() > 0) {
                        // The hole is always white and is drawn whenever its radius is positive,
                        // where MPAndroidChart uses the set's hole colour and its draw-hole flag.
                        mPaint.setColor(Color.WHITE);
                        canvas.drawCircle(x, y, dp(set.getCircleHoleRadius()), mPaint);
                    }
                }
                if (set.isDrawValuesEnabled()) {
                    // Values are formatted with the left axis's label formatter, not the data
                    // set's value formatter that MPAndroidChart uses.
                    canvas.drawText(mAxisLeft.getFormattedLabel(entry.getY()), x, y - dp(set.getCircleRadius()) - dp(2), mTextPaint);
                }
            }
        }
    }

    /** The point nearest the tap along x (then y): its x and y, and the index of its line. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        List<ILineDataSet> sets = sets();
        for (int s = 0; s < sets.size(); s++) {
            ILineDataSet set = sets.get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                float distance = Math.abs(px(entry.getX()) - x) * 1000 + Math.abs(py(entry.getY()) - y);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(entry.getX(), entry.getY(), s);
                }
            }
        }
        return best;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight highlight) {
        List<ILineDataSet> sets = sets();
        if (highlight.getDataSetIndex() < 0 || highlight.getDataSetIndex() >= sets.size()) {
            return null;
        }
        ILineDataSet set = sets.get(highlight.getDataSetIndex());
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (set.getEntryForIndex(i).getX() == highlight.getX()) {
                return set.getEntryForIndex(i);
            }
        }
        return null;
    }

    @Override
    protected MPPointF getMarkerPosition(Entry entry, Highlight highlight) {
        return new MPPointF(px(entry.getX()), py(entry.getY()));
    }

    @Override
    protected List<String> getLegendLabels() {
        List<String> labels = new ArrayList<>();
        for (ILineDataSet set : sets()) {
            labels.add(set.getLabel());
        }
        return labels;
    }

    @Override
    protected List<Integer> getLegendColors() {
        List<Integer> colors = new ArrayList<>();
        for (ILineDataSet set : sets()) {
            colors.add(set.getColor(0));
        }
        return colors;
    }
}
