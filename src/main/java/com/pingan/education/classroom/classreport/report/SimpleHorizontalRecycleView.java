/*
 * A RecyclerView that watches its own scrolling and calls the registered listener when the last
 * visible item moves forward to within five items of the end during a positive-dx scroll. Once a
 * load fires, the loading flag blocks further calls until the owner calls onLoadMoreComplete. The
 * layout manager must be a LinearLayoutManager, because the last visible position is read through
 * that cast.
 */
package com.pingan.education.classroom.classreport.report;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 简单的水平滚动列表，向右滚动到接近末尾时触发加载更多
 */

public class SimpleHorizontalRecycleView extends RecyclerView {

    private int mLastVisibleItem;
    private int mTotalItemCount;
    /**
     * 上拉加载更多临时的可见item position
     */
    private int mTempLastVisibleItem = 0;
    /**
     * Set when a load fires. Only onLoadMoreComplete clears it, so while it is true no further
     * load is requested.
     */
    private boolean mLoading = false;

    private OnLoadMoreListener mOnLoadMoreListener;

    public SimpleHorizontalRecycleView(Context context) {
        this(context, null);
    }

    public SimpleHorizontalRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleHorizontalRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mLastVisibleItem = getLastVisibleItemPosition();
                mTotalItemCount = getLayoutManager().getItemCount();
                // Fires only if the last visible position moved past the one seen at the previous
                // callback, so scrolling back or re-laying out without progress does nothing.
                if (mLastVisibleItem > mTempLastVisibleItem && !mLoading) {
                    // Example: with 30 items the threshold is 25, so last visible position 25 with
                    // dx > 0 triggers a load.
                    if (mLastVisibleItem >= mTotalItemCount - 5 && dx > 0) {
                        mLoading = true;
                        onLoadMore();
                    }
                }
                // Updated on every callback, even while loading, so the next comparison is against
                // the latest position.
                mTempLastVisibleItem = mLastVisibleItem;
            }
        });
    }

    /**
     * 获取最后一个可见位置
     */
    private int getLastVisibleItemPosition() {
        return ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
    }

    public interface OnLoadMoreListener {
        void onLoadMore(RecyclerView recyclerView);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    private void onLoadMore() {
        if (mOnLoadMoreListener != null) {
            mOnLoadMoreListener.onLoadMore(this);
        }
    }

    /**
     * Must be called after each load, including a failed one, or no later load will fire.
     */
    public void onLoadMoreComplete() {
        mLoading = false;
    }
}
