/*
 * Draws a full track ring, then a progress arc that starts at the top and sweeps clockwise, then
 * the percentage text in the middle, all sized from the view's smaller side. setValue is the only
 * input: it clamps the value, updates the accessibility description and redraws.
 */
package com.pingan.education.student.preclass.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled to a percentage, with the percentage written inside.
 */
public class CircleProgressBar extends View {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mValue;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        // Strokes are 6dp wide and the text is 16dp, each converted to pixels with the screen
        // density.
        mTrackPaint.setStrokeWidth(6 * density);
        mTrackPaint.setColor(Color.parseColor("#E6EEF5"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(6 * density);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.parseColor("#3CA9FF"));
        mTextPaint.setColor(Color.parseColor("#333333"));
        mTextPaint.setTextSize(16 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * percent is clamped to 0..100.
     */
    public void setValue(int percent) {
        // For example, 130 becomes 100 and -5 becomes 0, so the sweep never exceeds a full circle.
        mValue = Math.max(0, Math.min(100, percent));
        setContentDescription(mValue + "%");
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by a whole stroke width, more than the half width a centred stroke
        // needs. This keeps the ring inside a square of side min(width, height) anchored at the
        // top-left corner.
        float inset = mTrackPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        mOval.set(inset, inset, size - inset, size - inset);
        canvas.drawArc(mOval, 0, 360, false, mTrackPaint);
        // -90 degrees starts the arc at twelve o'clock. A value of 75 sweeps 270 degrees.
        canvas.drawArc(mOval, -90, 360f * mValue / 100, false, mProgressPaint);
        // Moving the baseline down by half of (ascent + descent) centres the glyphs vertically on
        // the ring's middle.
        canvas.drawText(mValue + "%", size / 2, size / 2 - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
    }
}
