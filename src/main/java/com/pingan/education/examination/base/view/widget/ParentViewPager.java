/*
 * On each ACTION_DOWN, checks whether the gesture started on a zoomed ZoomRecyclerView anywhere
 * below this pager. If it did, the pager declines to intercept for the rest of that gesture, so
 * the list gets the drags. Otherwise the ViewPager's own interception applies.
 */
package com.pingan.education.examination.base.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the scoring pages. A zoomed answer-card list keeps horizontal drags for panning,
 * so the pager only takes a swipe that starts outside one.
 */
public class ParentViewPager extends ViewPager {

    private boolean mDownInZoomed;

    public ParentViewPager(Context context) {
        super(context);
    }

    public ParentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            View current = findZoomed(this);
            // The flag is kept until the next down, so the later move events of the same gesture
            // follow the same choice.
            mDownInZoomed = current != null && isTouchInside(current, ev);
        }
        if (mDownInZoomed) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static boolean isTouchInside(View view, MotionEvent ev) {
        int[] location = new int[2];
        // Both the raw touch point and the view location are in screen coordinates, so a list
        // nested at any depth can be compared directly.
        view.getLocationOnScreen(location);
        float x = ev.getRawX();
        float y = ev.getRawY();
        return x >= location[0] && x < location[0] + view.getWidth()
                && y >= location[1] && y < location[1] + view.getHeight();
    }

    private View findZoomed(View view) {
        // The search is depth-first: the first shown view that is zoomed is returned.
        if (view instanceof ZoomRecyclerView && view.isShown() && ((ZoomRecyclerView) view).isZoomed()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findZoomed(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
