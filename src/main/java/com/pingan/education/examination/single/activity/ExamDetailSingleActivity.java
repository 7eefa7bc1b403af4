/*
 * Shows one student's report for a single exam subject: score pie, class and grade score sections,
 * average coefficient, rank change, score by difficulty, knowledge points and per-question
 * answers. onCreate builds the presenter from the routed exam and subject ids, and the presenter
 * fills the charts through the View setter methods. The current subject id is shared state: the
 * subject dialog and the retry button both use it to call resetSubject, passing whether
 * subjectPapers has no paper value for that subject. A network error hides the whole scroll view,
 * and hideEmptyAndFailed shows it again.
 */
package com.pingan.education.examination.single.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.pingan.education.examination.R;
import com.pingan.education.examination.answer.data.api.GetExamAnswerApi;
import com.pingan.education.examination.base.data.entity.BaseDetailEntity;
import com.pingan.education.examination.base.data.entity.DetailScoreEntity;
import com.pingan.education.examination.base.data.entity.RankChangeEntity;
import com.pingan.education.examination.base.data.entity.SectionEntity;
import com.pingan.education.examination.base.view.dialog.SelectSubjectDialog;
import com.pingan.education.examination.base.view.widget.AverageCoefficientChartView;
import com.pingan.education.examination.base.view.widget.ExaminationTitleBar;
import com.pingan.education.examination.base.view.widget.GradeSectionChartView;
import com.pingan.education.examination.base.view.widget.PieChartModeView;
import com.pingan.education.examination.main.data.entity.ExamEntity;
import com.pingan.education.examination.single.data.entity.KnowledgePoint;
import com.pingan.education.examination.single.view.widget.ExamAnswerSituation;
import com.pingan.education.examination.single.view.widget.GetScoreDifficultyChartView;
import com.pingan.education.examination.single.view.widget.KnowledgeManagementView;
import com.pingan.education.examination.single.view.widget.SingleRankChangeLineChartView;
import com.pingan.education.ui.activity.BaseActivity;
import com.pingan.education.user.UserCenter;

import java.util.HashMap;
import java.util.List;

/**
 * 考后详情-个人报告-学科-报告
 */
@Route(path = "/examination/examdetailsingle/ExamDetailReportSingleSubjectActivity/")
public class ExamDetailSingleActivity extends BaseActivity implements ExamDetailSingleContract.View {

    private static final String TAG = ExamDetailSingleActivity.class.getSimpleName();

