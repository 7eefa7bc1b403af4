/*
 * Shows review videos in a two-column grid with pull to refresh and load more, and opens the
 * player on a tap. onViewCreated sets up the adapter and listeners, then creates the presenter and
 * asks for page 1. A pull to refresh asks for page 1 again, and load more asks for mCurrentPage +
 * 1. mCurrentPage only advances when a page arrives in appendData. Each answer also ends the
 * pending refresh or load-more animation.
 */
package com.pingan.education.classroom.classreport.croomreview.croomreviewlist;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.education.classroom.R;
import com.pingan.education.classroom.classreport.croomreview.croomreviewplayer.CroomReviewVideoActivity;
import com.pingan.education.classroom.classreport.croomreview.data.CroomReviewBean;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.ui.fragment.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * Page 0 of the class review hub: the review videos, paged; a tap plays one.
 */
public class CroomReviewListFragment extends BaseFragment implements CroomReviewListContract.View {
    /**
     * A page shorter than this marks the end: e.g. 7 items with a size of 10 turns load more off.
     */
    private static final int PAGE_SIZE = 10;

    private CroomReviewListPresenter mPresenter;
    private SmartRefreshLayout mRefreshLayout;
    private BaseQuickAdapter<CroomReviewBean, BaseViewHolder> mAdapter;
    private boolean mIsTeacher;
    /**
     * The last page loaded, counting from 1; only refreshData, appendData and a pull to refresh
     * change it.
     */
    private int mCurrentPage = 1;

    public CroomReviewListFragment() {
    }

    @Override
    protected int getContentViewId() {
        return R.layout.class_review_list_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, or without the flag, the page is treated as not a teacher's, so tag
        // counts are shown.
        mIsTeacher = getArguments() != null && getArguments().getBoolean("IsTeacher", false);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = view.findViewById(R.id.rv_review);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mAdapter = new BaseQuickAdapter<CroomReviewBean, BaseViewHolder>(R.layout.class_review_item) {
            @Override
            protected void convert(BaseViewHolder helper, CroomReviewBean item) {
                helper.setText(R.id.tv_course_name, item.getCourseName());
                helper.setText(R.id.tv_tag_count, getString(R.string.my_mark_with_count, item.getTagCount()));
                // Tag counts are shown only when the page is not a teacher's.
                helper.setVisible(R.id.tv_tag_count, !mIsTeacher);
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
                // The item is taken from the adapter's current data at the tapped position, so it
                // matches the row on screen.
                CroomReviewVideoActivity.intentTo(getActivity(), mAdapter.getData().get(position), mIsTeacher);
            }
        });
        recyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reset before the request is sent; refreshData sets it to 1 again once the page
                // arrives.
                mCurrentPage = 1;
                mPresenter.loadData(mCurrentPage, PAGE_SIZE);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is not advanced here; appendData does that once the page
                // arrives, so a failed load more asks for the same page next time.
                mPresenter.loadData(mCurrentPage + 1, PAGE_SIZE);
            }
        });
        mPresenter = new CroomReviewListPresenter(this);
        // init runs before the first loadData.
        mPresenter.init();
        mPresenter.loadData(mCurrentPage, PAGE_SIZE);
    }

    @Override
    public void refreshData(List<CroomReviewBean> data) {
        mCurrentPage = 1;
        mRefreshLayout.finishRefresh();
        mRefreshLayout.setNoMoreData(data.size() < PAGE_SIZE);
        mAdapter.replaceData(data);
    }

    @Override
    public void appendData(List<CroomReviewBean> data) {
        mCurrentPage++;
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.setNoMoreData(data.size() < PAGE_SIZE);
        mAdapter.addData(data);
    }

    @Override
    public void pullListFailed(String code, String msg) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // With no items shown yet, a failure and an empty first page both end in the empty state.
        if (mAdapter.getData().isEmpty()) {
            showEmpty();
        } else if (GenericResp.SUCCESS_CODE.equals(code)) {
            // A later page came back empty: everything is shown. A failed page leaves load-more on.
            mRefreshLayout.setNoMoreData(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mPresenter is only set in onViewCreated, so it is null if the view was never created.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }
}
