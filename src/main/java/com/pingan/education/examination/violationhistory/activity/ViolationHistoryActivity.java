/*
 * Screen that lists violation records, loaded once on create and again on each pull-down refresh.
 * The activity acts as the presenter's view: the presenter delivers the whole list through
 * refreshData, which replaces the adapter contents. Load-more is switched off. Tapping a row
 * routes through ARouter to the details screen and passes the record's ids as string extras. On
 * destroy the presenter is told to release.
 */
package com.pingan.education.examination.violationhistory.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pingan.education.examination.R;
import com.pingan.education.examination.violationhistory.data.entity.ViolationHistoryEntity;
import com.pingan.education.examination.violationhistory.view.adapter.ViolationHistoryAdapter;
import com.pingan.education.ui.activity.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class ViolationHistoryActivity extends BaseActivity implements ViolationHistoryContract.View {

    private static final String TAG = ViolationHistoryActivity.class.getSimpleName();

    @BindView(R.id.exam_rv_content)
    RecyclerView mRecyclerView;

    @BindView(R.id.exam_sl_refresh)
    SmartRefreshLayout refreshLayout;

    private ViolationHistoryContract.Presenter mPresenter;

    private ViolationHistoryAdapter mAdapter;

    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Handed to the presenter through pageSize().
     */
    private static final int PAGE_SIZE = 10;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialize touches mRecyclerView and refreshLayout, so it runs only after
        // super.onCreate.
        initialize();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.exam_violation_history_layout;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against a destroy that comes before initPresenter has assigned the presenter.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    /**
     * 初始化各种
     */
    private void initialize() {
        // The adapter must exist before initPresenter, because refreshData writes into mAdapter.
        mAdapter = new ViolationHistoryAdapter(R.layout.exam_violation_history_item);
        // A record opens its details, named by all its ids.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The position indexes the adapter's current data; the extra keys below must match the
            // ones the details screen reads.
            ViolationHistoryEntity record = mAdapter.getData().get(position);
            ARouter.getInstance()
                    .build("/examination/violationdetails/ViolationDetailsActivity")
                    .withString("examPlanId", record.getExamPlanId())
                    .withString("subject_id", record.getSubjectId())
                    .withString("exam_grade_id", record.getGradeId())
                    .withString("disciplinary_type_id", record.getDisciplinaryTypeId())
                    .withString("exam_classroom_Id", record.getClassroomId())
                    .navigation();
        });
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        initPresenter();
        initRefreshLayout();
    }

    /**
     * 加载流程控制
     */
    private void initPresenter() {
        // Order: create, init, show loading, start the request, then attach the adapter. The
        // presenter hides the loading view on success, on an unsuccessful reply and on error.
        mPresenter = new ViolationHistoryPresenter(this);
        mPresenter.init();
        showLoading();
        mPresenter.getDataList();
        // Attaching after the request starts is fine, because refreshData writes only into
        // mAdapter, which already exists.
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 下拉刷新加载
     */
    private void initRefreshLayout() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh repeats the same full load and shows no loading view of its own.
                mPresenter.getDataList();
                // finishRefresh runs right after the load call, not when data arrives.
                refreshLayout.finishRefresh();
            }
        });

        // Only pull-down refresh is on; there is no paging.
        refreshLayout.setEnableLoadMore(false);
    }


    @Override
    //下拉数据刷新
    public void refreshData(List<ViolationHistoryEntity> data) {
        // Each load replaces the list instead of adding to it: if a refresh returns 3 records, the
        // screen shows exactly those 3.
        mAdapter.replaceData(data);
    }

    @Override
    public int pageSize() {
        return PAGE_SIZE;
    }

    @Override
    public void appendData(List<ViolationHistoryEntity> data) {
    }

    @Override
    public void pullListFailed(String errorCode, String errorMessage) {
    }
}
