/*
 * Draws a switch as a rounded track filled with the on or off colour, and a white-ish thumb
 * covering one half. The current state's label is drawn on the thumb in the track colour. The
 * constructor installs its own click handler: a tap flips the state and redraws, then calls the
 * checked listener. That listener can read the new state through isChecked. Calling setChecked
 * from code only redraws; it never calls the listener.
 */
package com.pingan.education.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.pingan.education.ui.R;

/**
 * A two-state switch drawn as a track with a sliding thumb, with an optional label per state.
 * A tap flips the state first, then tells the listener.
 */
public class SwitchView extends View {

    /**
     * Takes no arguments; the listener calls isChecked to learn the state after the tap.
     */
    public interface onClickCheckedListener {
        void onClick();
    }

    private boolean mChecked;
    private onClickCheckedListener mListener;
    private final String mTextOff;
    private final String mTextOn;
    private final int mColorOn;
    private final int mColorOff;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchView);
        mTextOff = a.getString(R.styleable.SwitchView_sv_textOff);
        mTextOn = a.getString(R.styleable.SwitchView_sv_textOn);
        mColorOn = a.getColor(R.styleable.SwitchView_sv_colorOn, ContextCompat.getColor(context, R.color.ui_switch_on));
        mColorOff = a.getColor(R.styleable.SwitchView_sv_colorOff, ContextCompat.getColor(context, R.color.ui_switch_off));
        a.recycle();
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        setClickable(true);
        // Set through super so this handler drives the flip. A later setOnClickListener call would
        // replace it, and taps would then stop flipping the state.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!mChecked);
                if (mListener != null) {
                    mListener.onClick();
                }
            }
        });
    }

    public void setChecked(boolean checked) {
        // Redraws only when the state actually changes.
        if (mChecked != checked) {
            mChecked = checked;
            invalidate();
        }
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setOnClickCheckedListener(onClickCheckedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 96 by 28 dp, and resolveSize fits that to the parent's limit or exact size. At
        // density 2 this is 192 by 56 px.
        setMeasuredDimension(resolveSize((int) (96 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // A radius of half the height makes both ends of the track fully round.
        float radius = height / 2f;
        mPaint.setColor(mChecked ? mColorOn : mColorOff);
        mRect.set(0, 0, width, height);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // The thumb sits a tenth of the height inside the track; at a height of 56 px the inset is
        // 5.6 px.
        float inset = height / 10f;
        // At a width of 192 and an inset of 5.6, a checked thumb spans 96 to 186.4 and an
        // unchecked thumb spans 5.6 to 96.
        float thumbLeft = mChecked ? width / 2f : inset;
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.ui_switch_thumb));
        mRect.set(thumbLeft, inset, thumbLeft + width / 2f - inset, height - inset);
        canvas.drawRoundRect(mRect, radius - inset, radius - inset, mPaint);
        String label = mChecked ? mTextOn : mTextOff;
        if (!TextUtils.isEmpty(label)) {
            mPaint.setColor(mChecked ? mColorOn : mColorOff);
            // Moves the baseline down by half of the ascent plus the descent, which centres the
            // text vertically.
            float baseline = height / 2f - (mPaint.descent() + mPaint.ascent()) / 2f;
            // mRect still holds the thumb's bounds here, so the label is centred on the thumb.
            canvas.drawText(label, mRect.centerX(), baseline, mPaint);
        }
    }
}
