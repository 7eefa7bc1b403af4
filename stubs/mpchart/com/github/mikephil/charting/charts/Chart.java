/* Stand-in for MPAndroidChart 3.0.x (written from this project's callers): the base of the charts, a plain View that draws its data on
 * a Canvas (no renderer classes), the no-data text when it has none, its legend, and the marker over
 * the entry a tap highlights.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<?>> extends View {

    protected T mData;
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private String mNoDataText = "No chart data available.";
    private boolean mTouchEnabled = true;
    private float mDragDecelerationFrictionCoef = 0.9f;
    private IMarker mMarker;
    protected Highlight[] mIndicesToHighlight;
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Drops the data; the chart then shows its no-data text. */
    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        invalidate();
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /**
     * The coefficient is stored unchanged and never read in this stub, which has no drag or fling;
     * MPAndroidChart clamps it to between 0 and 0.999 and uses it to slow a fling.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = coef;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /** null (or empty) removes every highlight. */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            if (mNoDataText != null && !mNoDataText.isEmpty()) {
                mTextPaint.setColor(Color.rgb(247, 189, 51));
                mTextPaint.setTextSize(dp(12));
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            }
            return;
        }
        // The description is kept but never drawn here, whereas MPAndroidChart draws its text at
        // the lower right whenever it is enabled, which it is by default.
        drawData(canvas);
        drawLegend(canvas);
        if (mMarker != null && mIndicesToHighlight != null) {
            for (Highlight highlight : mIndicesToHighlight) {
                Entry entry = getEntryForHighlight(highlight);
                if (entry != null) {
                    MPPointF position = getMarkerPosition(entry, highlight);
                    mMarker.refreshContent(entry, highlight);
                    mMarker.draw(canvas, position.x, position.y);
                }
            }
        }
    }

    /** A tap highlights the entry under it (and shows the marker); a tap on it again removes it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                Highlight highlight = getHighlightByTouchPoint(event.getX(), event.getY());
                if (highlight == null || (mIndicesToHighlight != null && sameEntry(mIndicesToHighlight[0], highlight))) {
                    highlightValues(null);
                } else {
                    highlightValues(new Highlight[]{highlight});
                }
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private static boolean sameEntry(Highlight a, Highlight b) {
        return a.getX() == b.getX() && a.getDataSetIndex() == b.getDataSetIndex();
    }

    /** Draws the data sets. */
    protected abstract void drawData(Canvas canvas);

    /** The entry under a touch point, or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    protected abstract Entry getEntryForHighlight(Highlight highlight);

    /** The point in pixels where the marker of an entry is drawn. */
    protected abstract MPPointF getMarkerPosition(Entry entry, Highlight highlight);

    /** The legend's labels, one per data set or slice. */
    protected abstract List<String> getLegendLabels();

    /** The legend's colours, paired with the labels. */
    protected abstract List<Integer> getLegendColors();

    /**
     * The legend is painted over the chart's area with no room set aside for it, unlike
     * MPAndroidChart, which shrinks the content area by the legend's size.
     */
    private void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled()) {
            return;
        }
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        List<String> allLabels = getLegendLabels();
        List<Integer> allColors = getLegendColors();
        for (int i = 0; i < allLabels.size(); i++) {
            if (allLabels.get(i) != null && !allLabels.get(i).isEmpty()) {
                labels.add(allLabels.get(i));
                colors.add(allColors.get(i));
            }
        }
        if (labels.isEmpty()) {
            return;
        }
        mTextPaint.setTextSize(dp(mLegend.getTextSize()));
        mTextPaint.setColor(mLegend.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float formSize = mLegend.getForm() == Legend.LegendForm.NONE ? 0 : dp(8);
        float spacing = dp(6);
        float lineHeight = Math.max(formSize, mTextPaint.getTextSize()) + spacing;
        boolean vertical = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float width = 0;
        for (String label : labels) {
            float itemWidth = formSize + (formSize > 0 ? spacing : 0) + mTextPaint.measureText(label);
            width = vertical ? Math.max(width, itemWidth) : width + itemWidth + spacing * 2;
        }
        float height = vertical ? lineHeight * labels.size() : lineHeight;
        float x;
        switch (mLegend.getHorizontalAlignment()) {
            case RIGHT:
                x = getWidth() - width - dp(mLegend.getXOffset());
                break;
            case CENTER:
                x = (getWidth() - width) / 2f;
                break;
            default:
                x = dp(mLegend.getXOffset());
                break;
        }
        float y;
        switch (mLegend.getVerticalAlignment()) {
            case TOP:
                y = dp(mLegend.getYOffset());
                break;
            case CENTER:
                y = (getHeight() - height) / 2f;
                break;
            default:
                y = getHeight() - height - dp(mLegend.getYOffset());
                break;
        }
        for (int i = 0; i < labels.size(); i++) {
            if (formSize > 0) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(colors.get(i));
                if (mLegend.getForm() == Legend.LegendForm.CIRCLE) {
                    canvas.drawCircle(x + formSize / 2f, y + lineHeight / 2f, formSize / 2f, mPaint);
                } else {
                    canvas.drawRect(x, y + (lineHeight - formSize) / 2f, x + formSize, y + (lineHeight + formSize) / 2f, mPaint);
                }
            }
            float textX = x + formSize + (formSize > 0 ? spacing : 0);
            canvas.drawText(labels.get(i), textX, y + lineHeight / 2f + mTextPaint.getTextSize() / 3f, mTextPaint);
            if (vertical) {
                y += lineHeight;
            } else {
                x = textX + mTextPaint.measureText(labels.get(i)) + spacing * 2;
            }
        }
    }
}
