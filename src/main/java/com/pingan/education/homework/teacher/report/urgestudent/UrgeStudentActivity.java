/*
 * Shows a teacher the students who have not yet submitted (or, for type 2, not yet revised) a
 * homework for one class, as a selectable grid, and sends them a reminder. On creation it fetches
 * the student list through the list API and hands it to a StuAdapter. Tapping the urge view posts
 * the adapter's selected user ids to the message API. The all-select view and per-student changes
 * keep mIsAllSelected, the toggle icon and a cover view in step with the adapter's selection.
 * Network work runs through ApiExecutor bound to the activity's lifetime.
 */
package com.pingan.education.homework.teacher.report.urgestudent;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.homework.R;
import com.pingan.education.homework.R2;
import com.pingan.education.homework.base.view.widght.SpacesItemDecoration;
import com.pingan.education.homework.teacher.data.api.UnCorrectStudentListApi;
import com.pingan.education.homework.teacher.report.data.api.UnCorrectStudentMessageApi;
import com.pingan.education.homework.teacher.report.urgestudent.adapters.StuAdapter;
import com.pingan.education.ui.activity.BaseActivity;
import com.pingan.education.ui.titlebar.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/teacher_homework/report/urgestudent/UrgeStudentActivity")
public class UrgeStudentActivity extends BaseActivity implements UrgeStudentContract.View {
    @Autowired(name = "homeworkId", required = true)
    public String mHomeworkId;
    @Autowired(name = "classId", required = true)
    public String mClassId;
    @Autowired(name = "type", required = true)
    public int type;
    @Autowired(name = "layeredId")
    public String mLayeredId;
    @BindView(R2.id.title_stu)
    CommonTitleBar titleStu;
    @BindView(R2.id.tv_stu_urge)
    TextView tvStuUrge;
    @BindView(R2.id.rv_stu)
    RecyclerView mRecyclerViewStu;
    @BindView(R2.id.stu_container)
    RelativeLayout mStuContainer;
    @BindView(R2.id.tv_all_selected)
    TextView mTvAllSelect;
    @BindView(R2.id.ll_cover)
    LinearLayout mLlCover;

    private UrgeStudentContract.Presenter mPresenter;
    private StuAdapter mAdapter;
    private List<UnCorrectStudentListApi.StuEntity> mStudents = new ArrayList<>();
    /**
     * Starts true, so the first tap on the all-select view flips it to false and asks the adapter
     * to clear every selection.
     */
    private boolean mIsAllSelected = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.homework_th_urgestudent_urgestudent_activity;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    /**
     * initViews must run before loadData because the load callback calls updateUI, which uses
     * mAdapter created in initViews.
     */
    private void initialize() {
        initPresenter();
        showLoading();
        initViews();
        loadData();
    }

    private void initPresenter() {
        mPresenter = new UrgeStudentPresenter(this);
        mPresenter.init();
    }

    @Override
    public void initViews() {
        titleStu.setLeftClickListener(view -> finish());

        // type 2 urges students to revise; any other type urges them to submit
        if (type == 2) {
            titleStu.getCenterTextView().setText(getString(R.string.homework_th_urge_revising_title));
            tvStuUrge.setText(getString(R.string.homework_th_urge_revising_text));
        } else {
            titleStu.getCenterTextView().setText(getString(R.string.homework_th_urge_submit_title));
            tvStuUrge.setText(getString(R.string.homework_th_urge_submit_text));
        }
        // Nine columns per row, so 20 students fill two full rows and two items of a third; the
        // decoration adds only bottom spacing between rows.
        GridLayoutManager manager = new GridLayoutManager(this, 9);
        int bottom = this.getResources().getDimensionPixelOffset(R.dimen.homework_th_discern_item_space);
        mRecyclerViewStu.addItemDecoration(new SpacesItemDecoration(0, 0, 0, bottom));
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerViewStu.setLayoutManager(manager);
        // The adapter is given the initial empty list; later results replace it through setData in
        // updateUI rather than by mutating this list.
        mAdapter = new StuAdapter(this, mStudents);
        mRecyclerViewStu.setAdapter(mAdapter);
    }

    @Override
    protected View.OnClickListener getDefaultBtnClick() {
        // The retry button on the error view repeats the same list request with the same ids and
        // type.
        return view -> loadData();
    }

