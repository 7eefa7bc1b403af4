package com.pingan.education.homework.base.view.widght;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A picture with its upload progress drawn over it: a dark veil over the part not yet sent and
 * the percentage in the middle, both gone at 100.
 */
public class ProgressImageView extends AppCompatImageView {
    private final Paint mVeilPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private volatile int mProgress = 100;

    public ProgressImageView(Context context) {
        this(context, null);
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVeilPaint.setColor(0x99000000);
        mTextPaint.setColor(0xffffffff);
        mTextPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Upload progress from 0 to 100; safe to call from any thread. */
    public void setProgress(int percent) {
        mProgress = Math.max(0, Math.min(100, percent));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int progress = mProgress;
        if (progress >= 100) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, height * progress / 100f, width, height, mVeilPaint);
        canvas.drawText(progress + "%", width / 2f, height / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
    }
}
