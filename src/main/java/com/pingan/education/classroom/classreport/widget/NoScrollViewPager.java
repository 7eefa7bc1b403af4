/*
 * Adds one switch that, when on, makes both touch handlers return false. The pager then neither
 * intercepts nor handles swipes, so touches reach its pages; setCurrentItem is unaffected.
 */
package com.pingan.education.classroom.classreport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose pages can be switched by code only while setNoScroll(true).
 */
public class NoScrollViewPager extends ViewPager {
    private boolean mNoScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        mNoScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The && short-circuits, so while swiping is off the pager's own touch handling never
        // runs.
        return !mNoScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !mNoScroll && super.onInterceptTouchEvent(ev);
    }
}
