/*
 * Shows a paged list of classes and, beside it, the students of the selected class, so the user
 * can check students and save them as the activity result. On creation a StudentDetailsPresenter
 * is built and asked for page 1. Its callbacks land in loadDataSuccess for a first page and in
 * loadMoreDataSuccess for later pages, and both fill classList through setAdapter. Tapping a class
 * swaps the student list through setStudentAdapter. The title bar's right view writes the checked
 * flags back into classList, then collects every checked student into the result intent. Pull to
 * refresh and the retry button reload page 1, while load more asks for the page after currentPage.
 */
package com.pingan.education.examination.studentdetails.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pingan.education.examination.R;
import com.pingan.education.examination.R2;
import com.pingan.education.examination.base.view.widget.ExaminationTitleBar;
import com.pingan.education.examination.studentdetails.data.ClassBean;
import com.pingan.education.examination.studentdetails.data.StudentBean;
import com.pingan.education.examination.studentdetails.view.GradeListAdapter;
import com.pingan.education.examination.studentdetails.view.StudentDetailAdapter;
import com.pingan.education.ui.activity.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@Route(path = "/examination/studentdetails/activity/StudentDetailsActivity")
public class StudentDetailsActivity extends BaseActivity implements StudentDetailsContract.View {
    private static final String TAG = StudentDetailsActivity.class.getSimpleName();

    @BindView(R2.id.title_bar)
    ExaminationTitleBar titleBar;
    @BindView(R2.id.refresh_list)
    SmartRefreshLayout refreshList;
    @BindView(R2.id.rv_list)
    RecyclerView rvList;
    @BindView(R2.id.rv_student)
    RecyclerView rvStudent;

    @BindView(R2.id.rl_empty)
    RelativeLayout rlEmpty;

    //父类列表
    private List<ClassBean> classList = new ArrayList<>();
    private GradeListAdapter mGradeListAdapter;
    //父子关联列表
    private StudentDetailAdapter mStudentDetailAdapter;
    /**
     * Index in classList of the class whose students are shown and saved; each class tap sets it,
     * and it is reset to 0 whenever a first page arrives.
     */
    private int selectClassPosition;
    /**
     * Rows per request; a reply with fewer rows than this turns load more off, and currentPage
     * divides the loaded class count by it.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * The result extra: an ArrayList of the StudentBeans checked when saving.
     */
    public static final String EXTRA_STUDENTS = "students";

