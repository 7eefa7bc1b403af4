/*
 * Drives a scoring screen where a teacher pages through paper entries in a ViewPager of
 * BasePaperScoreFragment pages and saves scores. Earlier pages show entities that were already
 * handled and kept in order by saveEntity. The last page fetches a fresh entry and is the one
 * requested from the title bar and subject dialog. Fragments report back through
 * BasePaperScoreInterface: setTitleBar and setCurrentEntity update a per-area progress map and the
 * title bar, and addFragment appends a new last page. The presenter loads the subject and area
 * list into a selection dialog, and choosing another subject resets the pager. Back presses ask
 * for confirmation while the current page is unsaved. When the review status is finished, no
 * presenter or pager is set up and only an empty view with a bare title bar is shown.
 */
package com.pingan.education.examination.paperscore.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pingan.education.examination.R;
import com.pingan.education.examination.R2;
import com.pingan.education.examination.base.data.entity.PaperDetailEntity;
import com.pingan.education.examination.base.data.entity.SubjectQuestionsEntity;
import com.pingan.education.examination.base.fragment.BasePaperScoreFragment;
import com.pingan.education.examination.base.fragment.BasePaperScoreInterface;
import com.pingan.education.examination.base.utils.ExamUtils;
import com.pingan.education.examination.base.view.dialog.SelectSubjectQuestionDialog;
import com.pingan.education.examination.base.view.widget.ParentViewPager;
import com.pingan.education.ui.activity.BaseActivity;
import com.pingan.education.ui.dialog.EDialog;
import com.pingan.education.ui.mvp.BasePresenter;
import com.pingan.education.ui.titlebar.CommonTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route(path = "/examination/reviewpaper/ReviewPaperActivity")
public class PaperScoreActivity extends BaseActivity implements PaperScoreContract.View,
        ViewPager.OnPageChangeListener, BasePaperScoreInterface,
        SelectSubjectQuestionDialog.OnSelectItemListener {

    private static final String TAG = PaperScoreActivity.class.getSimpleName();

    @BindView(R2.id.title_bar)
    CommonTitleBar mCommonTitleBar;
    @BindView(R2.id.view_pager)
    ParentViewPager mViewPager;
    /**
     * Entities already shown, in the order saveEntity received them; entry i backs page i, and
     * page index size() is the extract page after them.
     */
    private List<PaperDetailEntity> mPaperEntity;
    /**
     * Pager pages; initViewPaper and addFragment both leave a page that fetches new questions at
     * the end of this list.
     */
    private List<BasePaperScoreFragment> mFragments;
    /**
     * Per area id, the entity with the smallest unfinished count reported so far; for example, a
     * stored count of 12 is replaced by a report of 9 but kept when 15 arrives.
     */
    private HashMap<String, PaperDetailEntity> mProgressHashMap;
    private FragmentStatePagerAdapter mFragmentPagerAdapter;
    private TextView mSubjectQuestions;
    private TextView mSave;
    /**
     * Data given to any page at or past mPaperEntity.size(); null reports never overwrite it.
     */
    private PaperDetailEntity mNewestEntity;
    /**
     * Last entity passed to setCurrentEntity; addFragment puts it into the new page's arguments.
     */
    private PaperDetailEntity mPaperDetailEntity;
    /**
     * Stays null on the finished-review path, because initPresenter is skipped there.
     */
    private BasePresenter mPresenter;
    private SelectSubjectQuestionDialog mSelectSubjectQuestionDialog;
    private String mSubjectId;
    private String mAreaId;
    /**
     * Index of the selected page, set in onPageSelected; save, back and detail requests act on
     * this page.
     */
    private int mCurrentPosition;
    private TextView mLeftExamTitle;
    private TextView mLeftExamTitleMy;
    private TextView mLeftExamTitlePredict;
    private TextView mLeftTextProgress;
    private ProgressBar mLeftProgress;
    private TextView mLeftUnfinishedNumber;
    private EDialog mCustomDialog;

    /**
     * The router's injector fills these from intent extras by assigning the fields directly, so
     * they must not be private.
     */
    @Autowired(name = "exam_id")
    String mExamId;
    @Autowired(name = "exam_review_status")
    String mExamReviewStatus;
    @Autowired(name = "exam_status")
    int mExamStatus;

    /**
     * Review status value that makes initialize show only an empty screen and skip the presenter
     * and pager.
     */
    private final String EXAM_REVIEW_STATUS_FINISHED = "3";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.exam_act_paper_score;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }

        if (mCustomDialog != null) {
            mCustomDialog.cancel();
        }
    }

    private void initialize() {
        // initTitleBar must run before hideTitleLeftView, which hides views that initTitleBar
        // looks up. Returning early leaves mPresenter, mFragments and the pager adapter unset.
        if (EXAM_REVIEW_STATUS_FINISHED.equals(mExamReviewStatus)) {
            initTitleBar();
            hideTitleLeftView();
            return;
        }

        // The presenter is created first so that initViewPaper can run, and init is called last,
        // once the title bar and pager it reports into already exist.
        initPresenter();
        initTitleBar();
        initViewPaper();
        mPresenter.init();
    }

    private void initPresenter() {
        mPresenter = new PaperScorePresenter(this, mExamId);
    }

    private void initTitleBar() {
        mSubjectQuestions = mCommonTitleBar.getRightCustomView().findViewById(R.id.tv_subjects_questions);
        mSave = mCommonTitleBar.getRightCustomView().findViewById(R.id.tv_save);
        mLeftExamTitle = mCommonTitleBar.getLeftCustomView().findViewById(R.id.exam_title);
        mLeftExamTitleMy = mCommonTitleBar.getLeftCustomView().findViewById(R.id.exam_title_my);
        mLeftExamTitlePredict = mCommonTitleBar.getLeftCustomView().findViewById(R.id.exam_title_predict);
        mLeftTextProgress = mCommonTitleBar.getLeftCustomView().findViewById(R.id.tv_progress);
        mLeftProgress = mCommonTitleBar.getLeftCustomView().findViewById(R.id.progress);
        mLeftUnfinishedNumber = mCommonTitleBar.getLeftCustomView().findViewById(R.id.unfinished_number);

        // The history screen opens with the current subject id and a fixed exam_status of 1.
        mCommonTitleBar.getRightCustomView().findViewById(R.id.tv_history_paper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/examination/reviewhistory/ReviewHistoryActivity/")
                        .withString("exam_id", mExamId)
                        .withString("subject_id", mSubjectId)
                        .withInt("exam_status", 1)
                        .navigation();
            }
        });
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mFragments is null on the finished-review path, so Save does nothing there.
                if (mFragments == null) {
                    return;
                }
                mFragments.get(mCurrentPosition).save();
            }
        });
        mSubjectQuestions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectSubjectQuestionDialog();
            }
        });
        // Consume clicks on the left title area so they do not fall through
        mCommonTitleBar.getLeftCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mCommonTitleBar.getLeftCustomView().findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves at once when the current page is saved; otherwise the confirmation dialog
                // decides.
                if (hasSave()) {
                    finish();
                } else {
                    showDialog();
                }
            }
        });
    }

    /**
     * Resets the per-subject state. It clears the saved entities and the progress map, and keeps
     * only the last fragment so that page stays the same instance. It builds the adapter the first
     * time and afterwards only notifies it.
     */
    private void initViewPaper() {
        if (mPaperEntity == null) {
            mPaperEntity = new ArrayList<PaperDetailEntity>();
        } else {
            mPaperEntity.clear();
        }

        if (mProgressHashMap == null) {
            mProgressHashMap = new HashMap<String, PaperDetailEntity>();
        } else {
            mProgressHashMap.clear();
        }

        if (mFragments == null) {
            mFragments = new ArrayList<BasePaperScoreFragment>();

            // The first extract page starts with no entity in its arguments.
            BasePaperScoreFragment mBasePaperScoreFragment = new BasePaperScoreFragment();
            Bundle bundle = new Bundle();
            bundle.putString("exam_id", mExamId);
            bundle.putBoolean("exam_extract", true);
            bundle.putSerializable("exam_question_item_entity", null);
            bundle.putInt("exam_status", 1);
            mBasePaperScoreFragment.setArguments(bundle);
            mBasePaperScoreFragment.setBasePaperScoreInterface(this);
            mFragments.add(mBasePaperScoreFragment);
        } else {
            // For example, pages [A, B, C] become [C], so the extract page, and any params set on
            // it before this call, survive the reset.
            BasePaperScoreFragment mBasePaperScoreFragment = mFragments.get(mFragments.size() - 1);
            mFragments.clear();
            mFragments.add(mBasePaperScoreFragment);
        }

        if (mFragmentPagerAdapter == null) {
            // The adapter and its page listener are attached once; later calls only go to
            // notifyDataSetChanged.
            mFragmentPagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return mFragments.get(position);
                }

                @Override
                public int getCount() {
                    return mFragments.size();
                }

                @Override
                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    // The pager may return a page restored by the fragment manager, so the list
                    // points at the page that is actually attached, and that page reports here.
                    BasePaperScoreFragment fragment = (BasePaperScoreFragment) super.instantiateItem(container, position);
                    fragment.setBasePaperScoreInterface(PaperScoreActivity.this);
                    mFragments.set(position, fragment);
                    return fragment;
                }

                // Forces the pager to rebuild pages whenever the data set changes
                @Override
                public int getItemPosition(@NonNull Object object) {
                    return POSITION_NONE;
                }
            };
            mViewPager.setAdapter(mFragmentPagerAdapter);
            mViewPager.addOnPageChangeListener(this);
        } else {
            mFragmentPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * With two saved entities, pages 0 and 1 get them with extract false, and page 2 gets
     * mNewestEntity with extract true.
     */
    @Override
    public void onPageSelected(int position) {
        mCurrentPosition = position;
        PaperDetailEntity questionItem;
        Boolean extract;

        if (position < mPaperEntity.size()) {
            questionItem = mPaperEntity.get(position);
            extract = false;
        } else {
            questionItem = mNewestEntity;
            extract = true;
        }

        // Relies on every page position having a matching entry in mFragments.
        mFragments.get(position).setData(mExamId, extract, questionItem);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Records the entity in the progress map under the same smallest-unfinished rule as
     * setTitleBar. It refreshes the dialog selection only when a different object arrives.
     */
    @Override
    public void setCurrentEntity(PaperDetailEntity paperDetailEntity) {

        if (!mProgressHashMap.containsKey(paperDetailEntity.getAreaId())) {
            mProgressHashMap.put(paperDetailEntity.getAreaId(), paperDetailEntity);
        } else {
            if (Long.valueOf(mProgressHashMap.get(paperDetailEntity.getAreaId()).getUnFinishNum())
                    > Long.valueOf(paperDetailEntity.getUnFinishNum())) {
                mProgressHashMap.put(paperDetailEntity.getAreaId(), paperDetailEntity);
            }
        }

        // Compares object references, so a new object carrying the same ids still triggers
        // setSelectSubjectArea, which skips the update itself if the ids are unchanged.
        if (mPaperDetailEntity != paperDetailEntity) {
            mPaperDetailEntity = paperDetailEntity;
            setSelectSubjectArea(mPaperDetailEntity.getSubjectId(),
                    mPaperDetailEntity.getSubjectName(),
                    mPaperDetailEntity.getAreaId(),
                    mPaperDetailEntity.getAreaName());
        }
    }

    /**
     * Updates the progress map and then renders the stored entry, so the title never shows an
     * unfinished count higher than one already seen for that area; stored 9 and reported 15 still
     * renders 9.
     */
    @Override
    public void setTitleBar(PaperDetailEntity paperDetailEntity) {
        if (!mProgressHashMap.containsKey(paperDetailEntity.getAreaId())) {
            mProgressHashMap.put(paperDetailEntity.getAreaId(), paperDetailEntity);
            setTitleView(paperDetailEntity);
        } else {
            if (Long.valueOf(mProgressHashMap.get(paperDetailEntity.getAreaId()).getUnFinishNum())
                    > Long.valueOf(paperDetailEntity.getUnFinishNum())) {
                mProgressHashMap.put(paperDetailEntity.getAreaId(), paperDetailEntity);
            }
            setTitleView(mProgressHashMap.get(paperDetailEntity.getAreaId()));
        }
    }

    /**
     * Also records the shown subject and area ids, which onSelectItem uses to ignore re-selecting
     * the current area.
     */
    private void setTitleView(PaperDetailEntity paperDetailEntity) {
        mSubjectId = paperDetailEntity.getSubjectId();
        mAreaId = paperDetailEntity.getAreaId();
        int myNumber = paperDetailEntity.getMineFinishNum();
        int predictNumber = paperDetailEntity.getExpectNum();
        TextView exam_title_my = mCommonTitleBar.getLeftCustomView().findViewById(R.id.exam_title_my);
        exam_title_my.setText(String.valueOf(myNumber));
        TextView exam_title_predict = mCommonTitleBar.getLeftCustomView().findViewById(R.id.exam_title_predict);
        exam_title_predict.setText(getResources().getString(R.string.exam_title_predict_num, predictNumber));

        ProgressBar progressBar = mCommonTitleBar.getLeftCustomView().findViewById(R.id.progress);
        // The maximum is set before the progress because ProgressBar clamps progress to the
        // current maximum.
        progressBar.setMax(predictNumber);
        progressBar.setProgress(myNumber);
        // With zero predicted, the percent text is left as it was, which avoids dividing by zero.
        if (predictNumber != 0) {
            // Integer percent, truncated: 30 mine of 40 predicted gives 3000 / 40 = 75.
            int number = myNumber * 100 / predictNumber;
            TextView progress = mCommonTitleBar.getLeftCustomView().findViewById(R.id.tv_progress);
            progress.setText(getString(R.string.exam_progress, number));

            // Above 60 percent the text is white, otherwise grey, so exactly 60 is still grey.
            if (number > 60) {
                ((TextView) mCommonTitleBar.getLeftCustomView().findViewById(R.id.tv_progress))
                        .setTextColor(ContextCompat.getColor(this, R.color.font_white));
            } else {
                ((TextView) mCommonTitleBar.getLeftCustomView().findViewById(R.id.tv_progress))
                        .setTextColor(ContextCompat.getColor(this, R.color.color_gray_light_999999));
            }
        }
        TextView unFinishNumber = mCommonTitleBar.getLeftCustomView().findViewById(R.id.unfinished_number);
        unFinishNumber.setText(getString(R.string.exam_unfinished_number, ExamUtils.addComma(paperDetailEntity.getUnFinishNum())));
        mSubjectQuestions.setText(getString(R.string.exam_subject_area, paperDetailEntity.getSubjectName(), paperDetailEntity.getAreaName()));
    }

    @Override
    public void saveEntity(PaperDetailEntity paperDetailEntity) {
        // Appended in arrival order, so the list index matches the page position used in
        // onPageSelected.
        mPaperEntity.add(paperDetailEntity);
    }

    @Override
    public void setNewestEntity(PaperDetailEntity paperDetailEntity) {
        if (paperDetailEntity != null) {
            mNewestEntity = paperDetailEntity;
        }
    }

    @Override
    public void addFragment(PaperDetailEntity questionsEntity) {
        if (questionsEntity != null) {
            BasePaperScoreFragment mBasePaperScoreFragment = new BasePaperScoreFragment();
            Bundle bundle = new Bundle();
            bundle.putString("exam_id", mExamId);
            bundle.putBoolean("exam_extract", true);
            bundle.putSerializable("exam_question_item_entity", mPaperDetailEntity);
            bundle.putInt("exam_status", 1);
            mBasePaperScoreFragment.setArguments(bundle);
            mBasePaperScoreFragment.setBasePaperScoreInterface(this);
            mFragments.add(mBasePaperScoreFragment);
            mFragmentPagerAdapter.notifyDataSetChanged();
            // Setting the offscreen limit to the page count keeps every page alive, so earlier
            // pages keep their state while the user scrolls back.
            mViewPager.setOffscreenPageLimit(mFragments.size());
            // Moves to the new last page, which fires onPageSelected with extract true.
            mViewPager.setCurrentItem(mFragments.size() - 1);
        }
    }

    @Override
    public void onSelectItem(String subjectId, String areaId) {
        if (subjectId == null || areaId == null) {
            return;
        }
        if (subjectId.equals(mSubjectId) && areaId.equals(mAreaId)) {
            return;
        }

        // The last fragment is configured before initViewPaper runs, and initViewPaper keeps that
        // same instance, so the new params survive the reset.
        BasePaperScoreFragment basePaperScoreFragment = mFragments.get(mFragments.size() - 1);
        basePaperScoreFragment.setParams(subjectId, areaId, "", 1);
        // Only a change of subject drops the saved pages; a new area in the same subject keeps
        // them.
        if (!subjectId.equals(mSubjectId)) {
            initViewPaper();
        }

        mSubjectId = subjectId;
        mAreaId = areaId;
        mViewPager.setCurrentItem(mFragments.size() - 1);
        // Asks the last page for detail with the final flag false, whereas requestQuestionDetail
        // from the interface passes true.
        mFragments.get(mFragments.size() - 1).requestQuestionDetail(subjectId, areaId, "", 1, false);
    }

    @Override
    public void setSubjectsQuestionData(List<SubjectQuestionsEntity> subjectQuestionsEntities) {
        if (mSelectSubjectQuestionDialog == null) {
            mSelectSubjectQuestionDialog = new SelectSubjectQuestionDialog(this);
            mSelectSubjectQuestionDialog.setOnSelectItemListener(this);
            mSelectSubjectQuestionDialog.setShowFull(false);
        }

        if (subjectQuestionsEntities != null) {
            mSelectSubjectQuestionDialog.setSubjectList(subjectQuestionsEntities);

            // Checking both the list size and the area count avoids indexing into an empty list.
            if (subjectQuestionsEntities.size() > 0 && subjectQuestionsEntities.get(0).getAreas().size() > 0) {
                SubjectQuestionsEntity subjectQuestionsEntity = subjectQuestionsEntities.get(0);
                setSelectSubjectArea(subjectQuestionsEntity.getSubjectId(),
                        subjectQuestionsEntity.getSubjectName(),
                        subjectQuestionsEntity.getAreas().get(0).getAreaId(),
                        subjectQuestionsEntity.getAreas().get(0).getAreaName());
            }
        }
    }

    @Override
    public void setSelectSubjectArea(String subjectId, String subjectName, String areaId, String areaName) {
        // Does nothing until setSubjectsQuestionData has created the dialog. It also returns early
        // when both ids match the current ones, and only mSubjectId is updated here.
        if (mSelectSubjectQuestionDialog != null) {
            if (subjectId.equals(mSubjectId) && areaId.equals(mAreaId)) {
                return;
            }

            mSubjectId = subjectId;
            mSelectSubjectQuestionDialog.setSelectPosition(subjectId, areaId);
            mSubjectQuestions.setText(getString(R.string.exam_subject_area, subjectName, areaName));
        }
    }

    @Override
    public void requestQuestionDetail(String subjectId, String areaId) {
        // The bounds check covers the case where the current page index has run past the fragment
        // list.
        if (mFragments.size() > mCurrentPosition) {
            mFragments.get(mCurrentPosition).requestQuestionDetail(subjectId, areaId, "", 1, true);
        }
    }

    public void showSelectSubjectQuestionDialog() {
        if (mSelectSubjectQuestionDialog != null) {
            mSelectSubjectQuestionDialog.show();
        }
    }

    @Override
    public boolean isLastOne() {
        return mCurrentPosition == mPaperEntity.size();
    }

    private boolean hasSave() {
        // A missing fragment list or an out-of-range index counts as saved, so back leaves without
        // a prompt.
        if (mFragments != null && mFragments.size() > mCurrentPosition && !mFragments.get(mCurrentPosition).getHasSave()) {
            return false;
        }

        return true;
    }

    private void showDialog() {
        // Built once and reused; the confirm action closes the dialog and then finishes the
        // activity.
        if (mCustomDialog == null) {
            mCustomDialog = new EDialog.Builder(this)
                    .style(EDialog.Style.STANDARD)
                    .title(getString(R.string.exam_confirm_return))
                    .positiveText(getString(R.string.confirm))
                    .onPositive(new EDialog.Callback() {
                        @Override
                        public void onClick() {
                            mCustomDialog.cancel();
                            PaperScoreActivity.this.finish();
                        }
                    })
                    .negativeText(getString(R.string.cancel))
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
    public void showEmpty() {
        super.showEmpty();
        hideContentView();
    }

    @Override
    public void showCommonView() {
        super.showCommonView();
        hideContentView();
    }

    @Override
    public void showNetworkErrorView() {
        super.showNetworkErrorView();
        hideContentView();
    }

    @Override
    public void hideEmptyAndFailed() {
        super.hideEmptyAndFailed();
        showContentView();
    }

    @Override
    public void hideTitleLeftView() {
        showEmpty();
        mLeftExamTitle.setVisibility(View.GONE);
        mLeftExamTitleMy.setVisibility(View.GONE);
        mLeftExamTitlePredict.setVisibility(View.GONE);
        mLeftTextProgress.setVisibility(View.GONE);
        mLeftProgress.setVisibility(View.GONE);
        mLeftUnfinishedNumber.setVisibility(View.GONE);
    }

    private void hideContentView() {
        mViewPager.setVisibility(View.GONE);
        mSave.setBackgroundResource(R.drawable.exam_rectangle_save_gray);
        mSave.setTextColor(ContextCompat.getColor(this, R.color.color_black_light_4A4A4A));
    }

    private void showContentView() {
        mViewPager.setVisibility(View.VISIBLE);
        mSave.setBackgroundResource(R.drawable.rectangle_blue_8);
        mSave.setTextColor(ContextCompat.getColor(this, R.color.font_white));
    }

    @Override
    public void showParentCommonView() {
        showCommonView();
    }

    @Override
    public void showParentEmpty() {
        showEmpty();
    }

    @Override
    public void hideParentEmptyAndFailed() {
        hideEmptyAndFailed();
    }

    @Override
    protected String getEmptyDesc() {
        // A finished review uses the whole-exam empty text; otherwise the per-subject text is
        // used.
        return EXAM_REVIEW_STATUS_FINISHED.equals(mExamReviewStatus) ?
                getResources().getString(R.string.exam_empty_all) :
                getResources().getString(R.string.exam_empty_subject);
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
                // Retry runs the presenter's init again to reload the data.
                mPresenter.init();
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With unsaved work, back opens the confirmation and super is not called, so the default
        // back handling is not reached and the screen stays open.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && !hasSave()) {
            showDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
