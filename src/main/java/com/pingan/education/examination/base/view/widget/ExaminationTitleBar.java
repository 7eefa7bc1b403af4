/*
 * Title bar that puts its own view on the left: a title from the exam_title attribute, with a
 * drop-down icon after it when exam_show_drop is true (default false). That view is passed to
 * setLeftView and the bar gets a white background. Tapping the left view finishes the host
 * Activity when the context is one. The getters expose the title text and the left view so callers
 * can change them after construction.
 */
package com.pingan.education.examination.base.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pingan.education.examination.R;
import com.pingan.education.ui.titlebar.CommonTitleBar;

public class ExaminationTitleBar extends CommonTitleBar {
    private TextView mLeftTitle;
    private View leftBackView;
    public ExaminationTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTitle(context, attrs);
    }
    private void initTitle(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExaminationTitleBar);
        String title = typedArray.getString(R.styleable.ExaminationTitleBar_exam_title);
        Boolean showDrop = typedArray.getBoolean(R.styleable.ExaminationTitleBar_exam_show_drop,false);
        // Inflated without a parent, so the layout is not attached to anything until setLeftView
        // receives it.
        leftBackView = LayoutInflater.from(context).inflate(R.layout.title_left_examination, null, false);
        mLeftTitle = leftBackView.findViewById(R.id.title);
        mLeftTitle.setText(title);
        if(showDrop){
            // Relative drawables place the icon on the end side, which is the right side in
            // left-to-right layouts.
            mLeftTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, 0, R.drawable.icon_drop_down, 0);
        }
        setLeftView(leftBackView);
        setBackgroundColor(ContextCompat.getColor(context, R.color.bg_white));
        typedArray.recycle();
        leftBackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // For any other kind of context, such as a wrapper, the tap does nothing.
                if(context instanceof Activity){
                    ((Activity)context).finish();
                }
            }
        });
    }

    public TextView getTitleView() {
        return mLeftTitle;
    }
    public View getLeftView() {
        return leftBackView;
    }
}
