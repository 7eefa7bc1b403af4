/*
 * A horizontal scroll view whose only child is a LinearLayout strip of equally weighted TextView
 * tabs. The tabs are built from the pager's adapter each time setViewPager runs. Selection flows
 * one way: a tap on a tab sets the pager's current item. The pager's page-change callback then
 * calls select, which recolours the tabs, scrolls the chosen tab towards the centre and
 * invalidates. onDraw then paints the underline under the pager's current tab. If the adapter's
 * count or titles change later, setViewPager must be called again to rebuild the tabs.
 */
package com.pingan.education.homework.teacher.widget.smarttablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A tab strip for a ViewPager: one tab per page titled by the adapter's page title, the current
 * tab highlighted and underlined, and a tap on a tab switching to its page.
 */
public class SmartTabLayout extends HorizontalScrollView {
    private static final int COLOR_SELECTED = 0xff3197ff;
    private static final int COLOR_NORMAL = 0xff666666;

    private final LinearLayout mStrip;
    private final Paint mIndicatorPaint = new Paint();
    private ViewPager mViewPager;
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the strip to the scroll view's size, and each tab has width 0 and
        // weight 1, so the tabs split that width equally.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this call the underline would never be
        // painted.
        setWillNotDraw(false);
        mStrip = new LinearLayout(context);
        mStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(mStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(COLOR_SELECTED);
    }

    public void setViewPager(ViewPager viewPager) {
        // The listener is removed from the previous pager so that its page changes no longer drive
        // this strip.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        mStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // With no adapter the strip stays empty and no listener is attached. mViewPager is still
        // set, but onDraw finds no tab to underline.
        if (adapter == null) {
            return;
        }
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Each tab captures its own index for its click handler.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap only moves the pager. Highlighting happens when the pager reports
                    // the change through onPageSelected.
                    mViewPager.setCurrentItem(position);
                }
            });
            mStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(mPageListener);
        // onPageSelected fires only on changes, so the page that is current at binding time is
        // highlighted here.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < mStrip.getChildCount(); i++) {
            TextView tab = (TextView) mStrip.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        // getChildAt returns null for an index outside the strip, for example when the strip is
        // empty, so no scroll happens then.
        View selected = mStrip.getChildAt(position);
        if (selected != null) {
            // The scroll target is the tab's left edge minus half the spare width, which centres
            // the tab; it is clamped at 0. Example: view width 360, tab left 400 and width 120
            // give 400 − 120 = 280.
            smoothScrollTo(Math.max(0, selected.getLeft() - (getWidth() - selected.getWidth()) / 2), 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewPager == null) {
            return;
        }
        // The underline follows the pager's current item rather than the argument of the last
        // select. It is a 2 dp bar at the bottom, spanning the tab's left and right edges.
        View selected = mStrip.getChildAt(mViewPager.getCurrentItem());
        if (selected != null) {
            float thickness = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(selected.getLeft(), getHeight() - thickness, selected.getRight(), getHeight(), mIndicatorPaint);
        }
    }
}
