/* Stand-in for MPAndroidChart 3.0.x (written from this project's callers): a pie (or donut) chart drawn on a Canvas: one slice per
 * entry in its colour from the rotation angle on, the hole and its transparent ring, the centre
 * text, the values (as percentages when set) and entry labels; a tap highlights a slice.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws a pie or donut from one data set. Each slice's angle comes from the entry's absolute
 * value, and slices are laid out from the rotation angle. The hole, the values and labels, and the
 * centre text are drawn over the slices, and a tap is mapped to a slice by its angle.
 */
public class PieChart extends Chart<PieData> {

    private boolean mUsePercentValues = false;
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private CharSequence mCenterText = "";
    private float mCenterTextSize = 12f;
    private int mCenterTextColor = Color.BLACK;
    private float mCenterTextRadiusPercent = 100f;
    private boolean mDrawCenterText = true;
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;
    private boolean mHighlightPerTap = true;
    private boolean mDrawEntryLabels = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    /** In percent of the radius. */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    /** In percent of the radius. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
    }

    /** In dp. */
    public void setCenterTextSize(float size) {
        mCenterTextSize = size;
    }

    public void setCenterTextColor(int color) {
        mCenterTextColor = color;
    }

    /** The share of the hole the centre text may span; 0 or less leaves it unbounded. */
    public void setCenterTextRadiusPercent(float percent) {
        mCenterTextRadiusPercent = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock (-90 or 270: the top). */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        // The value is stored but never read here, so dragging never turns the chart, unlike
        // MPAndroidChart, which rotates the pie on drag while this is enabled.
        mRotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTap = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    private float radius() {
        float shift = mData != null && mData.getDataSet() != null ? dp(mData.getDataSet().getSelectionShift()) : 0;
        return Math.max(0, Math.min(getWidth(), getHeight()) / 2f - shift);
    }

    private float total(PieDataSet set) {
        float total = 0;
        for (PieEntry entry : set.getEntries()) {
            total += Math.abs(entry.getValue());
        }
        return total;
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = radius();
        float total = set == null ? 0 : total(set);
        if (set != null && total > 0) {
            int nonZero = 0;
            for (PieEntry entry : set.getEntries()) {
                if (entry.getValue() != 0) {
                    nonZero++;
                }
            }
            float spaceAngle = nonZero > 1 && radius > 0 ? (float) Math.toDegrees(dp(set.getSliceSpace()) / radius) : 0;
            int highlighted = mIndicesToHighlight == null ? -1 : (int) mIndicesToHighlight[0].getX();
            float angle = mRotationAngle;
            mPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < set.getEntryCount(); i++) {
                float sweep = Math.abs(set.getEntryForIndex(i).getValue()) / total * 360f;
                if (sweep > 0) {
                    float shift = i == highlighted ? dp(set.getSelectionShift()) : 0;
                    double middle = Math.toRadians(angle + sweep / 2f);
                    float dx = (float) Math.cos(middle) * shift;
                    float dy = (float) Math.sin(middle) * shift;
                    mPaint.setColor(set.getColor(i));
                    RectF oval = new RectF(cx - radius + dx, cy - radius + dy, cx + radius + dx, cy + radius + dy);
                    canvas.drawArc(oval, angle + spaceAngle / 2f, Math.max(0, sweep - spaceAngle), true, mPaint);
                }
                angle += sweep;
            }
        }
        if (mDrawHole) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mTransparentCircleColor);
            mPaint.setAlpha(mTransparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * mTransparentCircleRadiusPercent / 100f, mPaint);
            mPaint.setColor(mHoleColor);
            canvas.drawCircle(cx, cy, radius * mHoleRadiusPercent / 100f, mPaint);
        }
        if (set != null && total > 0) {
            drawValuesAndLabels(canvas, set, total, cx, cy, radius);
        }
        if (mDrawCenterText && mCenterText.length() > 0) {
            mTextPaint.setColor(mCenterTextColor);
            mTextPaint.setTextSize(dp(mCenterTextSize));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            String text = mCenterText.toString();
            float maxWidth = mCenterTextRadiusPercent > 0 ? 2 * radius * (mDrawHole ? mHoleRadiusPercent / 100f : 1f) * mCenterTextRadiusPercent / 100f : 0;
            List<String> lines = new ArrayList<>();
            for (String line : text.split("\n")) {
                while (maxWidth > 0 && line.length() > 1 && mTextPaint.measureText(line) > maxWidth) {
                    int count = Math.max(1, mTextPaint.breakText(line, true, maxWidth, null));
                    lines.add(line.substring(0, count));
                    line = line.substring(count);
                }
                lines.add(line);
            }
            float lineHeight = mTextPaint.getFontSpacing();
            float y = cy - lineHeight * (lines.size() - 1) / 2f - (mTextPaint.ascent() + mTextPaint.descent()) / 2f;
            for (String line : lines) {
                canvas.drawText(line, cx, y, mTextPaint);
                y += lineHeight;
            }
        }
    }

    private void drawValuesAndLabels(Canvas canvas, PieDataSet set, float total, float cx, float cy, float radius) {
        boolean drawValues = set.isDrawValuesEnabled() && mData.getValueTextSize() > 0;
        if (!drawValues && !mDrawEntryLabels) {
            return;
        }
        float inner = mDrawHole ? radius * mHoleRadiusPercent / 100f : 0;
        float labelRadius = inner + (radius - inner) / 2f;
        if (!mDrawHole) {
            labelRadius = radius * 0.7f;
        }
        IValueFormatter formatter = mData.getValueFormatter();
        DecimalFormat plain = new DecimalFormat("#0.#");
        float angle = mRotationAngle;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = Math.abs(entry.getValue()) / total * 360f;
            if (sweep > 0) {
                double middle = Math.toRadians(angle + sweep / 2f);
                float x = cx + (float) Math.cos(middle) * labelRadius;
                float y = cy + (float) Math.sin(middle) * labelRadius;
                if (drawValues) {
                    float value = mUsePercentValues ? entry.getValue() / total * 100f : entry.getValue();
                    String text = formatter != null ? formatter.getFormattedValue(value, entry, 0) : plain.format(value);
                    mTextPaint.setTextSize(dp(mData.getValueTextSize()));
                    mTextPaint.setColor(mData.getValueTextColor());
                    canvas.drawText(text, x, y, mTextPaint);
                    y += mTextPaint.getFontSpacing();
                }
                if (mDrawEntryLabels && entry.getLabel() != null) {
                    // Entry labels are drawn at a fixed 10 dp in white, whereas MPAndroidChart
                    // uses 13 dp by default and lets setEntryLabelTextSize and setEntryLabelColor
                    // change both.
                    mTextPaint.setTextSize(dp(10));
                    mTextPaint.setColor(Color.WHITE);
                    canvas.drawText(entry.getLabel(), x, y, mTextPaint);
                }
            }
            angle += sweep;
        }
    }

    /** The slice under the point: its index as x and its value as y. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        PieDataSet set = mData.getDataSet();
        if (!mHighlightPerTap || set == null) {
            return null;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float distance = (float) Math.hypot(x - cx, y - cy);
        float radius = radius();
        if (distance > radius || (mDrawHole && distance < radius * mHoleRadiusPercent / 100f)) {
            return null;
        }
        float total = total(set);
        if (total <= 0) {
            return null;
        }
        float touchAngle = (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
        float relative = ((touchAngle - mRotationAngle) % 360f + 360f) % 360f;
        float angle = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            angle += Math.abs(set.getEntryForIndex(i).getValue()) / total * 360f;
            if (relative < angle) {
                return new Highlight(i, set.getEntryForIndex(i).getValue(), 0);
            }
        }
        return null;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight highlight) {
        PieDataSet set = mData.getDataSet();
        int index = (int) highlight.getX();
        return set == null || index < 0 || index >= set.getEntryCount() ? null : set.getEntryForIndex(index);
    }

    @Override
    protected MPPointF getMarkerPosition(Entry entry, Highlight highlight) {
        // This always returns the chart's centre, whereas MPAndroidChart places the marker out
        // along the middle of the highlighted slice.
        return new MPPointF(getWidth() / 2f, getHeight() / 2f);
    }

    @Override
    protected List<String> getLegendLabels() {
        List<String> labels = new ArrayList<>();
        if (mData != null && mData.getDataSet() != null) {
            for (PieEntry entry : mData.getDataSet().getEntries()) {
                labels.add(entry.getLabel());
            }
        }
        return labels;
    }

    @Override
    protected List<Integer> getLegendColors() {
        List<Integer> colors = new ArrayList<>();
        if (mData != null && mData.getDataSet() != null) {
            for (int i = 0; i < mData.getDataSet().getEntryCount(); i++) {
                colors.add(mData.getDataSet().getColor(i));
            }
        }
        return colors;
    }
}