    /**
     * Created in initPresenter before initView attaches the refresh, load more and retry listeners
     * that call it.
     */
    private StudentDetailsPresenter mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.student_details_activity;
    }

    private void initView() {
        titleBar.getTitleView().setText(getResources().getString(R.string.student_title));
        titleBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleBar.getRightCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving needs a student list that has rows and a selected class index still
                // inside classList; otherwise the tap does nothing.
                if (mStudentDetailAdapter != null && mStudentDetailAdapter.getDataList().size() > 0
                        && selectClassPosition < classList.size()) {
                    toastMessage(getResources().getString(R.string.exam_save));
                    List<StudentBean> studentList = mStudentDetailAdapter.getDataList();
                    // The select map is keyed by position in the adapter's student list, so each
                    // entry's key indexes studentList directly.
                    Map<Integer, Boolean> selectMap = mStudentDetailAdapter.getSelectMap();
                    ClassBean classBean = classList.get(selectClassPosition);
                    Iterator<Map.Entry<Integer, Boolean>> entries = selectMap.entrySet().iterator();
                    while (entries.hasNext()) {
                        Map.Entry<Integer, Boolean> entry = entries.next();
                        StudentBean studentBean = studentList.get(entry.getKey());
                        studentBean.isSelected = entry.getValue();
                        studentList.set(entry.getKey(), studentBean);
                    }
                    // The adapter's list now carries the checked flags, and storing it in the
                    // class keeps those flags in classList after another class is shown.
                    classBean.studentList = studentList;
                    classList.set(selectClassPosition, classBean);
                    // The result, which back returns, holds the checked students of every class
                    // stored so far.
                    ArrayList<StudentBean> picked = new ArrayList<>();
                    // A class whose studentList is null has nothing to contribute and is skipped.
                    for (ClassBean stored : classList) {
                        if (stored.studentList == null) {
                            continue;
                        }
                        for (StudentBean student : stored.studentList) {
                            if (student.isSelected) {
                                picked.add(student);
                            }
                        }
                    }
                    // setResult only records the result; the activity stays open until the back
                    // button or the left title button finishes it.
                    setResult(RESULT_OK, new Intent().putExtra(EXTRA_STUDENTS, picked));
                }
            }
        });

        refreshList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh starts again at page 1, and loadDataSuccess then replaces classList
                // instead of appending to it.
                mPresenter.requestData(1, PAGE_SIZE, false);
            }
        });
        refreshList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load more asks for the page after currentPage; with 20 classes loaded it
                // requests page 3.
                mPresenter.requestData(currentPage() + 1, PAGE_SIZE, true);
            }
        });
    }

    /**
     * Derives the loaded page number from the class count by integer division: 20 classes give 2,
     * 25 also give 2, an empty adapter gives 1, and no adapter yet gives 0, which makes load more
     * request page 1.
     */
    private int currentPage() {
        if (mGradeListAdapter != null) {
            return mGradeListAdapter.getItemCount() == 0 ? 1 : mGradeListAdapter.getItemCount() / pageSize();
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
        // Destroying the presenter detaches this view, so its callbacks ignore any reply that
        // arrives later.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        if (classList != null) {
            classList.clear();
        }
    }

    private void initialize() {
        //初始化presenter
        initPresenter();
        //初始化view
        initView();
    }

    private void initPresenter() {
        mPresenter = new StudentDetailsPresenter(this);
        mPresenter.init();
        // Page 1 with isLoadMore false, so the reply goes to loadDataSuccess.
        mPresenter.requestData(1, PAGE_SIZE, false);
    }

    @Override
    public void refreshData(List<ClassBean> data) {

    }

    @Override
    public void appendData(List<ClassBean> data) {

    }

    @Override
    public int pageSize() {
        return PAGE_SIZE;
    }

    /**
     * Both the first load and load more pass through here; the rows are appended to classList,
     * which loadDataSuccess clears. An empty list shows the empty view and leaves the adapter as it was.
     */
    private void setAdapter(List<ClassBean> data) {
        classList.addAll(data);
        if (classList == null || classList.size() == 0) {
            showEmpty();
            return;
        }
        if (mGradeListAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            rvList.setLayoutManager(linearLayoutManager);
            rvList.setHasFixedSize(true);
            // The listener records the tapped index even when that class is already selected, and
            // it rebuilds the student list only when the adapter's selection changes.
            mGradeListAdapter = new GradeListAdapter(this, classList, new GradeListAdapter.MyItemClickListener() {
                @Override
                public void onClick(ClassBean mClassBean, int position) {
                    selectClassPosition = position;
                    if (mGradeListAdapter.getSelectPosition() != position) {
                        mGradeListAdapter.setSelectPosition(position);
                        setStudentAdapter(classList.get(position));
                        mGradeListAdapter.notifyDataSetChanged();
                    }
                }
            });
            rvList.setAdapter(mGradeListAdapter);
        } else {
            // classList is handed over again after rows were appended, and the whole list is
            // redrawn.
            mGradeListAdapter.setDataList(classList);
            mGradeListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Shows the students of one class, or the empty view when the class is null or has no
     * students.
     */
    private void setStudentAdapter(ClassBean data) {
        if (data == null) {
            rlEmpty.setVisibility(View.VISIBLE);
            rvStudent.setVisibility(View.GONE);
            return;
        }
        // The adapter gets a copy, so adding or removing rows in the adapter's list leaves
        // data.studentList untouched until save stores the adapter's list in the class.
        List<StudentBean> studentList = new ArrayList<>();
        if (data.studentList != null) {
            studentList.addAll(data.studentList);
        }
        // The layout manager and adapter are set up once; later calls only swap the data.
        if (mStudentDetailAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            rvStudent.setLayoutManager(linearLayoutManager);
            rvStudent.setHasFixedSize(true);

            mStudentDetailAdapter = new StudentDetailAdapter(this, studentList, new StudentDetailAdapter.MyItemClickListener() {
                @Override
                public void onClick(StudentBean mStudentBean, int position) {
                }
            });
            rvStudent.setAdapter(mStudentDetailAdapter);
        } else {
            mStudentDetailAdapter.setDataList(studentList);
            mStudentDetailAdapter.notifyDataSetChanged();
        }
        if (studentList.size() == 0) {
            rlEmpty.setVisibility(View.VISIBLE);
            rvStudent.setVisibility(View.GONE);
        } else {
            rvStudent.setVisibility(View.VISIBLE);

            rlEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadDataSuccess(List<ClassBean> data) {
        // A first-page reply stops the pull-to-refresh spinner, whether the request came from the
        // first load, a pull or a retry.
        refreshList.setEnableRefresh(true);
        refreshList.finishRefresh();
        refreshList.setVisibility(View.VISIBLE);

        if (data != null) {
            // A short page means there are no further pages: 7 rows turn load more off, while
            // exactly 10 rows keep it on even if the next page turns out to be empty.
            if (data.size() < pageSize()) {
                if (data.size() == 0) {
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
            if (data.size() > 0) {
                // The first class's students are shown before classList is rebuilt, matching the
                // selection that is reset to 0 below.
                setStudentAdapter(data.get(0));
            }
            // Clearing first makes setAdapter replace the list, so a refreshed page 1 is not
            // appended to the old rows.
            classList.clear();
            selectClassPosition = 0;
            if (mGradeListAdapter != null) {
                mGradeListAdapter.setSelectPosition(0);
            }
            setAdapter(data);
        } else {
            // A null list is handled like an empty one, with the list hidden.
            showEmpty();
            refreshList.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadMoreDataSuccess(List<ClassBean> data) {
        // Stops the load-more spinner; setAdapter appends the new rows to classList and keeps the
        // current class selection.
        refreshList.finishLoadMore();
        refreshList.setVisibility(View.VISIBLE);
        hideEmptyAndFailed();

        if (data != null) {
            if (data.size() < pageSize()) {
                refreshList.setEnableLoadMore(false);
            } else {
                refreshList.setEnableLoadMore(true);
            }
            refreshList.finishLoadMore(true);
            setAdapter(data);
        } else {
            // A null page ends paging.
            refreshList.setEnableLoadMore(false);
        }
    }

    @Override
    protected View.OnClickListener getDefaultBtnClick() {
        return new View.OnClickListener() { //加载失败默认按钮执行监听
            @Override
            public void onClick(View v) {
                mPresenter.requestData(1, PAGE_SIZE, false); //加载失败后的重试
            }
        };
    }

    @Override
    public void pullListFailed(String code, String msg) {
        // The code and the message are joined with no separator in the toast.
        toastMessage(code + msg);
        showEmpty();
        refreshList.setVisibility(View.GONE);
    }

    @Override
    public void loadDataError() {
        // Both spinners are stopped as failed, because the error may come from either a refresh or
        // a load more; the presenter then shows the network error view.
        refreshList.finishRefresh(false);
        refreshList.finishLoadMore(false);
        refreshList.setVisibility(View.GONE);
    }
}