    @BindView(R.id.title_bar)
    ExaminationTitleBar mTitleBar;
    @BindView(R.id.exam_name)
    TextView mExamNameTextView;
    @BindView(R.id.school_class_name)
    TextView mSchoolClassName;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.pie_chart_view)
    PieChartModeView mPieChartView;
    @BindView(R.id.grade_section_chart_view)
    GradeSectionChartView mGradeSectionChartView;
    @BindView(R.id.average_coefficient_chart_view)
    AverageCoefficientChartView mAverageCoefficientChartView;
    @BindView(R.id.rank_change_chart_view)
    SingleRankChangeLineChartView mRankChangeChartView;
    @BindView(R.id.get_score_difficulty_chart_view)
    GetScoreDifficultyChartView mScoreDifficultyChartView;
    @BindView(R.id.knowledge_point_view)
    KnowledgeManagementView mKnowledgePointView;
    @BindView(R.id.exam_answer_view)
    ExamAnswerSituation mExamAnswerView;
    @BindView(R.id.over_view)
    TextView mOverView;
    @BindView(R.id.over_view_parent)
    LinearLayout mOverViewParent;

    /**
     * Created in initPresenter and destroyed in onDestroy; the subject dialog and the retry button
     * also use it to reload data.
     */
    private ExamDetailSingleContract.Presenter mPresenter;

    @Autowired(name = "exam_id")
    String mExamId;
    /**
     * Replaced when another subject is picked in the dialog, so later reloads and the answer view
     * use the new id.
     */
    @Autowired(name = "subject_id")
    String mSubjectId;
    @Autowired(name = "subject_name")
    String mSubjectName;
    @Autowired(name = "exam_name")
    String mExamName;
    /**
     * Looked up by subject id: an empty or missing value becomes true in the flag given to the
     * presenter, and the raw value is passed to the answer view.
     */
    @Autowired(name = "subject_papers")
    HashMap<String, String> subjectPapers;
    /**
     * Given to the subject dialog as its list of choices when the dialog is first built.
     */
    @Autowired(name = "single_subject_list")
    List<ExamEntity.SubjectList> examSubjectList;

    /**
     * Built on the first title tap and reused on every later tap.
     */
    private SelectSubjectDialog selectSubjectDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        initView();
        initClick();
    }

    /**
     * Fills the header: the subject name goes into the title format string, and the school and
     * class names are joined by three carriage-return characters. The rank-change and
     * average-coefficient chart titles receive this activity through setOnClickImage.
     */
    private void initView() {

        mTitleBar.getTitleView().setText(
                String.format(getResources().getString(R.string.exam_detail_title), mSubjectName));
        mExamNameTextView.setText(mExamName);
        mSchoolClassName.setText(String.format("%s\r\r\r%s",
                UserCenter.getUserInfo().getCorpName(), UserCenter.getClassInfo().getClassName()));

        mRankChangeChartView.getLineChartTitle().setOnClickImage(this);
        mAverageCoefficientChartView.getLineChartTitle().setOnClickImage(this);
        mAverageCoefficientChartView.setHitTitile(1);
    }

    protected void initClick() {
        // Any scroll closes open explanation views on the grade-section, average-coefficient and
        // rank-change charts.
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                mGradeSectionChartView.getLineChartTitle().hideExplanationView();
                mAverageCoefficientChartView.getLineChartTitle().hideExplanationView();
                mRankChangeChartView.getLineChartTitle().hideExplanationView();
            }
        });
        // Tapping the title opens the subject picker.
        mTitleBar.getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectSubjectDialog();
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.exam_detail_single_activity;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because mPresenter is set only in initPresenter.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    private void initialize() {
        initPresenter();
    }

    private void initPresenter() {
        // TextUtils.isEmpty is true for both a null and an empty map value, so a subject with no
        // paper entry passes true; init() then starts loading.
        mPresenter = new ExamDetailSinglePresenter(this, this, mExamId, mSubjectId, TextUtils.isEmpty(subjectPapers.get(mSubjectId)));
        mPresenter.init();
    }

    @Override
    public void setScoreDetailView(DetailScoreEntity detailScoreEntity) {
        mPieChartView.setValue(detailScoreEntity.getLoseScore(), detailScoreEntity.getFullMarks(), detailScoreEntity.getSubjectScore());
        mPieChartView.setInfoData(detailScoreEntity.getClassAvgScore(), detailScoreEntity.getGradeAvgScore(), detailScoreEntity.getClassMaxScore(), detailScoreEntity.getGradeMaxScore());
    }

    @Override
    public void setClassSectionView(SectionEntity entity) {
        // "2" tags the class data and "1" the grade data; after storing the class data,
        // selectBtn("2") switches the chart to the class view, while setGradeSectionView stores
        // grade data without changing the selection.
        mGradeSectionChartView.setScorePoint(entity.getMyPoint(), "2");
        mGradeSectionChartView.setClassData(entity.getXPoint(), entity.getPoints(), entity.getMaxYvalue(), entity.getMinYvalue());
        mGradeSectionChartView.selectBtn("2");
    }

    @Override
    public void setGradeSectionView(SectionEntity entity) {
        mGradeSectionChartView.setScorePoint(entity.getMyPoint(), "1");
        mGradeSectionChartView.setGradleData(entity.getXPoint(), entity.getPoints(), entity.getMaxYvalue(), entity.getMinYvalue());
    }

    @Override
    public void setAverageCoefficientView(BaseDetailEntity entity) {
        mAverageCoefficientChartView.setXValue(entity.getXPoint());
        mAverageCoefficientChartView.setPoints(entity.getPoints());
        mAverageCoefficientChartView.setAxisLeft(entity.getMaxYvalue(), entity.getMinYvalue());
        // The chart is redrawn only after its x values, points and y-axis bounds have all been
        // set.
        mAverageCoefficientChartView.getCombinedChart().invalidate();
    }

    @Override
    public void setRankChangeView(RankChangeEntity entity) {
        mRankChangeChartView.setXValue(entity.getXPoint());
        mRankChangeChartView.setPoints(entity.getPoints());
        mRankChangeChartView.setAxisLeft(entity.getMaxYvalue(), entity.getMinYvalue());
        // Same order as the average-coefficient chart: data and axis bounds first, then the
        // redraw.
        mRankChangeChartView.getCombinedChart().invalidate();
    }

    @Override
    public void setExamAnswerView(GetExamAnswerApi.Entity entity) {
        // The answer view gets the current subject's raw value from subjectPapers, which is null
        // when the subject has no entry.
        mExamAnswerView.setData(entity.getList(), mExamId, mSubjectId, subjectPapers.get(mSubjectId));
    }

    @Override
    public void setDifficultyScoreView(BaseDetailEntity entity) {
        mScoreDifficultyChartView.setXValue(entity.getXPoint());
        mScoreDifficultyChartView.setPoints(entity.getPoints());
        mScoreDifficultyChartView.setAxisLeft(entity.getMaxYvalue(), entity.getMinYvalue());
        // Redrawn last, after the difficulty data and axis bounds are in place.
        mScoreDifficultyChartView.getCombinedChart().invalidate();
    }

    @Override
    public void setKnowledgeView(KnowledgePoint entity) {
        mKnowledgePointView.setData(entity.getList());
    }

    @Override
    public void setSetOverViewText(String text) {
        // The parent is made visible before the text is set, undoing any earlier hideOverView.
        mOverViewParent.setVisibility(View.VISIBLE);
        mOverView.setText(text);
    }

    @Override
    public void hideOverView() {
        mOverViewParent.setVisibility(View.GONE);
    }

    @Override
    public void hideKnowledgeAndDifficultyView() {
        // The knowledge-point and difficulty views are hidden and shown together.
        mKnowledgePointView.setVisibility(View.GONE);
        mScoreDifficultyChartView.setVisibility(View.GONE);
    }

    @Override
    public void showKnowledgeAndDifficultyView() {
        mKnowledgePointView.setVisibility(View.VISIBLE);
        mScoreDifficultyChartView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNetworkErrorView() {
        super.showNetworkErrorView();
        // Hides the report content so that only the base class's error view shows;
        // hideEmptyAndFailed makes it visible again.
        mScrollView.setVisibility(View.GONE);
    }

    @Override
    public void hideEmptyAndFailed() {
        super.hideEmptyAndFailed();
        mScrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSelectSubjectDialog() {
        // On the first call the dialog is built with the subject list and current id; on later
        // calls it only moves its selection to mSubjectId, which may have changed since.
        if (selectSubjectDialog == null) {
            selectSubjectDialog = new SelectSubjectDialog(
                    this,
                    examSubjectList,
                    mSubjectId,
                    new SelectSubjectDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(ExamEntity.SubjectList mSubject, int postion) {
                            // Picking the subject already shown only closes the dialog; a
                            // different one updates mSubjectId, reloads through the presenter with
                            // that subject's paper flag, retitles the bar and scrolls back to the
                            // top.
                            if (!mSubject.getSubjectId().equals(mSubjectId)) {
                                mSubjectId = mSubject.getSubjectId();
                                mPresenter.resetSubject(mSubjectId, TextUtils.isEmpty(subjectPapers.get(mSubjectId)));
                                mTitleBar.getTitleView().setText(String.format(getResources().getString(R.string.exam_detail_title), mSubject.getSubjectName()));
                                mScrollView.scrollTo(0, 0);
                            }
                            // Runs for either choice, so the dialog closes after every pick.
                            selectSubjectDialog.cancel();
                        }
                    });
        } else {
            selectSubjectDialog.setSelectPosition(mSubjectId);
        }
        selectSubjectDialog.show();
    }

    @Override
    protected View.OnClickListener getDefaultBtnClick() {
        // Retry handler from the base class reloads the current subject the same way a subject
        // switch does.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.resetSubject(mSubjectId, TextUtils.isEmpty(subjectPapers.get(mSubjectId)));
            }
        };
    }

}
