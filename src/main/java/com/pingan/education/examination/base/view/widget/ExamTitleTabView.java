/*
 * Two-tab switch for a title bar. The tab labels come from the type_left and type_right XML
 * attributes, exam_title_tab_layout is inflated into this view, and the left tab starts selected.
 * Tapping a tab calls selectBtn, which first reports the index (TYPE_LEFT or TYPE_RIGHT) to
 * MyTabChangedListener and then swaps backgrounds and text colors. selectBtn reports even when the
 * tab is already selected and calls the listener without a null check, so setTabChangedListener
 * must come before any tap or call to selectBtn.
 */
package com.pingan.education.examination.base.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pingan.education.examination.R;

/**
 * title中间区域的tab切换的自定义view
 */

public class ExamTitleTabView extends LinearLayout {
    Context mContext;
    MyTabChangedListener mMyTabChangedListener;

    public void setTabChangedListener(MyTabChangedListener myTabChangedListener) {
        this.mMyTabChangedListener = myTabChangedListener;
    }

    public interface MyTabChangedListener {
        void onTabChanged(int pos);
    }

    private TextView mTvTypeLeft;
    private TextView mTvTypeRight;

    public static final int TYPE_LEFT = 0;
    public static final int TYPE_RIGHT = 1;

    /**
     * Colors cached once from resources in initView.
     */
    private int whiteColor;
    private int blueColor;

    public ExamTitleTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExamTitleTabView);
        String typeLeft = typedArray.getString(R.styleable.ExamTitleTabView_type_left);
        String typeRight = typedArray.getString(R.styleable.ExamTitleTabView_type_right);
        // The strings are read before recycle, because the TypedArray must not be used after it is
        // recycled.
        typedArray.recycle();
        // Inflating with this view as root attaches the layout's children to this LinearLayout, so
        // findViewById on the result finds both tabs.
        View view = LayoutInflater.from(context).inflate(R.layout.exam_title_tab_layout, this);
        mTvTypeLeft = view.findViewById(R.id.tv_tab_left);
        mTvTypeRight = view.findViewById(R.id.tv_tab_right);
        mTvTypeLeft.setText(typeLeft);
        mTvTypeRight.setText(typeRight);
        whiteColor = context.getResources().getColor(R.color.white);
        blueColor = context.getResources().getColor(R.color.color_blue_light_268DFF);

        // The start state matches selectBtn(TYPE_LEFT) but does not call the listener. The later
        // setTextColor calls replace the earlier ones, so the unselected tab ends with
        // color_blue_light_24ADFD rather than blueColor.
        mTvTypeLeft.setTextColor(whiteColor);
        mTvTypeRight.setTextColor(blueColor);
        mTvTypeLeft.setBackgroundResource(R.drawable.exam_title_tab_left_checked_bg);
        mTvTypeRight.setBackgroundResource(R.drawable.exam_title_tab_right_unchecked_bg);
        mTvTypeLeft.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        mTvTypeRight.setTextColor(ContextCompat.getColor(mContext, R.color.color_blue_light_24ADFD));
        mTvTypeLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBtn(TYPE_LEFT);
            }
        });

        mTvTypeRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBtn(TYPE_RIGHT);
            }
        });
    }

    public void setTypeLeft(String left) {
        mTvTypeLeft.setText(left);
    }

    public void setTypeRight(String right) {
        mTvTypeRight.setText(right);
    }

    @SuppressLint("ResourceAsColor")
    public void selectBtn(int type) {
        // The listener runs before the restyle, so the tabs still show the old selection while it
        // runs. A type other than 0 or 1 is still reported but changes no styling.
        mMyTabChangedListener.onTabChanged(type);
        switch (type) {
            case TYPE_LEFT:
                mTvTypeLeft.setTextColor(whiteColor);
                mTvTypeRight.setTextColor(blueColor);
                mTvTypeLeft.setBackgroundResource(R.drawable.exam_title_tab_left_checked_bg);
                mTvTypeRight.setBackgroundResource(R.drawable.exam_title_tab_right_unchecked_bg);
                mTvTypeLeft.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                mTvTypeRight.setTextColor(ContextCompat.getColor(mContext, R.color.color_blue_light_24ADFD));
                break;
            case TYPE_RIGHT:
                // Mirror of the left case: the right tab gets the checked background and white
                // text, and the left tab gets the unchecked look.
                mTvTypeLeft.setTextColor(blueColor);
                mTvTypeRight.setTextColor(whiteColor);
                mTvTypeLeft.setBackgroundResource(R.drawable.exam_title_tab_left_unchecked_bg);
                mTvTypeRight.setBackgroundResource(R.drawable.exam_title_tab_right_checked_bg);
                mTvTypeLeft.setTextColor(ContextCompat.getColor(mContext, R.color.color_blue_light_24ADFD));
                mTvTypeRight.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                break;
        }
    }


}
