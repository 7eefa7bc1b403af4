/*
 * Screen that lists the students returned for one class and homework and offers three actions:
 * resubmit, approve directly, or go back. onCreate builds the presenter, then the grid adapter,
 * then requests the list; the presenter answers through showSuccess, showEmpty or
 * showNetworkErrorView, which show or hide the count and action containers. A successful direct
 * approval opens the all-class report with the same ids and closes this screen once that screen is
 * reached. A successful resubmit posts a RefreshCorrectEvent and closes at once. The ids and
 * isLayer flag arrive as intent extras in the @Autowired fields.
 */
package com.pingan.education.homework.teacher.teacherhomework.discern;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ObjectUtils;
import com.pingan.education.homework.R;
import com.pingan.education.homework.R2;
import com.pingan.education.homework.base.view.widght.SpacesItemDecoration;
import com.pingan.education.homework.student.data.event.EventManager;
import com.pingan.education.homework.student.data.event.RefreshCorrectEvent;
import com.pingan.education.homework.teacher.data.api.DiscernApi;
import com.pingan.education.homework.teacher.teacherhomework.discern.adapter.DiscernAdapter;
import com.pingan.education.ui.activity.BaseActivity;
import com.pingan.education.ui.titlebar.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/teacherhomework/discern/DiscernDetailActivity")
public class DiscernDetailActivity extends BaseActivity implements DiscernContract.View {
    private static final String TAG = DiscernDetailActivity.class.getSimpleName();
    @BindView(R2.id.commnon_title_bar)
    CommonTitleBar mCommnonTitleBar;
    @BindView(R2.id.ai_person_count)
    TextView mAiPersonCount;
    @BindView(R2.id.discern_recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R2.id.again_submit_tv)
    TextView mAgainSubmitTv;
    @BindView(R2.id.direct_correct_tv)
    TextView mDirectCorrectTv;
    @BindView(R2.id.again_ai_tv)
    TextView mAgainAiTv;
    @BindView(R2.id.ai_person_container)
    LinearLayout mAiPersonContainer;
    @BindView(R2.id.correct_container)
    RelativeLayout mCorrectContainer;

