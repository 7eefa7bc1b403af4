/*
 * Shows the answer-analysis page for a past score report. On creation it builds a presenter, adds
 * a `BasePaperScoreFragment` set up by Bundle arguments for history mode, and has the fragment
 * request detail for the subject, area and student taken from the Intent. When `setCurrentEntity`
 * gets a new paper entity, the title is updated and, for exam status 3, the horizontal score strip
 * and a drop-down popup of per-question scores are filled for the fragment's selected question.
 * The empty, error and common state views hide the fragment container, and `hideEmptyAndFailed`
 * shows it again. The parent-state methods route the fragment's state requests to these views.
 */
package com.pingan.education.examination.paperscorehistory.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.pingan.education.examination.R;
import com.pingan.education.examination.R2;
import com.pingan.education.examination.base.data.entity.PaperDetailEntity;
import com.pingan.education.examination.base.data.entity.QuestionItem;
import com.pingan.education.examination.base.data.entity.SubjectQuestionsEntity;
import com.pingan.education.examination.base.fragment.BasePaperScoreFragment;
import com.pingan.education.examination.base.fragment.BasePaperScoreInterface;
import com.pingan.education.examination.base.view.adapter.ReviewScoreAdapter;
import com.pingan.education.examination.base.view.adapter.ReviewScorePopAdapter;
import com.pingan.education.examination.base.view.widget.ExaminationTitleBar;
import com.pingan.education.examination.paperscore.activity.PaperScoreActivity;
import com.pingan.education.examination.paperscore.activity.PaperScoreContract;
import com.pingan.education.examination.paperscore.activity.PaperScorePresenter;
import com.pingan.education.ui.activity.BaseActivity;
import com.pingan.education.ui.mvp.BasePresenter;

import java.util.List;

/**
 * 历史成绩单-答案解析页面
 */
@Route(path = "/examination/paperscorehistory/activity/PaperScoreHistoryActivity")
public class PaperScoreHistoryActivity extends BaseActivity implements PaperScoreContract.View, BasePaperScoreInterface {
    private static final String TAG = PaperScoreActivity.class.getSimpleName();

    /**
     * Only used here to call `destroy()` when the activity is destroyed.
     */
    private BasePresenter mPresenter;
    private BasePaperScoreFragment mPaperScoreFragment;

    /**
     * The injected fields are filled from Intent extras with these keys; an `mExamStatus` of 3
     * turns the score views on.
     */
    @Autowired(name = "exam_id")
    String mExamId;
    @Autowired(name = "subject_id")
    String mSubjectId;
    @Autowired(name = "exam_position")
    String mPosition;
    @Autowired(name = "area_id")
    String mAreaId;
    @Autowired(name = "exam_student_id")
    String mStudentId;
    @Autowired(name = "exam_status")
    int mExamStatus;

    @BindView(R2.id.title_bar)
    ExaminationTitleBar mCommonTitleBar;
    @BindView(R2.id.frame_layout)
    FrameLayout mFrameLayout;
    @BindView(R2.id.rv_scores)
    RecyclerView mRvScores;
    @BindView(R2.id.iv_search)
    ImageView mIvSearch;
    @BindView(R2.id.rl_review_score)
    View mScoreView;

    /**
     * Last entity shown; `setCurrentEntity` compares against it to skip repeats.
     */
    private PaperDetailEntity mPaperDetailEntity;

    private ReviewScoreAdapter mReviewScoreAdapter;

    /**
     * The popup, its list and adapter are created together on the first `setPopupWindowData` call
     * and stay null until then.
     */
    private RecyclerView rvScoreList;
    private PopupWindow popupWindow;
    private ReviewScorePopAdapter mReviewScorePopAdapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after `super.onCreate`, so the injected fields and bound views are expected to be
        // ready for `initialize`.
        initialize();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.exam_act_paper_score_history;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    private void initialize() {
        initPresenter();
        initViewPaper();
        initScoreView();
    }

