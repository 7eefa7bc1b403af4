/*
 * Shows a single disciplinary-violation detail page: header lines for subject, grade, exam room
 * and project, plus a paged list of records. The five IDs come from the launching Intent. onCreate
 * creates the presenter, which shows loading and requests page 1, and then wires the title bar and
 * pull-to-refresh. Refresh and the retry button both request page 1 and replace the list through
 * loadDataSuccess. Load-more requests the page after the one derived from the adapter's item count
 * and appends it through loadMoreDataSuccess. Load-more stays enabled only while the latest page
 * came back with a full PAGE_SIZE items.
 */
package com.pingan.education.examination.violationdetails.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.pingan.education.examination.R;
import com.pingan.education.examination.base.view.widget.ExaminationTitleBar;
import com.pingan.education.examination.violationdetails.api.GetViolationApi;
import com.pingan.education.examination.violationdetails.view.ViolationDetailsAdapter;
import com.pingan.education.ui.activity.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

@Route(path = "/examination/violationdetails/ViolationDetailsActivity")
public class ViolationDetailsActivity extends BaseActivity implements ViolationDetailsContract.View {
    private final static String TAG = ViolationDetailsActivity.class.getSimpleName();

    /**
     * 分页加载数据每页的大小
     */
    public static final int PAGE_SIZE = 10;
    @BindView(R.id.titleBar)
    ExaminationTitleBar titleBar;
    @BindView(R.id.tv_subject)
    TextView tvSubject;
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.tv_exam_room)
    TextView tvExamRoom;
    @BindView(R.id.tv_project)
    TextView tvProject;

    @BindView(R.id.refreshList)
    SmartRefreshLayout refreshList;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    /**
     * Each ID is sent with every request, including refresh and load-more.
     */
    @Autowired(name = "examPlanId")
    String examPlanId;
    @Autowired(name = "subject_id")
    String subjectId;
    @Autowired(name = "exam_grade_id")
    String gradeId;
    @Autowired(name = "disciplinary_type_id")
    String disciplinaryTypeId;
    @Autowired(name = "exam_classroom_Id")
    String classroomId;
    private ViolationDetailsContract.Presenter mPresenter;
    private ViolationDetailsAdapter mViolationDetailsAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.violation_details_activity;
    }

    private void initView() {
        titleBar.getTitleView().setText(getResources().getString(R.string.student_title));
        titleBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page 1 with isLoadMore false, so the result goes to loadDataSuccess and replaces
                // the list.
                mPresenter.requestData(examPlanId, subjectId, gradeId, disciplinaryTypeId, classroomId, 1, PAGE_SIZE, false);
            }
        });
        refreshList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // isLoadMore true routes the result to loadMoreDataSuccess, which appends to the
                // current list.
                mPresenter.requestData(examPlanId, subjectId, gradeId, disciplinaryTypeId, classroomId, currentPage() + 1, PAGE_SIZE, true);
            }
        });
    }


    /**
     * Derives the last loaded page from the item count using integer division. For example, 20
     * items give 2, so load-more asks for page 3, while 25 items also give 2. An empty adapter
     * counts as page 1, and before any adapter exists it returns 0, so load-more would ask for
     * page 1.
     */
    private int currentPage() {


        if(mViolationDetailsAdapter!=null){
            return mViolationDetailsAdapter.getItemCount() == 0 ? 1:mViolationDetailsAdapter.getItemCount() / pageSize();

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
        if (mPresenter != null) {
            // destroy clears the presenter's view reference, so replies that arrive after this are
            // dropped.
            mPresenter.destroy();
        }
    }

    private void initialize() {
        initPresenter();
        initView();
    }

    private void initPresenter() {
        mPresenter = new ViolationDetailsPresenter(this);
        mPresenter.init();
        // This is the first load. It goes through the same refresh path, with page 1 and
        // isLoadMore false.
        mPresenter.requestData(examPlanId, subjectId, gradeId, disciplinaryTypeId, classroomId, 1, PAGE_SIZE, false);
    }

    @Override
    public int pageSize() {
        return PAGE_SIZE;
    }

    private void setInfo(GetViolationApi.ViolationEntity data) {
        tvSubject.setText(getResources().getString(R.string.violation_subject, data.subjectName));
        tvGrade.setText(getResources().getString(R.string.violation_grade, data.gradeName));
        tvExamRoom.setText(getResources().getString(R.string.violation_exam_room, data.classroomName));
        tvProject.setText(getResources().getString(R.string.violation_project, data.disciplinaryName));
    }

    /**
     * A null result shows the empty view. The first call creates the layout manager and the
     * adapter. Later calls hand the new list to the existing adapter and redraw it. The adapter
     * keeps the response's list object itself, and load-more appends into that list.
     */
    private void setAdapter(GetViolationApi.ViolationEntity data) {
        if(data==null){
            showEmpty();
            return;
        }
        setInfo(data);
        if (mViolationDetailsAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvList.setLayoutManager(linearLayoutManager);
            rvList.setHasFixedSize(true);
            mViolationDetailsAdapter = new ViolationDetailsAdapter(this, data.getList());
            rvList.setAdapter(mViolationDetailsAdapter);
        } else {
            mViolationDetailsAdapter.setDataList(data.getList());
            mViolationDetailsAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Handles page 1 from the first load, a refresh or a retry. For example, 7 items are shown and
     * load-more is turned off, 10 items leave load-more on, and 0 items hide the list and show the
     * empty view.
     */
    @Override
    public void loadDataSuccess(GetViolationApi.ViolationEntity data) {
        //刷新成功

        refreshList.setEnableRefresh(true);
        refreshList.finishRefresh();
        refreshList.setVisibility(View.VISIBLE);
        if (data != null) {
            setInfo(data);
            // data.getList() must not be null, here and in loadMoreDataSuccess.
            if (data.getList().size() <pageSize()) {
                // 加载完毕
                if (data.getList().size() == 0) {
                    refreshList.setVisibility(View.GONE);
                    showEmpty();
                } else {
                    hideEmptyAndFailed();
                }
                refreshList.setEnableLoadMore(false);
            } else {
                hideEmptyAndFailed();
                refreshList.setEnableLoadMore(true);
            }
            setAdapter(data);
        } else {
            showEmpty();
            refreshList.setVisibility(View.GONE);
        }
    }

    /**
     * Assumes mViolationDetailsAdapter already exists. It is created by the first successful page
     * load, which load-more relies on.
     */
    @Override
    public void loadMoreDataSuccess(GetViolationApi.ViolationEntity data) {
        refreshList.finishLoadMore();
        refreshList.setVisibility(View.VISIBLE);
        hideEmptyAndFailed();
        if (data != null) {
            // 加载成功
            if (data.getList().size() < pageSize()) {
                // 加载完毕
                refreshList.setEnableLoadMore(false);
            } else {
                refreshList.setEnableLoadMore(true);
            }
            refreshList.finishLoadMore(true);
            // Appends in place to the list the adapter holds, then redraws every row.
            mViolationDetailsAdapter.getDataList().addAll(data.getList());
            mViolationDetailsAdapter.notifyDataSetChanged();
        } else {
            // A null body turns load-more off, so no further pages are requested until the next
            // refresh.
            refreshList.setEnableLoadMore(false);
        }

    }


    /**
     * The retry action of the default empty or error view reloads from page 1.
     */
    @Override
    protected View.OnClickListener getDefaultBtnClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.requestData(examPlanId, subjectId, gradeId, disciplinaryTypeId, classroomId, 1, PAGE_SIZE, false);
            }
        };
    }

    @Override
    public void pullListFailed(String code, String msg) {
        // The code and the message are joined with no separator.
        toastMessage(code+msg);
        showEmpty();
        refreshList.setVisibility(View.GONE);
    }

    @Override
    public void loadDataError() {
        // Ends both spinners as failed because this error path is used for both refresh and
        // load-more requests.
        refreshList.finishRefresh(false);
        refreshList.finishLoadMore(false);
        refreshList.setVisibility(View.GONE);
    }
}
