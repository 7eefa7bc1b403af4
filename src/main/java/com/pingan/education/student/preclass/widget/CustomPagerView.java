/*
 * Wraps a ViewPager built in code whose adapter serves views from one list owned by this class.
 * refresh replaces that list and rebuilds the pages. Both switchPage and user swipes report
 * through the pager's page-change listener. The pages are the caller's own view objects, attached
 * to the pager as it needs them.
 */
package com.pingan.education.student.preclass.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipeable pages given as views; a page turned by the user is reported to the listener.
 */
public class CustomPagerView extends FrameLayout {
    private final ViewPager mViewPager;
    private final List<View> mPages = new ArrayList<>();
    private OnPagerListener mListener;

    public CustomPagerView(Context context) {
        this(context, null);
    }

    public CustomPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        // A generated id gives the pager an id of its own, which it needs to save and restore its
        // state.
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mViewPager.setAdapter(new PagesAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mListener != null) {
                    mListener.onSwitchPage(position);
                }
            }
        });
    }

    public interface OnPagerListener {
        void onSwitchPage(int index);
    }

    public void setOnPagerListener(OnPagerListener listener) {
        mListener = listener;
    }

    /**
     * The caller's list is copied, so later changes to it need another refresh before they show.
     */
    public void refresh(List<View> pages) {
        mPages.clear();
        mPages.addAll(pages);
        mViewPager.getAdapter().notifyDataSetChanged();
    }

    public void switchPage(int index) {
        // setCurrentItem also fires onPageSelected when the index changes, so the listener hears
        // switches made from code as well as swipes.
        mViewPager.setCurrentItem(index);
    }

    private class PagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = mPages.get(position);
            // A page still attached elsewhere, such as the container it had before a refresh, is
            // detached first, because a view can have only one parent.
            if (page.getParent() != null) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes every notifyDataSetChanged destroy and rebuild the live pages,
            // so a refresh with new views takes effect.
            return POSITION_NONE;
        }
    }
}