    private void initScoreView() {
        //状态为3时显示各小题的得分情况

        if (mExamStatus == 3) {
            showScoreView();
        } else {
            hideScoreView();
        }
        mIvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does nothing until the popup exists or while it is already open;
                // otherwise the popup drops down below `mScoreView`, aligned to the start edge.
                if (popupWindow != null && !popupWindow.isShowing()) {
                    PopupWindowCompat.showAsDropDown(popupWindow, mScoreView, 0, 0, Gravity.START);
                }
            }
        });
    }

    private void initPresenter() {
        mPresenter = new PaperScorePresenter(this, mExamId);
    }

    private void initViewPaper() {
        mPaperScoreFragment = new BasePaperScoreFragment();
        Bundle bundle = new Bundle();
        bundle.putString("exam_id", mExamId);
        // These flags tell the shared fragment it is showing a history score sheet, together with
        // the exam status from the Intent.
        bundle.putBoolean("exam_extract", false);
        bundle.putBoolean("exam_history_paper_score", true);
        bundle.putInt("exam_status", mExamStatus);
        mPaperScoreFragment.setArguments(bundle);
        mPaperScoreFragment.setBasePaperScoreInterface(PaperScoreHistoryActivity.this);
        // The detail request is made on the fragment instance before the add transaction is
        // committed, using the subject, area and student from the Intent.
        mPaperScoreFragment.requestQuestionDetail(mSubjectId, mAreaId, mStudentId, mExamStatus, false);
        getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, mPaperScoreFragment).commit();
    }

    @Override
    public void setCurrentEntity(PaperDetailEntity paperDetailEntity) {
        //防止再次进入逻辑
        if (mPaperDetailEntity == paperDetailEntity) {
            return;
        }
        mPaperDetailEntity = paperDetailEntity;
        setTitleBar(mPaperDetailEntity);
        setSelectSubjectArea(mPaperDetailEntity.getSubjectId(), mPaperDetailEntity.getSubjectName(), mPaperDetailEntity.getAreaId(), mPaperDetailEntity.getAreaName());
        setScoreData();
    }

    @Override
    public void setSubjectsQuestionData(List<SubjectQuestionsEntity> subjectQuestionsEntities) {

    }

    @Override
    public void addFragment(PaperDetailEntity questionsEntity) {

    }

    @Override
    public void setTitleBar(PaperDetailEntity paperDetailEntity) {
        // The title is formatted from the entity's subject name and the position string taken from
        // the Intent.
        mCommonTitleBar.getTitleView().setText(getString(R.string.exam_paper_score_history_title, paperDetailEntity.getSubjectName(), mPosition));
    }

    @Override
    public void setSelectSubjectArea(String subjectId, String subjectName, String areaId, String areaName) {

    }

    @Override
    public void hideTitleLeftView() {

    }

    @Override
    public void setNewestEntity(PaperDetailEntity paperDetailEntity) {

    }

    @Override
    public void saveEntity(PaperDetailEntity entity) {
    }

    @Override
    public void requestQuestionDetail(String subjectId, String areaId) {

    }

    private void setScoreData() {
        // The scores follow the question selected in the fragment. An index at or past the end
        // skips the update: with 3 question items, position 3 leaves the strip and popup
        // unchanged.
        if (mExamStatus == 3) {
            int parentPosition = mPaperScoreFragment.getSelectPosition();
            if (parentPosition < mPaperDetailEntity.getQuestionItems().size()) {
                QuestionItem questionItem = mPaperDetailEntity.getQuestionItems().get(parentPosition);
                setRecyclerViewData(questionItem);
                setPopupWindowData(questionItem);
            }
        }
    }

    private void setRecyclerViewData(QuestionItem questionItem) {
        Boolean showSearch;
        // The search icon shows only when the question has at least one small question, for
        // example 2 small items shows it and an empty or null list hides it.
        if (questionItem != null && questionItem.getSmallQuestionItems() != null && questionItem.getSmallQuestionItems().size() > 0) {
            mIvSearch.setVisibility(View.VISIBLE);
            showSearch = true;
        } else {
            mIvSearch.setVisibility(View.GONE);
            showSearch = false;
        }
        // The adapter is created once, together with a horizontal layout manager; later calls swap
        // its data and redraw in place.
        if (mReviewScoreAdapter == null) {
            mReviewScoreAdapter = new ReviewScoreAdapter(this, questionItem.getScoreItems());

            mRvScores.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            mRvScores.setHasFixedSize(true);
            mReviewScoreAdapter.showSearch(showSearch);
            mRvScores.setAdapter(mReviewScoreAdapter);
        } else {
            mReviewScoreAdapter.setDataList(questionItem.getScoreItems());
            mReviewScoreAdapter.showSearch(showSearch);
            mReviewScoreAdapter.notifyDataSetChanged();
        }
    }

    private void setPopupWindowData(QuestionItem questionItem) {
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.exam_review_score_pop_layout, null);

            // The popup wraps its content and takes focus, so it handles touches while open.
            popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            rvScoreList = contentView.findViewById(R.id.rv_score_list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvScoreList.setLayoutManager(layoutManager);
            rvScoreList.setHasFixedSize(true);

            mReviewScorePopAdapter = new ReviewScorePopAdapter(this, questionItem);
            rvScoreList.setAdapter(mReviewScorePopAdapter);

            // A transparent background together with outside-touchable lets a tap outside the
            // popup dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        } else {
            // The existing pop adapter is reused, so the popup keeps its list and only its data
            // changes.
            mReviewScorePopAdapter.setDataList(questionItem);
            mReviewScorePopAdapter.notifyDataSetChanged();
        }
    }

    private void hideScoreView() {
        // The panel, the score strip and the search icon always switch together, so none of them
        // is left visible alone.
        mScoreView.setVisibility(View.GONE);
        mRvScores.setVisibility(View.GONE);
        mIvSearch.setVisibility(View.GONE);
    }

    private void showScoreView() {
        mScoreView.setVisibility(View.VISIBLE);
        mRvScores.setVisibility(View.VISIBLE);
        mIvSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        // Each state view hides the fragment container so the state message is not drawn over the
        // paper.
        mFrameLayout.setVisibility(View.GONE);
    }


    @Override
    public void showCommonView() {
        super.showCommonView();
        mFrameLayout.setVisibility(View.GONE);
    }

    @Override
    public void showNetworkErrorView() {
        super.showNetworkErrorView();
        mFrameLayout.setVisibility(View.GONE);
    }

    @Override
    protected String getEmptyDesc() {
        // Text for the empty state, shown when the presenter or fragment reports no data.
        return getResources().getString(R.string.exam_empty_subject);
    }

    @Override
    protected String getCommonDesc() {
        return getResources().getString(R.string.exam_empty_area);
    }

    @Override
    protected View.OnClickListener getDefaultBtnClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats the same detail request with the same arguments as the first load.
                mPaperScoreFragment.requestQuestionDetail(mSubjectId, mAreaId, mStudentId, mExamStatus, false);
            }
        };
    }

    @Override
    public void hideEmptyAndFailed() {
        super.hideEmptyAndFailed();
        // Brings the fragment container back after a state view has hidden it.
        mFrameLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showParentCommonView() {
        // Each parent-state method passes the fragment's request straight to the activity's own
        // state view.
        showCommonView();
    }

    @Override
    public void showParentEmpty() {
        showEmpty();
    }

    @Override
    public boolean isLastOne() {
        // Returns true unconditionally for this page.
        return true;
    }

    @Override
    public void hideParentEmptyAndFailed() {
        hideEmptyAndFailed();
    }
}
