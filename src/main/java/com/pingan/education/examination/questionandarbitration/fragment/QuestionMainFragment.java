/*
 * Hosts a pager of BasePaperScoreFragment pages for question or arbitration scoring, with a score
 * strip and popup shown only when the exam status is 3. newInstance stores the exam id and status,
 * and onViewCreated reads them back before it builds a one-page pager, the score strip and the
 * hidden empty and common overlays, then replays any deferred call. Pages call back through
 * BasePaperScoreInterface to record viewed entities, set the newest one, append pages and report
 * the current entity. onPageSelected then feeds each page either a recorded entity or the newest
 * one, while QuestionAndArbitrationActivity is told to enable or disable saving and to update its
 * title bar.
 */
package com.pingan.education.examination.questionandarbitration.fragment;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.PopupWindowCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.pingan.education.examination.R;
import com.pingan.education.examination.base.data.entity.PaperDetailEntity;
import com.pingan.education.examination.base.data.entity.QuestionItem;
import com.pingan.education.examination.base.fragment.BasePaperScoreFragment;
import com.pingan.education.examination.base.fragment.BasePaperScoreInterface;
import com.pingan.education.examination.base.view.adapter.ReviewScoreAdapter;
import com.pingan.education.examination.base.view.adapter.ReviewScorePopAdapter;
import com.pingan.education.examination.base.view.widget.ParentViewPager;
import com.pingan.education.examination.questionandarbitration.activity.QuestionAndArbitrationActivity;
import com.pingan.education.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class QuestionMainFragment extends BaseFragment implements QuestionFragmentContract.View,
        ViewPager.OnPageChangeListener, BasePaperScoreInterface {
    private static final String TAG = QuestionMainFragment.class.getSimpleName();

    /**
     * Entity shown on any page whose index is past the end of mPaperEntity, that is, the newest
     * page.
     */
    private PaperDetailEntity mNewestEntity;
    private View mEmptyView;
    private View mCommonView;
    /**
     * Entities recorded through saveEntity, indexed by page; initViewPaper clears it when the
     * pager is rebuilt.
     */
    private List<PaperDetailEntity> mPaperEntity;
    /**
     * Index of the selected page, used to pick which page saves, requests data or reports its save
     * state.
     */
    private int mCurrentPosition;
    /**
     * Pages of the pager; null until initViewPaper first runs, which requestQuestionDetail uses to
     * tell that the view is not ready.
     */
    private List<BasePaperScoreFragment> mFragments;
    /**
     * Entity last passed to setCurrentEntity, compared by reference so that repeating the same
     * object does nothing.
     */
    private PaperDetailEntity mPaperDetailEntity;
    /**
     * Status 2 selects the question text for the empty state; status 3 turns on the score strip.
     */
    private int mExamStatus;
    private String mExamId;
    private String mSubjectId;
    private String mAreaId;
    private PopupWindow popupWindow;
    private RecyclerView rvScoreList;

    @BindView(R.id.main_view)
    ConstraintLayout mMainView;
    @BindView(R.id.view_pager)
    ParentViewPager mViewPager;
    @BindView(R.id.rv_scores)
    RecyclerView mRvScores;
    @BindView(R.id.iv_search)
    ImageView mIvSearch;
    @BindView(R.id.rl_review_score)
    View mScoreView;

    private FragmentPagerAdapter mFragmentPagerAdapter;

    private ReviewScoreAdapter mReviewScoreAdapter;
    private ReviewScorePopAdapter mReviewScorePopAdapter;
    /**
     * A detail request or empty state that arrived before the view existed; run in onViewCreated.
     */
    private Runnable mPendingAction;

    @Override
    protected int getContentViewId() {
        return R.layout.exam_fragment_question_arbitration;
    }

    /**
     * The keys written here are the ones initArguments reads back in onViewCreated.
     */
    public static QuestionMainFragment newInstance(String examId, int examStatus) {
        Bundle bundle = new Bundle();
        bundle.putInt("exam_status", examStatus);
        bundle.putString("exam_id", examId);
        QuestionMainFragment questionMainFragment = new QuestionMainFragment();
        questionMainFragment.setArguments(bundle);
        return questionMainFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initArguments();
        initViewPaper();
        initScoreView();
        initEmpty();
        // Runs only after initEmpty, so a deferred showEmpty finds both overlays in place; only
        // one call is kept, so a later deferral replaces an earlier one.
        if (mPendingAction != null) {
            mPendingAction.run();
            mPendingAction = null;
        }
    }

    private void initArguments() {
        // With no status argument this defaults to 2, the question mode used by getEmptyDesc.
        mExamStatus = getArguments().getInt("exam_status", 2);
        mExamId = getArguments().getString("exam_id", "");
    }

    /**
     * showEmpty and showCommonView run before each overlay is read, so getMyDefaultView() is taken
     * in that state; each returned view is stored hidden and added to mMainView.
     */
    private void initEmpty() {
        showEmpty();
        mEmptyView = getMyDefaultView().getView();
        mEmptyView.setVisibility(View.GONE);
        mMainView.addView(mEmptyView);

        showCommonView();
        mCommonView = getMyDefaultView().getView();
        mCommonView.setVisibility(View.GONE);
        mMainView.addView(mCommonView);

        // Both overlays now exist, so hideEmptyAndFailed can dereference them; it restores the
        // pager and re-enables saving after the two show calls above disabled it.
        hideEmptyAndFailed();
    }

    private void initScoreView() {
        // Only status 3 shows the strip; the search icon still gets its listener in every mode.
        if (mExamStatus == 3) {
            showScoreView();
        } else {
            hideScoreView();
        }

        mIvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReviewScorePopWindow();
            }
        });
    }

    private void hideScoreView() {
        mScoreView.setVisibility(View.GONE);
        mRvScores.setVisibility(View.GONE);
        mIvSearch.setVisibility(View.GONE);
    }

    private void showScoreView() {
        mScoreView.setVisibility(View.VISIBLE);
        mRvScores.setVisibility(View.VISIBLE);
        mIvSearch.setVisibility(View.VISIBLE);
    }

    /**
     * The first call creates a single page with no entity; a later call keeps only the last page,
     * drops the recorded entities and returns to index 0, then builds a new adapter around the
     * kept page.
     */
    private void initViewPaper() {
        if (mPaperEntity == null) {
            mPaperEntity = new ArrayList<>();
        } else {
            mPaperEntity.clear();
            mCurrentPosition = 0;
        }

        if (mFragments == null) {
            mFragments = new ArrayList<>();
            BasePaperScoreFragment mBasePaperScoreFragment = new BasePaperScoreFragment();
            Bundle bundle = new Bundle();
            bundle.putString("exam_id", mExamId);
            bundle.putBoolean("exam_extract", true);
            bundle.putSerializable("exam_question_item_entity", null);
            bundle.putInt("exam_status", mExamStatus);
            mBasePaperScoreFragment.setArguments(bundle);
            mBasePaperScoreFragment.setBasePaperScoreInterface(this);
            mFragments.add(mBasePaperScoreFragment);
        } else {
            // The kept page is the last one, the same object onSelectItem has just given its new
            // parameters.
            BasePaperScoreFragment mBasePaperScoreFragment = mFragments.get(mFragments.size() - 1);
            mFragments.clear();
            mFragments.add(mBasePaperScoreFragment);
        }

        mFragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            /** Each page's id is its fragment's, so a rebuilt pager re-attaches the page it keeps. */
            @Override
            public long getItemId(int position) {
                return mFragments.get(position).hashCode();
            }
        };
        mViewPager.setAdapter(mFragmentPagerAdapter);
        // The limit equals the page count, so every page stays alive while the user swipes.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.addOnPageChangeListener(this);
    }

    /**
     * For example, a first call with ("s1","a1") while mSubjectId is null counts as a change: the
     * pager is rebuilt to one page, index 0 is selected and that page requests its detail; if only
     * the area changes, the pages are kept and the pager jumps to the last one.
     */
    public void onSelectItem(String subjectId, String areaId) {
        // subjectId and areaId must be non-null; the stored ids may be null, which counts as a
        // change.
        if (!subjectId.equals(mSubjectId) || !areaId.equals(mAreaId)) {
            mFragments.get(mFragments.size() - 1).setParams(subjectId, areaId, "", mExamStatus);
            if (!subjectId.equals(mSubjectId)) {
                // A new subject resets the pager to its last fragment only
                mViewPager.setVisibility(View.VISIBLE);
                initViewPaper();
            }
            mSubjectId = subjectId;
            mAreaId = areaId;
            mViewPager.setCurrentItem(mFragments.size() - 1);
            mFragments.get(mFragments.size() - 1).requestQuestionDetail(subjectId, areaId, "", mExamStatus, false);
        }
    }

    public void requestQuestionDetail(String subjectId, String areaId, int examStatus) {
        if (mFragments == null) {
            // Called before the view exists: the call is replayed from onViewCreated with the same
            // arguments.
            mPendingAction = () -> requestQuestionDetail(subjectId, areaId, examStatus);
            return;
        }
        mFragments.get(mCurrentPosition).requestQuestionDetail(subjectId, areaId, "", examStatus, true);
    }

    public void save() {
        // Skips the save when the index is past the page list.
        if (mCurrentPosition < mFragments.size()) {
            mFragments.get(mCurrentPosition).save();
        }
    }

    @Override
    public void showEmpty() {
        // The bound views are still null before onViewCreated, so the call is deferred and
        // replayed there.
        if (mScoreView == null) {
            mPendingAction = this::showEmpty;
            return;
        }
        super.showEmpty();

        hideScoreView();

        mViewPager.setVisibility(View.GONE);
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.VISIBLE);
        }
        if (mCommonView != null) {
            mCommonView.setVisibility(View.GONE);
        }

        // Saving is disabled whenever an overlay covers the pager; hideEmptyAndFailed enables it
        // again.
        QuestionAndArbitrationActivity mActivity = (QuestionAndArbitrationActivity) getActivity();
        if (mActivity != null) {
            mActivity.setSaveUnEnable(mExamStatus);
        }
    }

    @Override
    public void showCommonView() {
        super.showCommonView();

        hideScoreView();

        mViewPager.setVisibility(View.GONE);
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
        if (mCommonView != null) {
            mCommonView.setVisibility(View.VISIBLE);
        }

        QuestionAndArbitrationActivity mActivity = (QuestionAndArbitrationActivity) getActivity();
        if (mActivity != null) {
            mActivity.setSaveUnEnable(mExamStatus);
        }
    }

    @Override
    public void hideEmptyAndFailed() {
        super.hideEmptyAndFailed();
        mViewPager.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mCommonView.setVisibility(View.GONE);

        if (mExamStatus == 3) {
            showScoreView();
        }

        QuestionAndArbitrationActivity mActivity = (QuestionAndArbitrationActivity) getActivity();
        if (mActivity != null) {
            mActivity.setSaveEnable(mExamStatus);
        }

    }

    @Override
    protected String getEmptyDesc() {
        // Status 2 gives the question text; any other status gives the arbitration text.
        return mExamStatus == 2 ? getResources().getString(
                R.string.exam_empty_question) : getResources().getString(R.string.exam_empty_arbitration);
    }

    @Override
    protected String getCommonDesc() {
        return getResources().getString(
                R.string.exam_empty_area);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * With two recorded entities and three pages, positions 0 and 1 show their recorded entities,
     * and position 2 shows mNewestEntity with extract set to true.
     */
    @Override
    public void onPageSelected(int position) {
        mCurrentPosition = position;

        PaperDetailEntity questionsEntity;
        Boolean extract;
        if (position < mPaperEntity.size()) {
            questionsEntity = mPaperEntity.get(position);
            extract = false;
        } else {
            questionsEntity = mNewestEntity;
            extract = true;
        }
        mFragments.get(position).setData(mExamId, extract, questionsEntity);

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void setCurrentEntity(PaperDetailEntity questionsEntity) {
        // Recording the entity's subject and area means a later onSelectItem with the same ids
        // does nothing.
        if (mPaperDetailEntity != questionsEntity) {
            mPaperDetailEntity = questionsEntity;
            mSubjectId = questionsEntity.getSubjectId();
            mAreaId = questionsEntity.getAreaId();
            ((QuestionAndArbitrationActivity) getActivity()).setSelectSubjectArea(mPaperDetailEntity.getProblemNum
                    (), mPaperDetailEntity.getArbitrationNum());
            ((QuestionAndArbitrationActivity) getActivity()).setTitleBarRightView(mPaperDetailEntity.getSubjectId(),
                    mPaperDetailEntity.getSubjectName()
                    , mPaperDetailEntity.getAreaId(),
                    mPaperDetailEntity.getAreaName(),
                    mExamStatus);
            // Refreshes the score strip and popup from the current page's selected question; this
            // does nothing unless the status is 3.
            setScoreData();
        }
    }

    @Override
    public void setTitleBar(PaperDetailEntity questionsEntity) {
        if (questionsEntity != null) {
            ((QuestionAndArbitrationActivity) getActivity()).setSelectSubjectArea(questionsEntity.getProblemNum(),
                    questionsEntity.getArbitrationNum());
        }
    }

    @Override
    public void saveEntity(PaperDetailEntity questionsEntity) {
        // Appended in call order, so the list index matches the page index that onPageSelected
        // reads.
        mPaperEntity.add(questionsEntity);
    }

    @Override
    public void setNewestEntity(PaperDetailEntity questionsEntity) {
        mNewestEntity = questionsEntity;
    }

    @Override
    public void addFragment(PaperDetailEntity questionsEntity) {
        // The new page's arguments carry mPaperDetailEntity, the entity last given to
        // setCurrentEntity; the parameter itself is not read.
        BasePaperScoreFragment mBasePaperScoreFragment = new BasePaperScoreFragment();
        Bundle bundle = new Bundle();
        bundle.putString("exam_id", mExamId);
        bundle.putBoolean("exam_extract", true);
        bundle.putSerializable("exam_question_item_entity", mPaperDetailEntity);
        bundle.putInt("exam_status", mExamStatus);
        mBasePaperScoreFragment.setArguments(bundle);
        mBasePaperScoreFragment.setBasePaperScoreInterface(this);
        mFragments.add(mBasePaperScoreFragment);

        mFragmentPagerAdapter.notifyDataSetChanged();
        mViewPager.setOffscreenPageLimit(mFragments.size());
        // Selecting the new last page fires onPageSelected, which hands it the newest entity.
        mViewPager.setCurrentItem(mFragments.size() - 1);
    }

    @Override
    public boolean isLastOne() {
        // True when the current index equals the number of recorded entities, the index
        // onPageSelected treats as the newest page.
        return mCurrentPosition == mPaperEntity.size();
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

    private void setScoreData() {
        if (mExamStatus == 3) {
            int parentPosition = 0;
            if (mFragments.size() > mCurrentPosition) {
                parentPosition = mFragments.get(mCurrentPosition).getSelectPosition();
                // The page's selected index picks a question item; for example, index 2 with two
                // items falls outside the list and leaves the strip and popup unchanged.
                if (parentPosition < mPaperDetailEntity.getQuestionItems().size()) {
                    QuestionItem questionItem = mPaperDetailEntity.getQuestionItems().get(parentPosition);
                    setRecyclerViewData(questionItem);
                    setPopupWindowData(questionItem);
                }
            }
        }
    }

    private void setRecyclerViewData(QuestionItem questionItem) {
        // The search icon stays visible only when the question has sub-questions, overriding what
        // showScoreView set.
        Boolean showSearch = false;
        if (questionItem != null && questionItem.getSmallQuestionItems() != null && questionItem
                .getSmallQuestionItems().size() > 0) {
            mIvSearch.setVisibility(View.VISIBLE);
            showSearch = true;
        } else {
            mIvSearch.setVisibility(View.GONE);
        }

        // The horizontal adapter is created once; later calls swap in the new score items and
        // redraw.
        if (mReviewScoreAdapter == null) {
            mReviewScoreAdapter = new ReviewScoreAdapter(getContext(), questionItem.getScoreItems());
            mRvScores.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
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
        // The popup is inflated and configured lazily on the first score update; later updates
        // only replace the adapter's data.
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.exam_review_score_pop_layout, null
            );
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                    .WRAP_CONTENT, true);
            rvScoreList = contentView.findViewById(
                    R.id.rv_score_list
            );

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvScoreList.setLayoutManager(layoutManager);
            rvScoreList.setHasFixedSize(true);

            mReviewScorePopAdapter = new ReviewScorePopAdapter(getActivity(), questionItem);

            rvScoreList.setAdapter(mReviewScorePopAdapter);

            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        } else {
            mReviewScorePopAdapter.setDataList(questionItem);
            mReviewScorePopAdapter.notifyDataSetChanged();
        }
    }

    private void showReviewScorePopWindow() {
        // A tap before any score data has been set finds no popup and does nothing; a second tap
        // while the popup is open is ignored, and the popup drops below mScoreView, aligned to its
        // start.
        if (popupWindow != null && !popupWindow.isShowing()) {
            PopupWindowCompat.showAsDropDown(
                    popupWindow,
                    mScoreView,
                    0,
                    0,
                    Gravity.START
            );
        }
    }

    public boolean getHasSave() {
        // Reports the save state of the selected page only.
        return mFragments.get(mCurrentPosition).getHasSave();
    }
}
