/*
 * Horizontal tab strip with at most one child selected: tabs are TextViews built from a titles
 * array, or children the layout adds, and each child gets the tab colour state list and a click
 * handler as it is added. setSelected updates every child's selected state, redraws and notifies
 * the listener, and dispatchDraw then paints a 2dp indicator under the selected tab on top of the
 * children.
 */
package com.pingan.education.ui.tabbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pingan.education.ui.R;

/**
 * A row of tabs, one selected. Tabs come from the tabTitles string array or, without it, are the
 * child views declared in the layout (tab i = child i).
 */
public class CommonTabBar extends LinearLayout {

    public interface OnTabListener {
        void onTabClick(int tabIndex);
    }

    private OnTabListener mOnTabListener;
    /**
     * -1 means no tab is selected, so no indicator is drawn until setSelected runs.
     */
    private int mSelectedIndex = -1;
    private ColorStateList mTabTextColor;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mIndicatorHeight;

    public CommonTabBar(Context context) {
        this(context, null);
    }

    public CommonTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Clears the will-not-draw flag so the bar's own drawing pass runs, not just its
        // children's.
        setWillNotDraw(false);
        mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTabBar);
        mTabTextColor = a.getColorStateList(R.styleable.CommonTabBar_tabTextColor);
        // Without tabTextColor, selected tabs take the selected colour; the empty state set
        // matches every other state and gives the normal colour.
        if (mTabTextColor == null) {
            mTabTextColor = new ColorStateList(
                    new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                    new int[]{ContextCompat.getColor(context, R.color.ui_tab_text_selected),
                            ContextCompat.getColor(context, R.color.ui_tab_text_normal)});
        }
        // 0 means unset; tabs then keep the TextView default size.
        float textSize = a.getDimension(R.styleable.CommonTabBar_tabTextSize, 0);
        mIndicatorPaint.setColor(a.getColor(R.styleable.CommonTabBar_tabIndicatorColor,
                ContextCompat.getColor(context, R.color.ui_tab_text_selected)));
        CharSequence[] titles = a.getTextArray(R.styleable.CommonTabBar_tabTitles);
        a.recycle();
        // Without titles no tabs are built here; children inflated from the layout become the tabs
        // through onViewAdded.
        if (titles != null) {
            for (CharSequence title : titles) {
                TextView tab = new TextView(context);
                tab.setText(title);
                tab.setGravity(Gravity.CENTER);
                if (textSize > 0) {
                    tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                // Width 0 with weight 1, so titled tabs share the width equally; addView also
                // triggers onViewAdded, which colours and wires the tab.
                addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // The index is read here only for the initial selected state; the click handler looks it
        // up again, so it follows the child if positions shift.
        final int index = indexOfChild(child);
        if (child instanceof TextView) {
            ((TextView) child).setTextColor(mTabTextColor);
        }
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(indexOfChild(v));
            }
        });
        // A child added at the selected index, e.g. index 2 while mSelectedIndex is 2, starts
        // selected.
        child.setSelected(index == mSelectedIndex);
    }

    public void setOnTabListener(OnTabListener listener) {
        mOnTabListener = listener;
    }

    /**
     * Marks tab index selected and the others not, and tells the tab listener, as a tap does.
     */
    public void setSelected(int index) {
        // There is no range check: an out-of-range index deselects every tab, draws no indicator
        // and still reaches the listener.
        mSelectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        invalidate();
        if (mOnTabListener != null) {
            // The listener fires for calls from code as well as taps.
            mOnTabListener.onTabClick(index);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Skips the indicator for -1 and for indices past the last child.
        if (mSelectedIndex >= 0 && mSelectedIndex < getChildCount()) {
            View tab = getChildAt(mSelectedIndex);
            // The indicator spans the tab's left to right edge over the bottom mIndicatorHeight
            // pixels of the bar.
            canvas.drawRect(tab.getLeft(), getHeight() - mIndicatorHeight, tab.getRight(), getHeight(),
                    mIndicatorPaint);
        }
    }
}
