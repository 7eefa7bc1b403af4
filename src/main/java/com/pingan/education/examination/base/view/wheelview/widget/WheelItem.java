/*
 * One wheel row: a single-line, centred TextView that fills the width at a fixed 44 dp height.
 * WheelView sets its text and restyles it through getTextView.
 */
package com.pingan.education.examination.base.view.wheelview.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The view of one wheel row: a centred text.
 */
public class WheelItem extends FrameLayout {
    private final TextView mTextView;

    public WheelItem(Context context) {
        super(context);
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setSingleLine(true);
        // 44 dp in pixels: at density 2.0 this is 88 px, with the fraction cut off by the int
        // cast.
        int height = (int) (44 * context.getResources().getDisplayMetrics().density);
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    TextView getTextView() {
        return mTextView;
    }
}
