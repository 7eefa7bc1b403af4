/*
 * Shows the paged list of exams to review, with pull-to-refresh, load-more and a title-bar toggle
 * between all rows and only rows whose status is "2". onCreate creates the presenter before wiring
 * the views, and onResume asks it for page 1. Results come back through loadDataSuccess and
 * loadMoreDataSuccess, which keep every loaded row in mAllData. getAllList copies or filters
 * mAllData, and setAdapter creates the adapter on the first non-empty data and afterwards only
 * swaps its list. Item clicks go back to the presenter according to the id of the clicked view.
 */
package com.pingan.education.examination.reviewlist.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pingan.education.examination.R;
import com.pingan.education.examination.R2;
import com.pingan.education.examination.base.utils.ExamUtils;
import com.pingan.education.examination.base.view.widget.ExaminationTitleBar;
import com.pingan.education.examination.reviewlist.data.entity.ReviewListEntity;
import com.pingan.education.examination.reviewlist.view.ReviewListAdapter;
import com.pingan.education.ui.activity.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 检阅列表
 */
public class ReviewListActivity extends BaseActivity implements ReviewListContract.View {
    private static final String TAG = ReviewListActivity.class.getSimpleName();

    public static final int PAGE_SIZE = 10;
    @BindView(R2.id.title_bar)
    ExaminationTitleBar titleBar;
    @BindView(R2.id.rv_review)
    RecyclerView rvReview;
    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    private ReviewListPresenter mPresenter;
    private ReviewListAdapter mReviewListAdapter;
    /**
     * True while every row is shown; the title-bar click flips it, and both success callbacks use
     * it to redraw.
     */
    private boolean mShowAll = true;//是否全部显示
    /**
     * Every row loaded so far across pages. A page-1 load replaces it, load-more appends to it,
     * loadDataError sets it to null and onDestroy clears it.
     */
    private List<ReviewListEntity> mAllData = new ArrayList<>();//所有数据


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.reviewlist_activity;
    }

    private void initView() {
        titleBar.getTitleView().setText(getResources().getString(R.string.exam_review));
        titleBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tvReviewAll = (TextView) titleBar.getRightCustomView().findViewById(R.id.tv_review_all);

        titleBar.getRightCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Branches on the current mode: from the filtered view it shows all rows, and from
                // the full view it filters. mShowAll flips only after the rebuild, so getAllList
                // receives the new mode as an argument.
                if (!mShowAll) {
                    tvReviewAll.setText(getResources().getString(R.string.exam_ongly_show_reviewing));
                    getAllList(true);
                } else {
                    tvReviewAll.setText(getResources().getString(R.string.exam_all_review));
                    getAllList(false);
                }
                mShowAll = !mShowAll;
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reloads from page 1 with isLoadMore false, so the result replaces mAllData and
                // is not appended.
                mPresenter.requestData(1, PAGE_SIZE, false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Page to request is derived from how many rows are loaded; see
                // currentPage().
                mPresenter.requestData(currentPage() + 1, PAGE_SIZE, true);
            }
        });
    }

    /**
     * Rebuilds the shown list from mAllData without a network call. With isAll it shows a copy of
     * every row. Otherwise it keeps only rows whose status equals "2", and only once an adapter
     * exists. It returns at once when a load error has set mAllData to null.
     */
    public void getAllList(Boolean isAll) {
        if (mAllData == null) return;
        List<ReviewListEntity> data = new ArrayList<>();
        if (isAll) {
            data.addAll(mAllData);
            setAdapter(data);
        } else {
            if (mReviewListAdapter != null) {
                // 只显示检阅中的数据, 从所有数据中筛选
                List<ReviewListEntity> dataList = mAllData;
                List<ReviewListEntity> reviewingList = new ArrayList<>();
                for (int i = 0; i < dataList.size(); i++) {
                    if ("2".equals(dataList.get(i).getStatus())) {
                        reviewingList.add(dataList.get(i));
                    }
                }
                setAdapter(reviewingList);
            }
        }

    }

    /**
     * Integer division of the loaded row count by PAGE_SIZE. 20 rows give page 2, so load-more asks for
     * 3; 25 rows also give 2. 0 rows count as page 1, and no adapter gives 0, so load-more then
     * asks for page 1.
     */
    private int currentPage() {
        if (mReviewListAdapter != null) {
            return mAllData.size() == 0 ? 1 : mAllData.size() / pageSize();
        }
        return 0;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter drops its view reference here, so its pending callbacks return early and
        // leave this activity alone.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        if (mAllData != null) {
            mAllData.clear();
        }
    }

    private void initialize() {
        initPresenter(); //初始话presenter
        initView();
    }
    private void initPresenter() {
        mPresenter = new ReviewListPresenter(this);
        mPresenter.init();
    }

    @Override
    public void refreshData(List<ReviewListEntity> data) {

    }

    @Override
    public void appendData(List<ReviewListEntity> data) {

    }

    @Override
    public int pageSize() {
        return PAGE_SIZE;
    }

    /**
     * Formats dates through ExamUtils. On the first non-empty data it sets up the layout manager
     * and the adapter; later calls only replace the adapter's list and notify it. Null or empty
     * data shows the empty view and leaves the adapter's current rows as they are.
     */
    private void setAdapter(List<ReviewListEntity> data) {
        if (data != null && data.size() != 0) {
            List<ReviewListEntity> list = ExamUtils.updateDateFormatList(data);
            if (mReviewListAdapter == null) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                rvReview.setLayoutManager(linearLayoutManager);
                rvReview.setHasFixedSize(true);
                mReviewListAdapter = new ReviewListAdapter(this, list, new ReviewListAdapter.MyItemClickListener() {
                    @Override
                    public void onClick(ReviewListEntity mReviewListEntity, View view) {
                        // Routes by the clicked view's id to one of three presenter methods; any
                        // other id is ignored.
                        if (view.getId() == R.id.rl_review) {
                            //去检阅
                            mPresenter.setReviewPaperBtThrottle(view, mReviewListEntity);
                        } else if (view.getId() == R.id.rl_arbitration) {
                            mPresenter.setArbitrationPaperBtThrottle(view, mReviewListEntity);
                        } else if (view.getId() == R.id.rl_question) {
                            mPresenter.setProblemPaperBtThrottle(view, mReviewListEntity);
                        }
                    }
                });
                rvReview.setAdapter(mReviewListAdapter);
            } else {
                mReviewListAdapter.setDataList(list);
                mReviewListAdapter.notifyDataSetChanged();
            }
        } else {
            //数据空
            showEmpty();
        }
    }

    /**
     * Handles a page-1 result: it ends the refresh, replaces mAllData with a copy and decides
     * whether load-more stays on. With PAGE_SIZE 10, 10 rows enable load-more, 7 rows disable it
     * and hide the empty view, and 0 rows hide the list and show the empty view.
     */
    @Override
    public void loadDataSuccess(List<ReviewListEntity> data) {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.finishRefresh();
        refreshLayout.setVisibility(View.VISIBLE);
        if (data != null) {
            mAllData = new ArrayList<>();
            mAllData.addAll(data); //保存所有数据
            if (data.size() < pageSize()) {
                //数据少于一页
                if (data.size() == 0) {
                    refreshLayout.setVisibility(View.GONE);
                    showEmpty();
                } else {
                    //关闭显示数据空
                    hideEmptyAndFailed();
                }
                refreshLayout.setEnableLoadMore(false);
            } else {
                hideEmptyAndFailed();
                refreshLayout.setEnableLoadMore(true);
            }
            // Redraws in the current mode, so a refresh done while filtered stays filtered.
            getAllList(mShowAll);
        } else {
            showEmpty();
            refreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Appends a further page. A short page, such as 4 rows, turns load-more off, and a full page
     * keeps it on. A null list only turns load-more off and leaves mAllData unchanged.
     */
    @Override
    public void loadMoreDataSuccess(List<ReviewListEntity> data) {
        refreshLayout.finishLoadMore();
        refreshLayout.setVisibility(View.VISIBLE);
        hideEmptyAndFailed();
        if (data != null) {
            if (data.size() < pageSize()) {
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableLoadMore(true);
            }
            refreshLayout.finishLoadMore(true);
            // Appended before the redraw, so the next currentPage() counts these rows.
            mAllData.addAll(data);
            getAllList(mShowAll);
        } else {
            refreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * Requests page 1 on every resume, including a return from screens that item clicks open,
     * which replaces mAllData.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //页面跳转一进来时，就请求数据
        mPresenter.requestData(1, PAGE_SIZE, false);
    }

    @Override
    protected View.OnClickListener getDefaultBtnClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.requestData(1, PAGE_SIZE, false);
            }
        };
    }

    /**
     * A server-reported failure: the code and the message are joined into one toast, and the list
     * is hidden behind the empty view.
     */
    @Override
    public void pullListFailed(String code, String msg) {
        toastMessage(code+msg);
        showEmpty();
        refreshLayout.setVisibility(View.GONE);
    }

    /**
     * A network-level failure: it sets mAllData to null, so getAllList returns early until a later
     * page-1 success rebuilds it, and it ends both refresh and load-more as failed.
     */
    @Override
    public void loadDataError() {
        mAllData = null;
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
        refreshLayout.setVisibility(View.GONE);
    }

    /**
     * Replaces the adapter's rows directly without touching mAllData, so a later toggle or refresh
     * rebuilds from mAllData. Ignored when the data is null or empty or when no adapter exists
     * yet.
     */
    @Override
    public void resetData(List<ReviewListEntity> data) {
        if (data != null && data.size() > 0 && mReviewListAdapter != null) {
            mReviewListAdapter.setDataList(data);
            mReviewListAdapter.notifyDataSetChanged();
        }
    }


}
