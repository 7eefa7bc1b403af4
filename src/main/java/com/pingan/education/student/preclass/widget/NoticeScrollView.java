/*
 * Cycles a list of notices through a TextSwitcher of single-line TextViews, using a main-thread
 * handler that advances every SHOW_MS. The timer runs only while there is more than one notice.
 * setNotices and attaching to a window restart it, and detaching stops it.
 */
package com.pingan.education.student.preclass.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows notices one after another, each for a few seconds.
 */
public class NoticeScrollView extends TextSwitcher {
    private static final long SHOW_MS = 3000;
    private final List<String> mNotices = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mIndex;
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            // Wraps to 0 after the last notice: with 3 notices the index goes 0, 1, 2, 0.
            mIndex = (mIndex + 1) % mNotices.size();
            setText(mNotices.get(mIndex));
            mHandler.postDelayed(this, SHOW_MS);
        }
    };

    public NoticeScrollView(Context context) {
        this(context, null);
    }

    public NoticeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(() -> {
            TextView text = new TextView(getContext());
            text.setSingleLine(true);
            return text;
        });
    }

    public void setNotices(List<String> notices) {
        // Removing the pending tick first keeps a single mNext in the handler queue, so the cycle
        // never speeds up.
        mHandler.removeCallbacks(mNext);
        mNotices.clear();
        if (notices != null) {
            mNotices.addAll(notices);
        }
        mIndex = 0;
        // A null or empty list shows empty text and starts no timer. A single notice is shown
        // without cycling.
        setText(mNotices.isEmpty() ? "" : mNotices.get(0));
        if (mNotices.size() > 1) {
            mHandler.postDelayed(mNext, SHOW_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removes any tick left from before the detach so that reattaching does not queue a second
        // one.
        mHandler.removeCallbacks(mNext);
        if (mNotices.size() > 1) {
            mHandler.postDelayed(mNext, SHOW_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mNext);
    }
}
