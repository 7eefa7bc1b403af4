/*
 * Stand-in for SmartRefreshLayout 1.1.x (written from this project's callers): a FrameLayout that
 * lays out its content child as it is, fires the refresh listener on a pull down at the top of the
 * content (or autoRefresh) and the load-more listener on a pull up at its bottom, on reaching the
 * bottom by scrolling (or autoLoadMore), and shows a header or footer line while either runs.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Runs a three-state machine (idle, refreshing, loading) over one content child. A drag past the
 * touch slop, where the content cannot scroll further that way, is taken over, and a release 64dp
 * away starts a refresh or a load-more. Scrolling to the bottom, autoRefresh and autoLoadMore
 * start them too. Each start makes a default header or footer if none is set, then posts the
 * listener to the main looper. The state stays busy, blocking further starts, until finishRefresh
 * or finishLoadMore is called, and updateIndicators shows or hides the header and footer to match.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int STATE_IDLE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private final int mTriggerDistance;

    private int mState = STATE_IDLE;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mLoadMoreSetByCaller = false;
    private boolean mEnableOverScrollDrag = false;
    private boolean mNoMoreData = false;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;

    private float mDownY;
    private int mPullDirection;

    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View content = getContent();
            // Scrolled by the user to the very end of the content: load the next page.
            if (content != null && mState == STATE_IDLE && canLoadMore()
                    && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        mLoadMoreSetByCaller = true;
        updateIndicators();
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        // Stored but never read here, so the content is never dragged past its edges; in the
        // library this flag lets the content be pulled beyond its ends.
        mEnableOverScrollDrag = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Also turns load-more on, unless the caller has set it with setEnableLoadMore. */
    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (!mLoadMoreSetByCaller) {
            mEnableLoadMore = listener != null;
        }
        return this;
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mHeader != null) {
            removeView(mHeader.getView());
        }
        mHeader = header;
        if (header != null) {
            addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        updateIndicators();
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mFooter != null) {
            removeView(mFooter.getView());
        }
        mFooter = footer;
        if (footer != null) {
            addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            footer.setNoMoreData(mNoMoreData);
        }
        updateIndicators();
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (mState == STATE_REFRESHING) {
            mState = STATE_IDLE;
            if (mHeader != null) {
                mHeader.onFinish(success);
            }
            updateIndicators();
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        // success is ignored here and the footer is not told the outcome, while the library passes
        // it on to the footer's finish callback.
        if (mState == STATE_LOADING) {
            mState = STATE_IDLE;
            updateIndicators();
        }
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (noMoreData && mState == STATE_LOADING) {
            mState = STATE_IDLE;
        }
        if (noMoreData && mFooter == null) {
            setRefreshFooter(new ClassicsFooter(getContext()));
        }
        if (mFooter != null) {
            mFooter.setNoMoreData(noMoreData);
        }
        updateIndicators();
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (mState != STATE_IDLE) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (mState != STATE_IDLE || !canLoadMore()) {
            return false;
        }
        startLoadMore();
        return true;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    private boolean canLoadMore() {
        return mEnableLoadMore && !mNoMoreData;
    }

    /** Enters the refreshing state now; the listener runs on the main looper, as after the header's animation. */
    private void startRefresh() {
        mState = STATE_REFRESHING;
        if (mHeader == null) {
            setRefreshHeader(new ClassicsHeader(getContext()));
        }
        mHeader.onStartRefresh();
        updateIndicators();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh(SmartRefreshLayout.this);
                } else {
                    finishRefresh();
                }
            }
        });
    }

    private void startLoadMore() {
        mState = STATE_LOADING;
        if (mFooter == null) {
            setRefreshFooter(new ClassicsFooter(getContext()));
        }
        updateIndicators();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLoadMoreListener != null) {
                    mLoadMoreListener.onLoadMore(SmartRefreshLayout.this);
                } else {
                    finishLoadMore();
                }
            }
        });
    }

    /** The header shows only while refreshing; the footer while loading, or saying no more data. */
    private void updateIndicators() {
        if (mHeader != null) {
            mHeader.getView().setVisibility(mState == STATE_REFRESHING ? VISIBLE : GONE);
        }
        if (mFooter != null) {
            boolean show = mState == STATE_LOADING || (mNoMoreData && mEnableLoadMore);
            mFooter.getView().setVisibility(show ? VISIBLE : GONE);
        }
    }

    /** The child declared in the layout (not the header or footer). */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((mHeader == null || child != mHeader.getView()) && (mFooter == null || child != mFooter.getView())) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mPullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                mPullDirection = pullDirection(event.getY() - mDownY);
                if (mPullDirection != 0) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getY() - mDownY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mPullDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPullDirection == 0) {
                    mPullDirection = pullDirection(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mPullDirection > 0 && dy >= mTriggerDistance && mState == STATE_IDLE) {
                    startRefresh();
                } else if (mPullDirection < 0 && -dy >= mTriggerDistance && mState == STATE_IDLE) {
                    startLoadMore();
                }
                mPullDirection = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mPullDirection = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** 1 for a pull down at the top of the content, -1 for a pull up at its bottom, else 0. */
    private int pullDirection(float dy) {
        if (mState != STATE_IDLE) {
            return 0;
        }
        View content = getContent();
        if (dy > mTouchSlop && mEnableRefresh && (content == null || !content.canScrollVertically(-1))) {
            return 1;
        }
        if (dy < -mTouchSlop && canLoadMore() && (content == null || !content.canScrollVertically(1))) {
            return -1;
        }
        return 0;
    }
}
