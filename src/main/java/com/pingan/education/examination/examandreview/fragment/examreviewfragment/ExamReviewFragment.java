/*
 * Shows a paged, pull-to-refresh list of review rows, driven by a ReviewListPresenter that reports
 * back through the ReviewListContract.View callbacks. Each resume, pull-to-refresh or
 * default-button click asks for page 1. Load-more asks for the page after the one derived from how
 * many rows mAllData holds. A successful page-1 load replaces mAllData and a load-more appends to
 * it. getAllList then rebuilds the visible list from mAllData, either every row or only rows with
 * status "2", as mShowAll selects. setAdapter reformats rows through ExamUtils, creates the
 * adapter on the first non-empty list and swaps its data on later calls.
 */
package com.pingan.education.examination.examandreview.fragment.examreviewfragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pingan.education.examination.R;
import com.pingan.education.examination.base.utils.ExamUtils;
import com.pingan.education.examination.reviewlist.activity.ReviewListContract;
import com.pingan.education.examination.reviewlist.activity.ReviewListPresenter;
import com.pingan.education.examination.reviewlist.data.entity.ReviewListEntity;
import com.pingan.education.examination.reviewlist.view.ReviewListAdapter;
import com.pingan.education.ui.fragment.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ExamReviewFragment extends BaseFragment implements ReviewListContract.View {

    private static final String TAG = ExamReviewFragment.class.getSimpleName();
    private static final int PAGE_SIZE = 10;//分页pagesize 10
    @BindView(R.id.srl_exam_invigilation)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_review)
    RecyclerView rvReview;
    @BindView(R.id.rv_scores)
    RecyclerView rvScores;
    @BindView(R.id.ll_review_score)
    RelativeLayout rlReviewScore;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    /**
     * Created in initPresenter, which runs from onViewCreated. The refresh, load-more, resume,
     * retry and row-click handlers all call through it.
     */
    private ReviewListPresenter mPresenter;
    /**
     * Stays null until setAdapter first receives a non-empty list. currentPage and the filtered
     * branch of getAllList treat null as nothing shown yet.
     */
    private ReviewListAdapter mReviewListAdapter;

    /**
     * Every row loaded so far, in load order. A page-1 load replaces it, load-more appends to it,
     * loadDataError sets it to null and onDestroy clears it. getAllList only ever hands setAdapter
     * a new list, never this one.
     */
    private List<ReviewListEntity> mAllData = new ArrayList<>();
    /**
     * The last filter choice passed to getAllList. Each load reapplies it, so a refresh keeps the
     * current filter. It starts true, which shows every row.
     */
    private boolean mShowAll = true;

    @Override
    protected int getContentViewId() {
        return R.layout.exam_invigilation_list_layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialize();
    }

    /**
     * Pull-to-refresh always reloads page 1. Load-more asks for the page after the one worked out
     * from the loaded row count.
     */
    private void initView() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.requestData(1, PAGE_SIZE, false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPresenter.requestData(currentPage() + 1, PAGE_SIZE, true);
            }
        });
    }

    /**
     * Rebuilds the visible list. For all rows it copies mAllData so the adapter never holds that
     * list. For the filtered case it filters mAllData.
     */
    public void getAllList(Boolean isAll) {
        // Stored before the null check so the choice is kept even when there is no data, and the
        // next successful load applies it.
        mShowAll = isAll;
        // mAllData is null only after loadDataError. Nothing changes on screen until a page-1 load
        // succeeds and replaces it.
        if (mAllData == null) {
            return;
        }
        if (isAll) {
            List<ReviewListEntity> data = new ArrayList<>();
            data.addAll(mAllData);
            setAdapter(data);
        } else {
            // The filtered list is built only once an adapter exists, that is after some non-empty
            // list has been shown. Before that the call only records mShowAll.
            if (mReviewListAdapter != null) {
                List<ReviewListEntity> dataList = mAllData;
                List<ReviewListEntity> reviewingList = new ArrayList<>();
                for (int i = 0; i < dataList.size(); i++) {
                    // The constant comes first, so a row with a null status is skipped rather than
                    // throwing. If no row matches, setAdapter shows the empty state and the
                    // adapter keeps its previous rows.
                    if ("2".equals(dataList.get(i).getStatus())) {
                        reviewingList.add(dataList.get(i));
                    }
                }
                setAdapter(reviewingList);
            }
        }
    }

    /**
     * Page number derived from rows loaded, by integer division. With 20 rows it gives 2, so
     * load-more asks for page 3. With 25 rows it also gives 2. No rows count as page 1,
     * and no adapter yet gives 0, so load-more asks for page 1.
     */
    private int currentPage() {
        // Counts mAllData rather than the rows on screen, so the filter does not change the page
        // number: 20 rows loaded with 3 shown still gives page 2.
        if (mReviewListAdapter != null) {
            return mAllData.size() == 0 ? 1
                    : mAllData.size() / pageSize();
        }
        return 0;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null only if onViewCreated never ran, since that is where the presenter is made.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        if (mAllData != null) {
            // mAllData may already be null here after loadDataError.
            mAllData.clear();
        }
    }

    private void initialize() {
        initPresenter();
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

    @SuppressLint("WrongConstant")
    private void setAdapter(List<ReviewListEntity> data) {
        // An empty list only shows the empty state. No adapter is created, and an existing adapter
        // keeps its old rows.
        if (data == null || data.size() == 0) {
            showEmpty();
            return;
        }
        // The adapter receives the result of ExamUtils.updateDateFormatList, not the list passed
        // in.
        List<ReviewListEntity> list = ExamUtils.updateDateFormatList(data);

        // The first non-empty list sets up the vertical layout manager and the adapter. Later
        // lists replace the adapter data and redraw the whole list.
        if (mReviewListAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvReview.setLayoutManager(linearLayoutManager);
            rvReview.setHasFixedSize(true);
            mReviewListAdapter = new ReviewListAdapter(getActivity(), list,
                    new ReviewListAdapter.MyItemClickListener() {
                        @Override
                        public void onClick(ReviewListEntity mReviewListEntity, View view) {

                            // Calls one of three presenter methods based on the id of the tapped
                            // view inside the row. Any other id does nothing.
                            if (view.getId() == R.id.rl_review) {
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
    }


    @Override
    public void loadDataSuccess(List<ReviewListEntity> data) {
        // Handles a page-1 result: it ends the refresh animation and shows the list again, which
        // empty results and failures hide.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.finishRefresh();
        refreshLayout.setVisibility(View.VISIBLE);

        if (data != null) {
            // Replaces the master list instead of appending to it, so a refresh drops the rows
            // that earlier load-more calls added.
            mAllData = new ArrayList<>();
            mAllData.addAll(data);
            // A short page means there are no more pages. With PAGE_SIZE 10, 7 rows turn load-more
            // off and 10 rows keep it on. Zero rows hide the list and show the empty state.
            if (data.size() < pageSize()) {
                if (data.size() == 0) {
                    refreshLayout.setVisibility(View.GONE);
                    showEmpty();
                } else {
                    hideEmptyAndFailed();
                }
                refreshLayout.setEnableLoadMore(false);
            } else {
                hideEmptyAndFailed();
                refreshLayout.setEnableLoadMore(true);
            }
            // Rebuilds the visible list from the new data with the current filter.
            getAllList(mShowAll);
        } else {
            // Null data is handled like an empty result, and mAllData keeps its previous contents.
            showEmpty();
            refreshLayout.setVisibility(View.GONE);


        }
    }


    @Override
    public void loadMoreDataSuccess(List<ReviewListEntity> data) {
        refreshLayout.finishLoadMore();
        refreshLayout.setVisibility(View.VISIBLE);
        hideEmptyAndFailed();

        if (data != null) {
            // Uses the same short-page rule as the first load: fewer than 10 rows ends paging.
            if (data.size() < pageSize()) {
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableLoadMore(true);
            }
            refreshLayout.finishLoadMore(true);

            // Appends the new page to the master list, then rebuilds the visible list with the
            // current filter.
            mAllData.addAll(data);
            getAllList(mShowAll);
        } else {
            // Null data stops paging but leaves the rows already on screen.
            refreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1. This also covers the first display, because initialize does
        // not request data. Rows added by load-more are dropped.
        mPresenter.requestData(1, PAGE_SIZE, false);
    }

    @Override
    protected View.OnClickListener getDefaultBtnClick() {
        // Handler returned to the base class for its default button. A click reloads page 1.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.requestData(1, PAGE_SIZE, false);
            }
        };
    }

    @Override
    public void pullListFailed(String code, String msg) {
        // Code and message are joined with no separator. The list is then hidden behind the empty
        // state, and mAllData is left unchanged.
        toastMessage(code + msg);
        showEmpty();
        refreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void resetData(List<ReviewListEntity> data) {

    }

    @Override
    public void loadDataError() {
        // With mAllData null, getAllList does nothing until the next successful page-1 load. Both
        // the refresh and load-more animations are ended as failed, since either request may have
        // been running.
        mAllData = null;

        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);

        refreshLayout.setVisibility(View.GONE);
    }

}
