/*
 * Draws a circular progress ring with a centred score and a trailing percent sign. onSizeChanged
 * derives every size from the view width and builds the ring rectangle and gradient shader, so the
 * ring is sized only after the first layout pass. setProgress and setScore store new values and
 * request a redraw. The ring is two arcs that both start at the top: a flat background arc for the
 * unfilled share and a round-capped gradient arc for the filled share.
 */
package com.pingan.education.homework.teacher.report.allclass.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.pingan.education.homework.R;

public class CircleTextView extends View {
    private RectF mOval = new RectF();
    private Paint mCirclePaint1;
    private Paint mCirclePaint2;
    private Paint mScorePaint;
    private Paint mUnitPaint;
    private LinearGradient mShader;
    private int mStrokeWidth;
    private String mScore = "00";
    private float mProgress;
    private int mWith;

    public CircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCirclePaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint1.setColor(getResources().getColor(R.color.colorPrimary));
        mCirclePaint1.setStyle(Paint.Style.STROKE);
        mCirclePaint1.setStrokeCap(Paint.Cap.ROUND);

        mCirclePaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint2.setColor(Color.parseColor("#F5F1F4"));
        mCirclePaint2.setStyle(Paint.Style.STROKE);

        mScorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mScorePaint.setColor(Color.parseColor("#3C9FFF"));
        mScorePaint.setStyle(Paint.Style.STROKE);
        mScorePaint.setTextAlign(Paint.Align.CENTER);

        mUnitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mUnitPaint.setColor(Color.parseColor("#33A4FE"));
        mUnitPaint.setStyle(Paint.Style.STROKE);
        mUnitPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWith = getWidth();
        // Stroke width is a fixed share of the width, using integer division: a 220 px view gets a
        // 20 px ring, a score text size of 55 and a unit text size of 27.
        mStrokeWidth = mWith / 11;
        mCirclePaint1.setStrokeWidth(mStrokeWidth);
        mCirclePaint2.setStrokeWidth(mStrokeWidth);

        mScorePaint.setTextSize(mWith / 4);
        mScorePaint.setFakeBoldText(true);
        mUnitPaint.setTextSize(mWith / 8);
        // Must come after the stroke width is set, because the oval is inset by it. The shader
        // below reads the new oval bounds, so it must come after this call.
        updateOval();
        // The gradient runs vertically from the oval's top to its bottom, so the filled arc
        // changes shade down the view rather than along the sweep.
        mShader = new LinearGradient(mOval.left, mOval.top, mOval.left, mOval.bottom,
                Color.parseColor("#4D7DF8"), Color.parseColor("#66B4FB"), Shader.TileMode.MIRROR);
        mCirclePaint1.setShader(mShader);
    }

    private void updateOval() {
        int xp = getPaddingLeft() + getPaddingRight();
        int yp = getPaddingBottom() + getPaddingTop();
        // Insetting by a full stroke width on each side keeps the stroked ring, which straddles
        // the oval's edge, inside the padded area.
        mOval = new RectF(getPaddingLeft() + mStrokeWidth,
                getPaddingTop() + mStrokeWidth,
                getPaddingLeft() + (getWidth() - xp) - mStrokeWidth,
                getPaddingTop() + (getHeight() - yp) - mStrokeWidth);
    }

    /**
     * mProgress is a fraction of a full turn. At 0.25 the background arc starts at 0 degrees and
     * sweeps 270, and the filled arc starts at -90 (the top) and sweeps 90 clockwise, so the two
     * meet without overlapping.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //先将未选中部分的弧形画出来
        canvas.drawArc(mOval, 360 * mProgress - 90, 360 - 360 * mProgress, false, mCirclePaint2);
        //然后将选中部分的弧形画出来
        canvas.drawArc(mOval, -90f, 360 * mProgress, false, mCirclePaint1);
        //算出分数文字y坐标，使字体居中
        Paint.FontMetricsInt scoreFm = mScorePaint.getFontMetricsInt();
        // drawText takes a baseline, not a top. Adding the oval's top and bottom, subtracting the
        // font metrics' top and bottom, and halving puts the glyph box's middle on the oval's
        // centre line. The score is then shifted left by width/17 in integer division, which is 12
        // px at width 220.
        int upY = (int) ((mOval.bottom + mOval.top - scoreFm.bottom - scoreFm.top) / 2);
        //先画分数的数值
        canvas.drawText(mScore, mOval.centerX() - mWith / 17, upY, mScorePaint);
        //再画%单位符号。单位位置根据分数长度设置
        if (mScore.length() >= 3) {
            // Longer scores reach further right, so the percent sign moves out with them. At width
            // 220 it sits about 44, 31 or 20 px right of centre for three, two or one characters,
            // and an empty score draws no sign.
            canvas.drawText("%", mOval.centerX() + mWith / 5.0f, upY, mUnitPaint);
        } else if (mScore.length() >= 2) {
            canvas.drawText("%", mOval.centerX() + mWith / 7.0f, upY, mUnitPaint);
        } else if (mScore.length() >= 1) {
            canvas.drawText("%", mOval.centerX() + mWith / 11.0f, upY, mUnitPaint);
        }
    }

    /**
     * Expects a fraction where 1 fills the whole ring, not a 0–100 value. postInvalidate lets this
     * be called from a non-UI thread.
     */
    public void setProgress(float percent) {
        mProgress = percent;
        postInvalidate();
    }

    /**
     * The default "00" takes the two-character branch for the percent sign's position.
     */
    public void setScore(String score) {
        mScore = score;
        postInvalidate();
    }
}
