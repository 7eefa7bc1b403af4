/*
 * Hosts two pages in a ViewPager. Page 0 is built for status 2 and page 1 for status 3. Each page
 * has its own subject and area selection, its own cached subject list and its own save-enabled
 * flag. mSelectPosition picks which set the title bar labels, the shared subject dialog, the save
 * button and the history link act on. The presenter pushes subject lists into the activity. The
 * first list for each status picks that page's default subject and area. Later lists only refresh
 * the dialog. Tab clicks and page swipes both update mSelectPosition and re-render the title bar.
 * Leaving while the current page reports no save asks for confirmation first.
 */
package com.pingan.education.examination.questionandarbitration.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pingan.education.examination.R;
import com.pingan.education.examination.R2;
import com.pingan.education.examination.base.data.entity.SubjectQuestionsEntity;
import com.pingan.education.examination.base.view.dialog.SelectSubjectQuestionDialog;
import com.pingan.education.examination.base.view.widget.ExamTitleTabView;
import com.pingan.education.examination.base.view.widget.ExaminationTitleBar;
import com.pingan.education.examination.questionandarbitration.fragment.QuestionMainFragment;
import com.pingan.education.ui.activity.BaseActivity;
import com.pingan.education.ui.dialog.EDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 描　述：问题和仲裁页面
 */
@Route(path = "/examination/question/arbitration/QuestionAndArbitrationActivity")
public class QuestionAndArbitrationActivity extends BaseActivity implements QuestionAndArbitrationContract.View, ExamTitleTabView.MyTabChangedListener, ViewPager.OnPageChangeListener, SelectSubjectQuestionDialog.OnSelectItemListener {

    /**
     * Package-visible so the route injector can assign it from the "exam_id" extra.
     */
    @Autowired(name = "exam_id")
    String mExamId;

    @Autowired(name = "exam_review_status")
    String mExamStatus;

    @BindView(R2.id.common_title_bar)
    ExaminationTitleBar mCommonTitleBar;
    @BindView(R2.id.view_pager)
    ViewPager mViewPager;

    private SelectSubjectQuestionDialog mSelectSubjectQuestionDialog;

    /**
     * Counts above this are shown as "99+". For example, 150 shows "99+" while 99 shows "99".
     */
    private static final int COUNT_99 = 99;

    private QuestionAndArbitrationContract.Presenter mPresenter;

    private ExamTitleTabView mTitleCommonTabView;

    /**
     * 问题Tab选择课目后，区县名称
     */
    private String mSubjectIdQuestion;
    /**
     * These Question-side ids and names feed the history page, the dialog's preselection and the
     * title label when page 0 is current.
     */
    private String mAreaIdQuestion;
    private String mSubjectNameQuestion;
    private String mAreaNameQuestion;

    /**
     * 仲裁Tab选择课目后，区县名称
     */
    private String mSubjectIdArbitration;
    /**
     * These are the page-1 counterparts of the Question-side fields, used when mSelectPosition is
     * 1.
     */
    private String mAreaIdArbitration;
    private String mSubjectNameArbitration;
    private String mAreaNameArbitration;

    /**
     * These are cached so a tab switch can re-feed the shared dialog with the right page's
     * subjects. Each stays null until its first response arrives.
     */
    private List<SubjectQuestionsEntity> mSubjectQuestionsEntitiesOfQuestion;
    private List<SubjectQuestionsEntity> mSubjectQuestionsEntitiesOfArbitration;

    /**
     * This is the current page index, and it is also the index into mFragments. 0 means the
     * status-2 page and 1 means the status-3 page.
     */
    @Autowired(name = "exam_select_position")
    int mSelectPosition;

    /**
     * These are per-page save flags. Both start enabled, and setSaveBtnView reads only the current
     * page's flag.
     */
    private Boolean savetnEnableOfQuestion = true;
    private Boolean savetnEnableOfArbitration = true;

