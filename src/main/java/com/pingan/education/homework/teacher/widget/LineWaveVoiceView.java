/*
 * Draws a centred text with a mirrored row of 12 vertical bars on each side. startRecord starts a
 * tick that reposts itself every 80 ms, bumps a frame counter and redraws. Bar heights come from a
 * sine of the frame and the bar index, so they ripple without reading any audio. stopRecord, and
 * detaching from the window, end the tick, and the bars are then drawn flat.
 */
package com.pingan.education.homework.teacher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The recording sheet's level display: the elapsed time in the middle and a row of bars on each
 * side, which move while recording or playing back and lie flat when stopped.
 */
public class LineWaveVoiceView extends View {
    private static final int BARS = 12;
    private static final long FRAME_MILLIS = 80;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";
    private boolean mRunning;
    private int mFrame;
    /**
     * The tick reposts itself only while mRunning is set. Clearing the flag ends the loop even if
     * one tick is already queued.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mRunning) {
                mFrame++;
                invalidate();
                postDelayed(this, FRAME_MILLIS);
            }
        }
    };

    public LineWaveVoiceView(Context context) {
        this(context, null);
    }

    public LineWaveVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mLinePaint.setColor(0xff3197ff);
        mLinePaint.setStrokeWidth(3 * density);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setColor(0xff333333);
        mTextPaint.setTextSize(16 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** The elapsed time, for example "0:07". */
    public void setText(String text) {
        mText = text == null ? "" : text;
        invalidate();
    }

    public void startRecord() {
        // Without this guard a second call would start a second chain of ticks and make the
        // animation run twice as fast.
        if (!mRunning) {
            mRunning = true;
            post(mTick);
        }
    }

    public void stopRecord() {
        mRunning = false;
        // This drops any queued tick, and invalidate then redraws the bars flat.
        removeCallbacks(mTick);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping here keeps ticks from being posted for a view that is no longer in a window.
        stopRecord();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float centreY = height / 2f;
        // The gap left for the text is its measured width plus one text size on each side.
        float textWidth = mTextPaint.measureText(mText) + mTextPaint.getTextSize() * 2;
        // ascent is negative and descent positive, so subtracting half their sum from centreY
        // centres the glyphs vertically on the line.
        canvas.drawText(mText, width / 2f, centreY - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
        float side = (width - textWidth) / 2f;
        // Each side region holds 12 bars at equal steps. For width 400 and textWidth 100: side =
        // 150, step ≈ 11.5, and the bars stand about 11.5 to 138.5 px in from each edge.
        float step = side / (BARS + 1);
        for (int i = 0; i < BARS; i++) {
            // While running, the level ranges from 0.2 to 1.0, with neighbouring bars 0.6 rad
            // apart in phase; stopped, it is 0.1. For height 100 the half-length is at most 40 px
            // running and 4 px stopped, and never less than 1 px.
            float level = mRunning ? (float) (0.2 + 0.8 * Math.abs(Math.sin((mFrame + i) * 0.6))) : 0.1f;
            float half = Math.max(1, level * height * 0.4f);
            float left = step * (i + 1);
            float right = width - step * (i + 1);
            canvas.drawLine(left, centreY - half, left, centreY + half, mLinePaint);
            canvas.drawLine(right, centreY - half, right, centreY + half, mLinePaint);
        }
    }
}
