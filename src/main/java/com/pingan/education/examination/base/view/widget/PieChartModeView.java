/*
 * Lays out a donut ring on the left and two text blocks beside it. setValue passes the score and
 * the full mark to the inner DonutView, which redraws a gray full ring and a blue arc for the
 * score's share. setValue also writes one line with the score, the lost score and the full mark.
 * setInfoData writes four label-value lines. Every number goes through PublicUtils.changeValueType
 * on its String.valueOf text.
 */
package com.pingan.education.examination.base.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pingan.education.examination.R;
import com.pingan.education.examination.base.util.PublicUtils;

/**
 * The score donut of a subject report: the scored part of the full mark in blue, the lost part in
 * gray, the score in the middle; beside it the class and grade averages and maxima.
 */
public class PieChartModeView extends LinearLayout {
    private final DonutView mDonut;
    private final TextView mScoreText;
    private final TextView mInfoText;

    public PieChartModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.bg_white));
        int padding = dp(12);
        setPadding(padding, padding, padding, padding);
        mDonut = new DonutView(context);
        // The ring is a fixed 140 dp square; the texts take the remaining width through weight 1.
        addView(mDonut, new LayoutParams(dp(140), dp(140)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(dp(20), 0, 0, 0);
        mScoreText = new TextView(context);
        mScoreText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mScoreText.setTextColor(ContextCompat.getColor(context, R.color.color_title));
        texts.addView(mScoreText);
        mInfoText = new TextView(context);
        mInfoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mInfoText.setTextColor(ContextCompat.getColor(context, R.color.color_gray_light_666666));
        texts.addView(mInfoText);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setValue(float loseScore, float fullMarks, float subjectScore) {
        // The donut uses only the score and the full mark; loseScore is only printed.
        mDonut.set(subjectScore, fullMarks);
        mScoreText.setText(getResources().getString(R.string.exam_detail_my_score) + " " + number(subjectScore)
                + "    " + getResources().getString(R.string.exam_detail_lose_score) + " " + number(loseScore)
                + "    " + getResources().getString(R.string.exam_detail_full_marks) + " " + number(fullMarks));
    }

    public void setInfoData(float classAvgScore, float gradeAvgScore, float classMaxScore, float gradeMaxScore) {
        mInfoText.setText(getResources().getString(R.string.exam_detail_class_avg) + " " + number(classAvgScore)
                + "\n" + getResources().getString(R.string.exam_detail_grade_avg) + " " + number(gradeAvgScore)
                + "\n" + getResources().getString(R.string.exam_detail_class_max) + " " + number(classMaxScore)
                + "\n" + getResources().getString(R.string.exam_detail_grade_max) + " " + number(gradeMaxScore));
    }

    private static String number(float value) {
        return PublicUtils.changeValueType(String.valueOf(value));
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private static class DonutView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF mBounds = new RectF();
        private float mScore;
        private float mFull;

        DonutView(Context context) {
            super(context);
            mPaint.setStyle(Paint.Style.STROKE);
        }

        void set(float score, float full) {
            mScore = score;
            mFull = full;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The stroke is an eighth of the width, and the arc rectangle is inset by a whole
            // stroke. A 280 px view gives a 35 px stroke and bounds from 35 to 245, so the ring's
            // outer edge sits 17.5 px inside the view.
            float stroke = getWidth() / 8f;
            mPaint.setStrokeWidth(stroke);
            mBounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
            mPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_gray_light_E0E0E0));
            // The gray full circle is drawn first, so the blue arc covers its scored part.
            canvas.drawArc(mBounds, 0, 360, false, mPaint);
            // With a full mark of 0 or less, only the gray ring is drawn and the division is never
            // reached.
            if (mFull > 0) {
                mPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_blue_light_24ADFD));
                // The arc starts at -90 degrees, the top, and sweeps clockwise. 72 of 100 sweeps
                // 259.2 degrees, and a score above the full mark is capped at a full circle.
                canvas.drawArc(mBounds, -90, 360f * Math.min(1f, mScore / mFull), false, mPaint);
            }
        }
    }
}
