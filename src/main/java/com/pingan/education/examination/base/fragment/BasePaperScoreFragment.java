/*
 * Shows one student's answer-card images in a zoomable list beside a question list and a score
 * calculator. It passes scoring actions to a presenter and relays the presenter's callbacks to a
 * host through BasePaperScoreInterface. When the view is created it reads the arguments, registers
 * itself as callback of both custom views, builds the presenter and redraws any paper passed in.
 * Subject, area and student may be given before the view exists; they wait in fields and are
 * requested once initPresenter runs. The current PaperDetailEntity is shared by saving, button
 * refresh and the answer dialog, and hasSave is cleared only by nextQuestion.
 */
package com.pingan.education.examination.base.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.tools.ScreenUtils;
import com.pingan.education.examination.R;
import com.pingan.education.examination.base.activity.BasePaperScoreContract;
import com.pingan.education.examination.base.data.entity.AnswerCardImgItem;
import com.pingan.education.examination.base.data.entity.PaperDetailEntity;
import com.pingan.education.examination.base.data.entity.QuestionItem;
import com.pingan.education.examination.base.view.adapter.ZoomOutAdapter;
import com.pingan.education.examination.base.view.adapter.ZoomRecyclerAdapter;
import com.pingan.education.examination.base.view.dialog.AnswerDialog;
import com.pingan.education.examination.base.view.widget.CalculatorCustomView;
import com.pingan.education.examination.base.view.widget.CalculatorInterface;
import com.pingan.education.examination.base.view.widget.QuestionCustomView;
import com.pingan.education.examination.base.view.widget.QuestionInterface;
import com.pingan.education.examination.base.view.widget.ZoomRecyclerView;
import com.pingan.education.examination.paperscorehistory.activity.PaperScoreHistoryActivity;
import com.pingan.education.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class BasePaperScoreFragment extends BaseFragment implements BasePaperScoreContract.View, CalculatorInterface, QuestionInterface {
    private static final String TAG = BasePaperScoreFragment.class.getSimpleName();
    @BindView(R.id.rl_body)
    RelativeLayout mBody;
    @BindView(R.id.recycler_view_answers)
    ZoomRecyclerView mAnswersRecyclerView;
    @BindView(R.id.bt_retry)
    Button btRetry;
    @BindView(R.id.rl_retry)
    RelativeLayout rlRetry;

    private ZoomOutAdapter mAnswerAdapter;

    @BindView(R.id.custom_calendar_view)
    CalculatorCustomView mCustomCalendarView;

    @BindView(R.id.custom_question_view)
    QuestionCustomView mCustomQuestionView;

    private BasePaperScoreContract.Presenter mPresenter;

    private AnswerDialog mAnswerDialog;

    private BasePaperScoreInterface mBasePaperScoreInterface;

    private String mExamId, mSubjectId, mStudentId, mAreaId;
    /**
     * Picks the body background in setAnswerAdapter (1 gray, 2 light, 3 blue) and is passed to the
     * presenter and the question view's button status.
     */
    private int mFrom;
    private Boolean mExtract;
    private Boolean mExtractHistoryPaperScore;
    /**
     * Starts true, so a request deferred by setParams alone is sent by initPresenter with
     * extractNext true.
     */
    private boolean mExtractNext = true;

    private PaperDetailEntity mPaperDetailEntity;

    private int mBlueColor, mProblemColor, mGrayColor;

    /**
     * Set true by the arguments, setParams, requestQuestionDetail and submit, and set false by
     * nextQuestion; the host reads it through getHasSave.
     */
    private boolean hasSave;


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments are read first because initPresenter builds the presenter from mExamId and
        // mFrom, and setView comes last because it needs that presenter.
        initialize();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.exam_fragment_base_paper_score;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is null when no view was ever created for this fragment.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    private void initialize(){
        iniArguments();
        initRecyclerView();
        initPresenter();
        setView();
    }

    private void iniArguments(){
        if (getArguments() != null) {
            // A missing exam id becomes an empty string and a missing status becomes 0; a missing
            // exam_extract reads as false.
            mExamId = getArguments().getString("exam_id", "");
            mFrom = getArguments().getInt("exam_status", 0);
            mExtract = getArguments().getBoolean("exam_extract");
            mExtractHistoryPaperScore = getArguments().getBoolean("exam_history_paper_score", false);
            mPaperDetailEntity = (PaperDetailEntity) getArguments().getSerializable("exam_question_item_entity");
            // Only a fragment that got arguments starts out marked as saved.
            hasSave = true;
        }
    }

    private void initRecyclerView(){
        // From here on, the calculator and question views call back into this fragment for
        // scoring, submitting and navigation.
        mCustomCalendarView.setCalculatorInterface(this);
        mCustomQuestionView.setQuestionInterface(this);
    }

    private void initPresenter(){
        // deferred is true only on the first view creation; on a rebuilt view the old presenter is
        // destroyed before it is replaced.
        boolean deferred = mPresenter == null;
        if (!deferred) {
            mPresenter.destroy();
        }
        // The exam id and mFrom are taken at construction, so they must be set before this runs.
        mPresenter = new BasePaperScorePresenter(this, mExamId, mFrom);
        mPresenter.init();
        mPresenter.setExtract(mExtract);
        // When setParams or requestQuestionDetail ran before the first view was created, that
        // deferred request is sent here, with the extractNext it was given. A view the pager
        // rebuilds shows its paper again (setView) and does not send the last request again.
        if (deferred && mStudentId != null) {
            mPresenter.requestQuestionDetail(mSubjectId, mAreaId, mStudentId, mFrom, mExtractNext);
        }

    }

    private void setView(){
        if(mPaperDetailEntity != null){
            // Redraws the paper that came with the arguments or from an earlier setData or
            // setCurrentEntity.
            mPresenter.resetView(mPaperDetailEntity);
        }
    }

    /**
     * Must be called before the presenter's first callback, because setCurrentEntity,
     * setNewestEntity, addFragments and saveEntity use the host without a null check.
     */
    public void setBasePaperScoreInterface(BasePaperScoreInterface basePaperScoreinterface){
        mBasePaperScoreInterface = basePaperScoreinterface;
    }

    /**
     * View回调，设置当前Entity
     * @param entity
     */
    @Override
    public void setCurrentEntity(PaperDetailEntity entity) {
        // The stored entity is read later by saveEntity, save, updateQuestionBtnView and
        // showReferenceAnswer; entity must be non-null because its status is read below.
        mPaperDetailEntity = entity;
        mBasePaperScoreInterface.setCurrentEntity(entity);
        if(mCustomQuestionView != null){
            mCustomQuestionView.setLastButtonStatus(mFrom, entity.getStatus(), mExtractHistoryPaperScore);
        }
    }

    @Override
    public void setTitleBar(PaperDetailEntity entity) {
        if(mBasePaperScoreInterface != null && entity != null) {
            mBasePaperScoreInterface.setTitleBar(entity);
        }
    }

    /**
     * View回调，设置最新的Entity
     * @param entity 最新的Entity
     */
    @Override
    public void setNewestEntity(PaperDetailEntity entity) {
        mBasePaperScoreInterface.setNewestEntity(entity);
    }

    @Override
    public void addFragments(PaperDetailEntity entity) {
        mBasePaperScoreInterface.addFragment(entity);
    }

    /**
     * View回调，将该试卷录入的信息交给宿主保存
     */
    @Override
    public void saveEntity() {
        if(mPaperDetailEntity != null) {
            mBasePaperScoreInterface.saveEntity(mPaperDetailEntity);
        }
    }

    /**
     * View回调，提交成功后toast提示
     */
    @Override
    public void toastAfterChangeSuccess() {
        ToastUtils.showShort(getResources().getString(R.string.exam_toast_submit_success));
        // In history mode, a paper with one question and two small questions keeps the history
        // screen open, while one question with zero or one small question closes it.
        if(mExtractHistoryPaperScore && mPaperDetailEntity != null &&
                mPaperDetailEntity.getQuestionItems().size() == 1 &&
                mPaperDetailEntity.getQuestionItems().get(0).getSmallQuestionItems().size() < 2) {//仅一道题且小题不超过一个时才finish
            ActivityUtils.finishActivity(PaperScoreHistoryActivity.class);
        }
    }

    @Override
    public void toastAfterQuestion() {
        ToastUtils.showShort(getResources().getString(R.string.exam_toast_question_success));
    }

    @Override
    public void toastAfterScan() {
        ToastUtils.showShort(getResources().getString(R.string.exam_toast_scan_success));
    }

    @Override
    public void showCommonView() {
        super.showCommonView();
        if(mBasePaperScoreInterface != null){
            mBasePaperScoreInterface.showParentCommonView();
        }
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        if(mBasePaperScoreInterface != null){
            mBasePaperScoreInterface.showParentEmpty();
        }
    }

    @Override
    public void hideEmptyAndFailed() {
        super.hideEmptyAndFailed();
        if(mBasePaperScoreInterface != null) {
            mBasePaperScoreInterface.hideParentEmptyAndFailed();
        }
    }

    /**
     * 按当前试卷的状态刷新按钮
     */
    @Override
    public void updateQuestionBtnView() {
        // Needs mPaperDetailEntity to have been set, since its status is read without a null
        // check.
        if(mCustomQuestionView != null){
            mCustomQuestionView.setLastButtonStatus(mFrom, mPaperDetailEntity.getStatus(), mExtractHistoryPaperScore);
        }
    }

    @Override
    public void setAnswerContent(List<AnswerCardImgItem> entities) {
        setAnswerAdapter(entities);
    }

    /**
     * View回调，设置分数
     * @param entities 试题
     */
    @Override
    public void setScoreContent(List<QuestionItem> entities) {
        if(mCustomQuestionView != null) {
            mCustomQuestionView.replaceData(entities);
        }
    }

    /**
     * View的编辑框回调，设置切换分数选项
     * @param score　选择的分数
     */
    @Override
    public void addTextChangedListener(String score) {
        if(mCustomQuestionView != null) {
            mCustomQuestionView.setSelectScore(score);
        }
    }

    /**
     * View回调，提交分数
     */
    @Override
    public void submit() {
        // The extract flag is refreshed from the host just before submitting, so it matches the
        // paper position at that moment.
        mPresenter.setExtract(getCurrentExtract());
        mPresenter.submitScores();
        hasSave = true;
    }

    /**
     * 校验所有题目都已打分后提交
     */
    public void save() {
        // Without a paper or a subject id nothing is checked or submitted, and no toast is shown.
        if (mPaperDetailEntity == null || TextUtils.isEmpty(mPaperDetailEntity.getSubjectId())) {
            return;
        }
        List<QuestionItem> items = mPaperDetailEntity.getQuestionItems();
        for (QuestionItem area: items) {
            // A question with small questions is checked through each small question; otherwise
            // its own score must be set. For example, small questions with scores "2" and "" stop
            // at the second one with the error toast.
            if (area.getSmallQuestionItems().size() > 0) {
                for (QuestionItem question : area.getSmallQuestionItems()) {
                    if (TextUtils.isEmpty(question.getScore())) {
                        // 如果一个小题没有分数，保存失败
                        ToastUtils.showShort(R.string.exam_toast_msg_save_error);
                        return;
                    }
                }
            } else {
                if (TextUtils.isEmpty(area.getScore())) {
                    // 如果一个题目没有分数，保存失败
                    ToastUtils.showShort(R.string.exam_toast_msg_save_error);
                    return;
                }
            }
        }
        submit();
    }

    @Override
    public void nextQuestion() {
        // Marks the paper as unsaved before the question view moves on.
        hasSave = false;
        mCustomQuestionView.nextQuestion();
    }

    /**
     * View回调，显示参考答案
     */
    @Override
    public void showReferenceAnswer(){
        // The dialog is created once and reused on later calls.
        if (mAnswerDialog == null && getActivity() != null) {
            mAnswerDialog = new AnswerDialog(getActivity());
        }
        // The paper's area id wins; mAreaId from setParams or requestQuestionDetail is used only
        // when no paper is loaded.
        mAnswerDialog.getAnswer(mPaperDetailEntity != null ? mPaperDetailEntity.getAreaId() : mAreaId, mCustomQuestionView.getSelectQuestionNo());
        mAnswerDialog.show();
    }

    /**
     * View回调，切换计算器
     *
     * @param maxScore 最大分数
     * @param limitScore 参考分数
     * @param score 当前选择分数
     */
    @Override
    public void selectItem(Double maxScore, Double limitScore, String score) {
        // The calculator gets the limits before the score, so the score it shows fits the selected
        // question.
        mCustomCalendarView.setMaxScore(maxScore, limitScore);
        mCustomCalendarView.setScore(score);
    }

    @Override
    public void isLastOne(Boolean isLastOne) {
        mCustomCalendarView.setIsLastOne(isLastOne);
    }

    @Override
    public void confirmQuestionPaper(int unComplete) {
        mPresenter.confirmQuestionPaper(unComplete);
    }

    @Override
    public void scan() {
        mPresenter.setExtract(getCurrentExtract());
        mPresenter.scan();
    }

    @Override
    public void fullPair() {
        // Takes the same submit path as submit, but leaves hasSave unchanged.
        mPresenter.setExtract(getCurrentExtract());
        mPresenter.submitScores();
    }

    @Override
    public void allWrong() {
        mPresenter.setExtract(getCurrentExtract());
        mPresenter.submitScores();
    }

    /**
     * Needs the presenter, so it only works after onViewCreated; a null entity is ignored and
     * changes nothing.
     */
    public void setData(String examId, Boolean extract, PaperDetailEntity entity){
        if(entity != null) {
            mExamId = examId;
            mPaperDetailEntity = entity;
            mPresenter.setExtract(extract);
            mPresenter.resetView(entity);
        }
    }

    public int getSelectPosition(){
        // Returns 0 while the views are unbound.
        if(mCustomQuestionView == null){
            return 0;
        }else {
            return mCustomQuestionView.getSelectPosition();
        }
    }

    public void requestQuestionDetail(String subjectId, String areaId, String studentId, int from, boolean extractNext){
        mSubjectId = subjectId;
        mAreaId = areaId;
        mStudentId = studentId;
        mFrom = from;
        mExtractNext = extractNext;
        // A new paper request marks the fragment as saved, so the host sees no unsaved work for
        // it.
        hasSave = true;
        // Before onViewCreated there is no presenter yet. The stored values are then requested by
        // initPresenter.
        if(mPresenter != null) {
            mPresenter.requestQuestionDetail(mSubjectId, mAreaId, mStudentId, mFrom, extractNext);
        }
    }

    /**
     * Only stores the values and sends nothing; mExtractNext keeps its last value for the deferred
     * request in initPresenter.
     */
    public void setParams(String subjectId, String areaId, String studentId, int from) {
        mSubjectId = subjectId;
        mAreaId = areaId;
        mStudentId = studentId;
        mFrom = from;
        hasSave = true;
    }

    private void setAnswerAdapter(List<AnswerCardImgItem> data) {
        // rlRetry is null when the views are not bound, and then nothing is shown.
        if (rlRetry == null) {
            return;
        }
        // Null or empty data shows the retry panel, and clearing the old list means the retry
        // button will not bring stale images back.
        if (data == null || data.size() == 0) {
            rlRetry.setVisibility(View.VISIBLE);
            mAnswersRecyclerView.setVisibility(View.GONE);
            if(mAnswerAdapter != null) {
                mAnswerAdapter.getDataList().clear();
            }
            return;
        }
        // The adapter takes a list of image lists, so all the images go in as one group.
        List<List<AnswerCardImgItem>> dataList = new ArrayList<>();
        dataList.add(data);
        rlRetry.setVisibility(View.GONE);
        mAnswersRecyclerView.setVisibility(View.VISIBLE);

        mBlueColor = getActivity().getResources().getColor(R.color.color_blue_E8F3F7);
        mProblemColor = getActivity().getResources().getColor(R.color.color_light_F6EEE9);
        mGrayColor = getActivity().getResources().getColor(R.color.color_gray_light_F0F0F0);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAnswersRecyclerView.setLayoutManager(linearLayoutManager);
        mAnswersRecyclerView.setEnableScale(true);
        mAnswersRecyclerView.setNestedScrollingEnabled(false);
        mAnswersRecyclerView.setHasFixedSize(true);
        mAnswerAdapter = new ZoomOutAdapter(getContext(), dataList);
        // The image width is the screen width minus a 165dp side panel and 20dp margins on both
        // sides; at a density of 1 on a 1920px screen that is 1920 - 165 - 40 = 1715px.
        mAnswerAdapter.setActualPixelWidth((float)ScreenUtils.getScreenWidth(getContext()) - ConvertUtils.dp2px(165) - ConvertUtils.dp2px(20) * 2);
        mAnswersRecyclerView.setAdapter(mAnswerAdapter);
        // A failed image shows the retry panel but keeps the adapter data, so the retry button can
        // show the list again.
        mAnswerAdapter.setImgLoadListener(new ZoomRecyclerAdapter.ImgLoadListener() {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                //资源加载失败
                rlRetry.setVisibility(View.VISIBLE);
                mAnswersRecyclerView.setVisibility(View.GONE);
            }
        });

        mAnswerAdapter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The touch goes to the zoom view for scaling, and returning false leaves it
                // unconsumed for the item views.
                mAnswersRecyclerView.onMyTouchEvent(v, event);
                return false;
            }
        });

        btRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry only redraws when images are still held; after empty data it does nothing.
                if (mAnswerAdapter != null && mAnswerAdapter.getDataList().size() > 0) {
                    rlRetry.setVisibility(View.GONE);
                    mAnswersRecyclerView.setVisibility(View.VISIBLE);
                    mAnswerAdapter.notifyDataSetChanged();
                }
            }
        });

        // Values of mFrom other than 1, 2 and 3 leave the body background unchanged.
        if (mFrom == 1) {
            mBody.setBackgroundColor(mGrayColor);
        } else if (mFrom == 2) {
            mBody.setBackgroundColor(mProblemColor);
        } else if (mFrom == 3) {
            mBody.setBackgroundColor(mBlueColor);
        }
    }
    private Boolean getCurrentExtract(){
        // History mode never extracts; otherwise the flag is true only when the host reports the
        // last paper.
        if(mExtractHistoryPaperScore){
            return false;
        }else if(mBasePaperScoreInterface != null && mBasePaperScoreInterface.isLastOne()){
            return true;
        }else {
            return false;
        }
    }

    public boolean getHasSave() {
        return hasSave;
    }
}
