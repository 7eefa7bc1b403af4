/*
 * Activity that shows a paged, pull-to-refresh list of ExamEntity rows and is registered under an
 * ARouter path. onCreate creates an ExamListQueryPresenter and at once requests page 1. Results
 * come back through loadDataSuccess for page 1 and loadMoreDataSuccess for later pages. The
 * adapter's own data list holds every loaded row: load-more appends to it and passes it back
 * through setAdapter. The page number for load-more comes from the adapter's item count, and the
 * title bar's left button closes the screen.
 */
package com.pingan.education.examination.main.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pingan.education.examination.R;
import com.pingan.education.examination.base.view.widget.ExaminationTitleBar;
import com.pingan.education.examination.main.data.entity.ExamEntity;
import com.pingan.education.examination.main.view.ExamListQueryAdapter;
import com.pingan.education.ui.activity.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

@Route(path = "/examination/examlistquery/ExamListQueryActivity/")
public class ExamListQueryActivity extends BaseActivity implements
        ExamListQueryContract.View {

    private static final String TAG = ExamListQueryActivity.class.getSimpleName();
    private static final int PAGE_SIZE = 10;//分页pagesize 10
    @BindView(R.id.title_bar)
    ExaminationTitleBar titleBar;
    @BindView(R.id.srl_examquery)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_exam_query)
    RecyclerView rvExamQuery;

    /**
     * Set in onCreate before any listener can fire. All refresh, load-more, retry and row-click
     * paths go through it.
     */
    private ExamListQueryContract.Presenter mPresenter;
    /**
     * Stays null until the first setAdapter call. After that, its data list is the only record of
     * loaded rows.
     */
    private ExamListQueryAdapter mExamQueryAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.examlistquery_activity;
    }

    private void initView() {
        titleBar.getTitleView().setText(getResources().getString(R.string.exam_list_query_exam_list));
        titleBar.getLeftImageButton().setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh always reloads page 1.
                mPresenter.requestData(1, PAGE_SIZE, false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the page after currentPage(). For example, 10 rows on screen give page
                // 1, so page 2 is requested.
                mPresenter.requestData(currentPage()+1, PAGE_SIZE, true);
            }
        });
    }

    /**
     * Derives the page from the adapter's getItemCount by integer division. 20 rows give 2, and 25
     * rows also give 2, so the next request is page 3. Zero rows count as page 1. With no adapter
     * it returns 0, so page 1 is requested.
     */
    private int currentPage() {
        if (mExamQueryAdapter != null) {
            return mExamQueryAdapter.getItemCount() == 0 ? 1
                    : mExamQueryAdapter.getItemCount() / pageSize();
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
        // Null only if initialize never ran.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    private void initialize() {
        // initPresenter also sends the first page-1 request, before initView attaches the refresh
        // listeners.
        initPresenter();
        initView();

    }

    private void initPresenter() {
        mPresenter = new ExamListQueryPresenter(this);
        mPresenter.init();
        mPresenter.requestData(1, PAGE_SIZE, false);
    }

    @Override
    public void refreshData(List<ExamEntity> data) {

    }

    @Override
    public void appendData(List<ExamEntity> data) {

    }

    @Override
    public int pageSize() {
        return PAGE_SIZE;
    }

    private void setAdapter(List<ExamEntity> data) {
        // The first call sets up the vertical layout manager and the adapter, even for an empty
        // list, and currentPage then returns 1. Later calls replace the adapter data and redraw
        // everything.
        if (mExamQueryAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvExamQuery.setLayoutManager(linearLayoutManager);
            rvExamQuery.setHasFixedSize(true);
            mExamQueryAdapter = new ExamListQueryAdapter(this, data, new ExamListQueryAdapter.MyItemClickListener() {
                @Override
                public void onClick(ExamEntity mExamEntity, View view) {
                    // Calls one of two presenter methods based on the id of the tapped view. Any
                    // other id does nothing.
                    if (view.getId() == R.id.rl_exam_score) {
                        mPresenter.setQueryBtThrottle(view, mExamEntity);
                    }else if (view.getId() == R.id.rl_exam_query) {
                        mPresenter.setExamBtThrottle(view, mExamEntity);
                    }
                }
            });
            rvExamQuery.setAdapter(mExamQueryAdapter);
        } else {
            mExamQueryAdapter.setDataList(data);
            mExamQueryAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void loadDataSuccess(List<ExamEntity> data) {
        // Handles a page-1 result: it ends the refresh animation and shows the list again after
        // any earlier hide.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.finishRefresh();
        refreshLayout.setVisibility(View.VISIBLE);

        if (data != null) {
            // Fewer than PAGE_SIZE rows means this is the last page: 6 rows turn load-more off and
            // 10 keep it on. Zero rows also hide the list and show the empty state.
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
            // Replaces the adapter's rows with this page, even when it is empty, and drops rows
            // that earlier load-more calls added.
            setAdapter(data);
        } else {
            // Null data shows the empty state and leaves the adapter untouched.
            showEmpty();
            refreshLayout.setVisibility(View.GONE);


        }
    }


    @Override
    public void loadMoreDataSuccess(List<ExamEntity> data) {
        refreshLayout.finishLoadMore();
        refreshLayout.setVisibility(View.VISIBLE);
        hideEmptyAndFailed();

        if (data != null) {
            // Uses the same short-page rule as the first load.
            if (data.size() < pageSize()) {
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableLoadMore(true);
            }
            refreshLayout.finishLoadMore(true);
            // Appends into the adapter's own list, then passes that same list back to setAdapter
            // to redraw. The adapter must already exist, and any non-null page-1 result creates
            // it.
            List<ExamEntity> dataList = mExamQueryAdapter.getDataList();
            dataList.addAll(data);
            setAdapter(dataList);
        } else {
            // Null data stops paging, and the rows on screen stay.
            refreshLayout.setEnableLoadMore(false);
        }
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

    @Override
    public void pullListFailed(String code, String msg) {
        // Code and message are joined with no separator, then the list is hidden behind the empty
        // state.
        toastMessage(code + msg);
        showEmpty();
        refreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void loadDataError() {
        // Ends whichever of refresh or load-more was running, marking it as failed, then hides the
        // list. The adapter keeps its rows.
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);

        refreshLayout.setVisibility(View.GONE);
    }

}