    /**
     * Position in this list equals pager position.
     */
    private List<QuestionMainFragment> mFragments = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.exam_act_question_arbitration;
    }

    /**
     * The presenter must exist before the title bar listeners can use it. The fragments must exist
     * before mPresenter.init, because its callbacks index mFragments.
     */
    private void initialize() {
        initPresenter();
        initTitleBar();
        initFragments();
        mPresenter.init();
    }

    private void initFragments() {
        // The status values 2 and 3 given to the fragments match the statuses the presenter
        // requests with and the routing in requestQuestionDetail.
        mFragments.add(QuestionMainFragment.newInstance(mExamId, 2));
        mFragments.add(QuestionMainFragment.newInstance(mExamId, 3));
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The pager may return a fragment restored by the fragment manager, so keep the
                // list pointing at the instance that is actually attached.
                QuestionMainFragment fragment = (QuestionMainFragment) super.instantiateItem(container, position);
                mFragments.set(position, fragment);
                return fragment;
            }
        });
        // With two pages the limit is 1, so the page that is not shown stays attached. Calls to
        // mFragments.get(0) and get(1) therefore reach live fragments.
        mViewPager.setOffscreenPageLimit(mFragments.size() - 1);
        mViewPager.addOnPageChangeListener(this);
        // The listener is added first, so moving to a non-zero start page fires onPageSelected.
        // That syncs the tab view and the save button.
        mViewPager.setCurrentItem(mSelectPosition);
    }


    private void initTitleBar() {
        mTitleCommonTabView = mCommonTitleBar.getCenterCustomView().findViewById(R.id.exam_title_tab);
        mTitleCommonTabView.setTabChangedListener(this);
        // Both tab counts show "0" until setSelectSubjectArea supplies real numbers.
        mTitleCommonTabView.setTypeLeft(getString(R.string.exam_question_number, "0"));
        mTitleCommonTabView.setTypeRight(getString(R.string.exam_arbitration_number, "0"));

        if (mSelectPosition == 0) {
            ((TextView) mCommonTitleBar.getRightCustomView().findViewById(R.id.tv_history_paper)).setText(getString(R.string.exam_history_paper_question));
        } else {
            ((TextView) mCommonTitleBar.getRightCustomView().findViewById(R.id.tv_history_paper)).setText(getString(R.string.exam_history_paper_arbitration));
        }
        // Save always targets the fragment of the page currently shown, whatever the button's
        // colour.
        mCommonTitleBar.getRightCustomView().findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragments.get(mSelectPosition).save();
            }
        });
        mCommonTitleBar.getRightCustomView().findViewById(R.id.tv_subjects_questions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing false refreshes both lists without starting detail loads. The dialog
                // opens at once with its current list and is updated when the response arrives. It
                // stays null, so nothing opens, until the first list has been delivered.
                mPresenter.requestSubjectsQuestions(false);
                if (mSelectSubjectQuestionDialog != null) {
                    mSelectSubjectQuestionDialog.show();
                }
            }
        });
        mCommonTitleBar.getRightCustomView().findViewById(R.id.tv_history_paper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String subjectId;
                String subjectName;
                String areaId;
                String areaName;
                int status;
                // This takes the stored selection of the current page. The values are null if no
                // subject has been chosen for that page yet.
                if (mSelectPosition == 0) {
                    subjectId = mSubjectIdQuestion;
                    subjectName = mSubjectNameQuestion;
                    areaId = mAreaIdQuestion;
                    areaName = mAreaNameQuestion;
                    status = 2;
                } else {
                    subjectId = mSubjectIdArbitration;
                    subjectName = mSubjectNameArbitration;
                    areaId = mAreaIdArbitration;
                    areaName = mAreaNameArbitration;
                    status = 3;
                }

                // Status 2 or 3 tells the history page which review kind to list.
                ARouter.getInstance()
                        .build("/examination/reviewhistory/ReviewHistoryActivity/")
                        .withString("exam_id", mExamId)
                        .withString("subject_id", subjectId)
                        .withString("subject_name", subjectName)
                        .withString("area_id", areaId)
                        .withString("area_name", areaName)
                        .withInt("exam_status", status)
                        .navigation();
            }
        });
        mCommonTitleBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title-bar back button follows the same rule as the hardware back key in
                // onKeyDown.
                if (hasSave()) {
                    finish();
                } else {
                    showDialog();
                }
            }
        });
    }

    private void initPresenter() {
        // The exam id is copied into the presenter here, so a later change to mExamId does not
        // reach it.
        mPresenter = new QuestionAndArbitrationPresenter(this, mExamId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    public void onTabChanged(int type) {
        // The tab type is used directly as the page index. setCurrentItem also fires
        // onPageSelected when the page changes, so the dialog and save-button refresh can run
        // twice.
        mSelectPosition = type;
        mViewPager.setCurrentItem(type);
        resetDialogData(type);
        setSaveBtnView();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A swipe has to move the title tab too, because only tab clicks reach onTabChanged.
        mSelectPosition = position;
        mTitleCommonTabView.selectBtn(position);
        resetDialogData(position);
        setSaveBtnView();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSelectItem(String subjectId, String areaId) {
        // A dialog choice applies to the page that is current, and is passed to that page's
        // fragment to reload.
        if (mSelectPosition == 0) {
            mSubjectIdQuestion = subjectId;
            mAreaIdQuestion = areaId;
            mFragments.get(0).onSelectItem(subjectId, areaId);
        } else {
            mSubjectIdArbitration = subjectId;
            mAreaIdArbitration = areaId;
            mFragments.get(1).onSelectItem(subjectId, areaId);
        }
    }

    @Override
    public void setSubjectsQuestionDataOfQuestion(List<SubjectQuestionsEntity> subjectQuestionsEntities, boolean isFirstRequest) {
        // The list is stored before branching so resetDialogData can use it on a later tab switch.
        // A first request picks the default selection. A refresh updates the dialog only if the
        // Question page is showing.
        mSubjectQuestionsEntitiesOfQuestion = subjectQuestionsEntities;
        if (isFirstRequest) {
            setSubjectsQuestionData(subjectQuestionsEntities, 2);
        } else {
            if (mSelectSubjectQuestionDialog != null && mSelectPosition == 0) {
                mSelectSubjectQuestionDialog.setSubjectList(mSubjectQuestionsEntitiesOfQuestion);
            }
        }
    }

    @Override
    public void setSubjectsQuestionDataOfArbitration(List<SubjectQuestionsEntity> subjectQuestionsEntities, boolean isFirstRequest) {
        // This is the status-3 counterpart. The dialog is refreshed only while page 1 is showing.
        mSubjectQuestionsEntitiesOfArbitration = subjectQuestionsEntities;
        if (isFirstRequest) {
            setSubjectsQuestionData(subjectQuestionsEntities, 3);
        } else {
            if (mSelectSubjectQuestionDialog != null && mSelectPosition == 1) {
                mSelectSubjectQuestionDialog.setSubjectList(mSubjectQuestionsEntitiesOfArbitration);
            }
        }
    }

    @Override
    public void requestQuestionDetail(String subjectId, String areaId, int status) {
        // Status 2 goes to page 0 and status 3 to page 1. Any other status is ignored.
        if (status == 2) {
            mFragments.get(0).requestQuestionDetail(subjectId, areaId, status);
        } else if (status == 3) {
            mFragments.get(1).requestQuestionDetail(subjectId, areaId, status);
        }
    }

    @Override
    public void showEmptyOfQuestion() {
        mFragments.get(0).showEmpty();
    }

    @Override
    public void showEmptyOfArbitration() {
        mFragments.get(1).showEmpty();
    }

    public void setSubjectsQuestionData(List<SubjectQuestionsEntity> subjectQuestionsEntities, int status) {
        // The dialog is created on the first call, before setTitleBarRightView, which uses it
        // without a null check.
        if (mSelectSubjectQuestionDialog == null) {
            mSelectSubjectQuestionDialog = new SelectSubjectQuestionDialog(this);
            mSelectSubjectQuestionDialog.setShowCount(true);
            mSelectSubjectQuestionDialog.setOnSelectItemListener(this);
        }
        // The list must not be null. An empty list leaves the selection unchanged. Otherwise the
        // first subject is used with its first area. If that subject has no areas, the area id and
        // name become "" and the label falls back to the "all areas" form.
        if (subjectQuestionsEntities.size() > 0) {
            SubjectQuestionsEntity subjectQuestionsEntity = subjectQuestionsEntities.get(0);
            String subjectId = subjectQuestionsEntity.getSubjectId();
            String subjectName = subjectQuestionsEntity.getSubjectName();
            String areaName;
            String areaId;
            if (subjectQuestionsEntity.getAreas().size() > 0) {
                areaId = subjectQuestionsEntity.getAreas().get(0).getAreaId();
                areaName = subjectQuestionsEntity.getAreas().get(0).getAreaName();
            } else {
                areaId = "";
                areaName = "";
            }

            setTitleBarRightView(subjectId, subjectName, areaId, areaName, status);
        }
        // This runs for the current page even when the list belonged to the other status, so the
        // labels match whichever page is showing.
        resetDialogData(mSelectPosition);
    }

    private void resetDialogData(int position) {
        // Nothing happens before the first list has been delivered, including the label updates.
        if (mSelectSubjectQuestionDialog != null) {
            if (position == 0) {
                // If this page has no list yet, the dialog keeps its old items. The labels are
                // still rewritten from the stored names, which may be null.
                if (mSubjectQuestionsEntitiesOfQuestion != null) {
                    mSelectSubjectQuestionDialog.setSubjectList(mSubjectQuestionsEntitiesOfQuestion);
                    mSelectSubjectQuestionDialog.setSelectPosition(mSubjectIdQuestion, mAreaIdQuestion);
                }
                ((TextView) mCommonTitleBar.getRightCustomView().findViewById(R.id.tv_subjects_questions)).setText(getSubjectAreaNameString(mSubjectNameQuestion, mAreaNameQuestion));
                ((TextView) mCommonTitleBar.getRightCustomView().findViewById(R.id.tv_history_paper)).setText(getString(R.string.exam_history_paper_question));
            } else {
                if (mSubjectQuestionsEntitiesOfArbitration != null) {
                    mSelectSubjectQuestionDialog.setSubjectList(mSubjectQuestionsEntitiesOfArbitration);
                    mSelectSubjectQuestionDialog.setSelectPosition(mSubjectIdArbitration, mAreaIdArbitration);
                }
                ((TextView) mCommonTitleBar.getRightCustomView().findViewById(R.id.tv_subjects_questions)).setText(getSubjectAreaNameString(mSubjectNameArbitration, mAreaNameArbitration));
                ((TextView) mCommonTitleBar.getRightCustomView().findViewById(R.id.tv_history_paper)).setText(getString(R.string.exam_history_paper_arbitration));
            }
        }
    }


    public void setSelectSubjectArea(long problemNum, long arbitrationNum) {
        // Each count is capped separately. For example, problemNum 120 and arbitrationNum 7 show
        // "99+" and "7".
        if (problemNum > COUNT_99) {
            mTitleCommonTabView.setTypeLeft(getString(R.string.exam_question_number, "99+"));
        } else {
            mTitleCommonTabView.setTypeLeft(getString(R.string.exam_question_number, String.valueOf(problemNum)));
        }

        if (arbitrationNum > COUNT_99) {
            mTitleCommonTabView.setTypeRight(getString(R.string.exam_arbitration_number, "99+"));
        } else {
            mTitleCommonTabView.setTypeRight(getString(R.string.exam_arbitration_number, String.valueOf(arbitrationNum)));
        }
    }

    public void setTitleBarRightView(String subjectId, String subjectName, String areaId, String areaName, int status) {
        // An empty subject id keeps whatever selection was stored before.
        if (TextUtils.isEmpty(subjectId)) {
            return;
        }

        if (status == 2) {
            mSubjectIdQuestion = subjectId;
            mSubjectNameQuestion = subjectName;
            mAreaIdQuestion = areaId;
            mAreaNameQuestion = areaName;

            // The title label changes only if this status's page is showing. Otherwise
            // resetDialogData shows it on the next switch.
            if (mSelectPosition == 0) {
                mSelectSubjectQuestionDialog.setSelectPosition(subjectId, areaId);
                ((TextView) mCommonTitleBar.getRightCustomView().findViewById(R.id.tv_subjects_questions)).setText(getSubjectAreaNameString(mSubjectNameQuestion, mAreaNameQuestion));
            }
        } else if (status == 3) {
            mSubjectIdArbitration = subjectId;
            mSubjectNameArbitration = subjectName;
            mAreaIdArbitration = areaId;
            mAreaNameArbitration = areaName;
            if (mSelectPosition == 1) {
                mSelectSubjectQuestionDialog.setSelectPosition(subjectId, areaId);
                ((TextView) mCommonTitleBar.getRightCustomView().findViewById(R.id.tv_subjects_questions)).setText(getSubjectAreaNameString(mSubjectNameArbitration, mAreaNameArbitration));
            }
        }
    }

    private String getSubjectAreaNameString(String subjectName, String areaName) {
        // Without an area name only the subject is shown, as "all areas". For example, subject
        // "Math" with area "" uses exam_subject_area_all.
        if (TextUtils.isEmpty(areaName)) {
            return getString(R.string.exam_subject_area_all, subjectName);
        } else {
            return getString(R.string.exam_subject_area, subjectName, areaName);
        }
    }

    /**
     * 设置保存按钮不可用
     */
    public void setSaveUnEnable(int examStatus) {
        // Any status other than 2, not only 3, clears the second page's flag.
        if (examStatus == 2) {
            savetnEnableOfQuestion = false;
        } else {
            savetnEnableOfArbitration = false;
        }
        setSaveBtnView();
    }

    /**
     * 设置保存按钮可用
     */
    public void setSaveEnable(int examStatus) {
        // As in setSaveUnEnable, any status other than 2 sets the second page's flag.
        if (examStatus == 2) {
            savetnEnableOfQuestion = true;
        } else {
            savetnEnableOfArbitration = true;
        }
        setSaveBtnView();
    }

    public void setSaveBtnView() {
        // Only the current page's flag decides the look. For example, with position 1 and the
        // Arbitration flag false the button turns gray even if the Question flag is true.
        if (mSelectPosition == 0 && savetnEnableOfQuestion) {
            setSaveEnable();
        } else if (mSelectPosition == 1 && savetnEnableOfArbitration) {
            setSaveEnable();
        } else {
            setSaveUnEnable();
        }
    }

    public void setSaveUnEnable() {
        // Only the background and text colour change. The click listener set in initTitleBar stays
        // attached.
        mCommonTitleBar.getRightCustomView().findViewById(R.id.tv_save).setBackgroundResource(R.drawable.exam_rectangle_save_gray);
        ((TextView) mCommonTitleBar.getRightCustomView().findViewById(R.id.tv_save)).setTextColor(ContextCompat.getColor(this, R.color.color_black_light_4A4A4A));
    }

    public void setSaveEnable() {
        mCommonTitleBar.getRightCustomView().findViewById(R.id.tv_save).setBackgroundResource(R.drawable.rectangle_blue_8);
        ((TextView) mCommonTitleBar.getRightCustomView().findViewById(R.id.tv_save)).setTextColor(ContextCompat.getColor(this, R.color.font_white));
    }

    /**
     * 是否有保存过
     */
    private boolean hasSave() {
        // The answer comes from the fragment of the current page, so the other page's save state
        // is never consulted.
        return mFragments.get(mSelectPosition).getHasSave();
    }

    private EDialog mCustomDialog;

    /**
     * 显示选择对话框
     */
    private void showDialog() {
        // The dialog is built once and reused on later back presses.
        if (mCustomDialog == null) {
            mCustomDialog = new EDialog.Builder(this)
                    .style(EDialog.Style.STANDARD)
                    .title(getString(R.string.exam_confirm_return))
                    .positiveText(getString(R.string.confirm))
                    .onPositive(new EDialog.Callback() {
                        @Override
                        public void onClick() {
                            // Confirming closes the dialog and then leaves without saving.
                            mCustomDialog.cancel();
                            finish();
                        }
                    }).negativeText(getString(R.string.cancel))
                    .onNegative(new EDialog.Callback() {
                        @Override
                        public void onClick() {
                            mCustomDialog.cancel();
                        }
                    }).build();
        }
        mCustomDialog.show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back key is 4
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && !hasSave()) {
            // Returning without calling super stops the default back handling. When the current
            // page reports a save, the key falls through to the default handling.
            showDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