    /**
     * Created in initPresenter() and released in onDestroy(); every click and reload goes through
     * it.
     */
    private DiscernContract.Presenter mPresenter;
    /**
     * Starts empty so the adapter has a list before data arrives; showSuccess replaces it with the
     * response list.
     */
    private List<DiscernApi.HomeWorkStudent> mStudents = new ArrayList<>();
    private DiscernAdapter mDiscernAdapter;
    /**
     * Public so the injector can assign it directly from the intent extra of the same name.
     */
    @Autowired(name = "homeworkId", required = true)
    public String mHomeworkId;
    @Autowired(name = "classId", required = true)
    public String mClassId;
    @Autowired(name = "isLayer", required = true)
    public boolean mIsLayer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.th_homework_discern_activity;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because mPresenter is assigned only inside initialize(), so it can still be null
        // if onCreate did not get that far.
        if (null != mPresenter) {
            mPresenter.destroy();
        }
    }

    /**
     * Order matters: loadData() dereferences mPresenter, and the adapter must exist before a
     * response reaches showSuccess and calls setData.
     */
    private void initialize() {

        initPresenter();

        initView();

        loadData();
    }

    private void loadData() {
        mPresenter.loadData(mClassId, mHomeworkId);
    }

    private void initView() {
        initRecyclerAdapter();
        // Starts with the third button (index 2, mAgainAiTv) shown as selected.
        setBtnStatus(2);
    }

    private void initRecyclerAdapter() {
        mDiscernAdapter = new DiscernAdapter(this, mStudents);
        // Eight columns per row: for example, 20 students fill rows of 8, 8 and 4.
        final int spanCount = 8;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);

        int itemSpace = getResources().getDimensionPixelOffset(R.dimen.homework_th_discern_item_space);

        // Only the last of the four spacing values is non-zero, taken from
        // homework_th_discern_item_space.
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(0, 0, 0, itemSpace);

        mRecyclerview.addItemDecoration(spacesItemDecoration);
        // Vertical is already GridLayoutManager's default; the call states it explicitly.
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(gridLayoutManager);
        mRecyclerview.setAdapter(mDiscernAdapter);

    }

    @Override
    public void showSuccess(List<DiscernApi.HomeWorkStudent> homeWorkStudents) {
        // A null or empty list is treated as no data and goes to showEmpty(), which hides both
        // containers.
        if (!ObjectUtils.isEmpty(homeWorkStudents)) {
            mAiPersonContainer.setVisibility(View.VISIBLE);
            mCorrectContainer.setVisibility(View.VISIBLE);

            // The field now points at the response list, and the adapter receives that same list.
            mStudents = homeWorkStudents;
            final int totalPerson = mStudents.size();
            // Shows the number of returned students, for example 12 students give "12".
            mAiPersonCount.setText(String.valueOf(totalPerson));
            mDiscernAdapter.setData(mStudents);
        } else {
            showEmpty();
        }
    }

    @Override
    public void directSuccess() {
        // Passes on the same three extras; finish() runs only in onArrival, so if navigation does
        // not arrive this screen stays open.
        ARouter.getInstance().build("/teacher_homework/report/allclass/AllclassActivity")
                .withString("homeworkId", mHomeworkId)
                .withString("classId", mClassId)
                .withBoolean("isLayer", mIsLayer)
                .navigation(DiscernDetailActivity.this, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        finish();
                    }
                });
    }

    @Override
    public void againSubmitSuccess() {
        // The event carries both ids so receivers can refresh the matching homework, with the AI
        // name flag set to hidden.
        RefreshCorrectEvent refresh = new RefreshCorrectEvent();
        refresh.setHomeworkId(mHomeworkId);
        refresh.setClassId(mClassId);
        refresh.setNeedHideAiName(true);
        EventManager.getInstance().postRefreshCorrectEvent(refresh);

        finish();
    }

    private void initPresenter() {
        mPresenter = new DiscernPresenter(this);
        mPresenter.init();
    }

    @OnClick({R2.id.again_submit_tv, R2.id.direct_correct_tv, R2.id.again_ai_tv})
    public void onViewClicked(View view) {
        int id = view.getId();
        // The button is marked selected before the request starts, and it stays selected if the
        // request fails, because the presenter only toasts on error.
        if (id == R.id.again_submit_tv) {
            setBtnStatus(0);
            mPresenter.againSubmit(mClassId, mHomeworkId);
        } else if (id == R.id.direct_correct_tv) {
            setBtnStatus(1);
            mPresenter.directApprove(mClassId, mHomeworkId);
        } else if (id == R.id.again_ai_tv) {
            // Going back sends no request; it only updates the selection and closes the screen.
            setBtnStatus(2);

            finish();
        }
    }

    @Override
    public void showNetworkErrorView() {
        super.showNetworkErrorView();
        // INVISIBLE rather than GONE, so the containers keep their space in the layout.
        mAiPersonContainer.setVisibility(View.INVISIBLE);
        mCorrectContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        mAiPersonContainer.setVisibility(View.INVISIBLE);
        mCorrectContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    protected View.OnClickListener getDefaultBtnClick() {
        // Retry handler for the empty and error states: it clears them and reloads with the same
        // ids.
        return v -> {
            hideEmptyAndFailed();
            loadData();
        };
    }

    /**
     * Selects exactly one button: 0 is resubmit, 1 is direct approve, 2 is back; any other value
     * leaves the selection unchanged.
     */
    private void setBtnStatus(int position) {
        switch (position) {
            case 0:
                mAgainSubmitTv.setSelected(true);
                mDirectCorrectTv.setSelected(false);
                mAgainAiTv.setSelected(false);
                break;
            case 1:
                mAgainSubmitTv.setSelected(false);
                mDirectCorrectTv.setSelected(true);
                mAgainAiTv.setSelected(false);
                break;
            case 2:
                mAgainSubmitTv.setSelected(false);
                mDirectCorrectTv.setSelected(false);
                mAgainAiTv.setSelected(true);
                break;
            default:
                break;
        }
    }
}