    @Override
    public void updateUI(List<UnCorrectStudentListApi.StuEntity> list) {
        mStuContainer.setVisibility(View.VISIBLE);
        tvStuUrge.setVisibility(View.VISIBLE);
        // The field is replaced by the response list, so mStudents and the adapter then refer to
        // that list object.
        mStudents = list;
        mAdapter.setData(mStudents);
    }

    private void loadData() {
        showLoading();
        ApiExecutor.executeWithLifecycle(
                new UnCorrectStudentListApi(mHomeworkId, mClassId, type, mLayeredId).build(),
                new ApiSubscriber<GenericResp<UnCorrectStudentListApi.Entity>>() {
                    @Override
                    public void onNext(GenericResp<UnCorrectStudentListApi.Entity> entityGenericResp) {
                        hideLoading();
                        // Both the success flag and a non-null body are needed; a server-reported
                        // failure shows the same network error view as a transport error.
                        if (entityGenericResp.isSuccess() && entityGenericResp.getBody() != null) {
                            hideEmptyAndFailed();
                            updateUI(entityGenericResp.getBody().homeWorkStudentList);
                        } else {
                            showNetworkErrorView();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        hideLoading();
                        showNetworkErrorView();
                    }
                }, bindUntilDestroy());
    }

    @OnClick({R2.id.tv_stu_urge, R2.id.tv_all_selected})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_stu_urge) {
            int urgeType;
            int strId;
            // Type 2 sends the ERROR urge type with the urge-confirmation text; every other type
            // sends NOT_COMPLETE with the remind-confirmation text.
            if (type == 2) {
                urgeType = UnCorrectStudentMessageApi.ERROR;
                strId = R.string.homework_th_urge_ok_text;
            } else {
                urgeType = UnCorrectStudentMessageApi.NOT_COMPLETE;
                strId = R.string.homework_th_remind_ok_text;
            }
            int toastStrId = strId;
            String userIdList = mAdapter.getUserIdList();
            // With no student selected the request is skipped and the tap gives no feedback.
            if (!TextUtils.isEmpty(userIdList)) {
                showLoading();
                ApiExecutor.executeWithLifecycle(
                        new UnCorrectStudentMessageApi(mHomeworkId, mClassId, urgeType, mLayeredId, userIdList).build(),
                        new ApiSubscriber<GenericResp<UnCorrectStudentMessageApi.Entity>>() {
                            @Override
                            public void onNext(GenericResp<UnCorrectStudentMessageApi.Entity> entityGenericResp) {
                                hideLoading();
                                // On success the fixed confirmation string is shown; on failure
                                // the server's own message is shown instead.
                                if (entityGenericResp.isSuccess()) {
                                    toastMessage(getString(toastStrId));
                                } else {
                                    toastMessage(entityGenericResp.getMessage());
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                // A transport error only removes the loading indicator; no message
                                // is shown.
                                hideLoading();
                            }
                        }, bindUntilDestroy());
            }

        } else if (viewId == R.id.tv_all_selected) {
            // The flag is toggled first so the adapter and the icon both receive the new state.
            mIsAllSelected = !mIsAllSelected;
            mAdapter.setAllSelectedOrCancel(mIsAllSelected);
            checkTvAllSelectedDrawable();
        }
    }

    private void checkTvAllSelectedDrawable() {
        @DrawableRes int resource;
        if (mIsAllSelected) {
            resource = R.drawable.homework_single_tip_selected;
        } else {
            resource = R.drawable.homework_tip_all_selected_bt;
        }
        Drawable drawable = ContextCompat.getDrawable(this, resource);
        // setCompoundDrawables draws using the drawable's existing bounds, so they are set to its
        // intrinsic size here or the icon would not appear at the right size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mTvAllSelect.setCompoundDrawables(drawable, null, null, null);
        String userIdList = mAdapter.getUserIdList();
        // The cover becomes visible whenever no student is selected and hides once any id is
        // selected.
        if (TextUtils.isEmpty(userIdList)) {
            mLlCover.setVisibility(View.VISIBLE);
        } else {
            mLlCover.setVisibility(View.GONE);
        }
    }

    /**
     * Re-reads the adapter's all-selected state so the toggle icon and cover follow selection
     * changes made on individual students.
     */
    public void notifySelectedTv() {
        mIsAllSelected = mAdapter.isAllSelected();
        checkTvAllSelectedDrawable();
    }

}
