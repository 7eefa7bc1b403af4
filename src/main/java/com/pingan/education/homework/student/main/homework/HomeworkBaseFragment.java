/*
 * Runs the student homework home screen: a pager of uncompleted-homework cards with an "n of
 * total" header, a list of recently reviewed homework, and a no-network placeholder. onCreateView
 * builds the presenter, and each onResume asks it for both data sets. Results come back through
 * the contract callbacks: updateUnCompleteHomeworkData, updateLatestReadData,
 * getErrorSourceAndCountData and showCommonView. mCurrentPosition is the state shared by the page
 * listener, the header count, the refresh logic and the per-subject tip shown on the current card.
 * Subclasses decide how the empty reviewed list looks and which images fit each orientation.
 */
package com.pingan.education.homework.student.main.homework;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pingan.education.core.log.ELog;
import com.pingan.education.homework.R;
import com.pingan.education.homework.R2;
import com.pingan.education.homework.student.data.api.LatestReadHomework;
import com.pingan.education.homework.student.data.api.UnCompleteHomework;
import com.pingan.education.homework.student.data.api.WrongAssignmentNewTip;
import com.pingan.education.homework.student.data.local.HomeworkLocalDataSource;
import com.pingan.education.homework.student.main.HomeworkMainActivity;
import com.pingan.education.homework.student.main.homework.adapter.HomeworkLatestReadAdapter;
import com.pingan.education.homework.student.main.homework.adapter.MyViewPagerAdapter;
import com.pingan.education.homework.student.main.homework.common.HomeworkUtil;
import com.pingan.education.homework.student.main.homework.common.ZoomOutPageTransformer;
import com.pingan.education.homework.student.utils.CommonUtils;
import com.pingan.education.teacher.skyeye.SE_homework;
import com.pingan.education.ui.fragment.BaseFragment;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public abstract class HomeworkBaseFragment extends BaseFragment implements HomeworkFragmentContract.IView {
    @BindView(R2.id.tv_uncompleted_count)
    TextView mTvUncompletedCount;
    @BindView(R2.id.viewpager_uncompleted_homework)
    ViewPager mViewPager;
    @BindView(R2.id.tv_date)
    TextView mTvTime;
    @BindView(R2.id.vs_no_latest_read)
    ViewStub mVsNoLatestRead;
    @BindView(R2.id.vs_no_network)
    ViewStub mVsNoNetwork;
    @BindView(R2.id.rv_latest_read)
    RecyclerView mRvLatest;

    public static final int WITHOUT_HOMEWORK_ALL_COMPLETED_TYPE = 2;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Last reviewed-homework entity received, null included; it is kept so it can be shown again
     * after a screen change without a new request.
     */
    LatestReadHomework.Entity mLatestReadData;
    View mLatestReadNoDataView;
    View mNoNetView;
    HomeworkFragmentContract.Presenter mPresenter;
    /**
     * Entity last given to the pager adapter. isStartAnim compares each new list against it, and
     * onPageSelected recounts the header from it.
     */
    UnCompleteHomework.Entity mUnCompletedHomeworkEntity;
    /**
     * Holds subscriptions from navigation and the pager adapter; onDestroy clears it.
     */
    CompositeDisposable mDisposableEvent = new CompositeDisposable();
    protected HomeworkLatestReadAdapter mLatestReadAdapter;
    MyViewPagerAdapter mAdapter;

    public boolean mIsClickErrorCard;
    /**
     * Zero-based index of the current card; the header shows it plus one.
     */
    int mCurrentPosition;

    public abstract int[] getSrc();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before initialize, because initPresenter writes to the bound mTvTime.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initialize();
        return view;
    }

    void initialize(){
        initPresenter();
    }

    void initPresenter() {
        // mPresenter is only set here, so requestNet and every other presenter call need
        // onCreateView to have run first.
        mPresenter = new HomeworkFragmentPresenter(this);
        mPresenter.init();
        mTvTime.setText(HomeworkUtil.getWeek(getContext(), 0L));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.homework_homework_fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is null if the view was never created.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        // CompositeDisposable.clear disposes every held subscription and leaves the container
        // usable.
        mDisposableEvent.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        SE_homework.reportE0202();
        // Reloads both sections on every resume. The spinner shown first is hidden by
        // updateUnCompleteHomeworkData or by showCommonView, but not by the reviewed-list
        // callback.
        requestNet();
    }

    void requestNet() {
        showLoading();
        mPresenter.requestUnCompletedData();
        mPresenter.requestLatestReadData();
    }

    public void requestErrorSourceAndCount(String subjectID) {
        // The result arrives in getErrorSourceAndCountData. This call passes an empty first
        // argument, where delayHideNewAddTip passes "OK".
        mPresenter.requestErrorSourceAndCount("", subjectID);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void showCommonView() {
        // Swaps the spinner for the no-network view, whose tap calls requestNet again.
        super.showCommonView();
        hideLoading();
        showNoNetView();
    }

    @OnClick(R2.id.tv_look_more)
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_look_more) {
            Postcard postcard = ARouter.getInstance().build("/student_homework/homework/AllHomeworkActivity");
            // The navigation subscription goes into mDisposableEvent, so onDestroy disposes it.
            mDisposableEvent.add(CommonUtils.navigation(postcard, mActivity, 100));
            SE_homework.reportE0205();
        }
    }

    @Override
    public void updateLatestReadData(LatestReadHomework.Entity entity) {
        mLatestReadData = entity;
        // A null entity, a null homeworkApprovedList or an empty one all show the empty view
        // instead of the list.
        if (entity != null && entity.homeworkApprovedList != null && entity.homeworkApprovedList.size() > 0) {
            showLatestReadLayout(entity);
        } else {
            showLatestReadEmptyView();
        }
    }

    @Override
    public void updateUnCompleteHomeworkData(UnCompleteHomework.Entity entity) {
        hideLoading();
        hideNoNetView();

        setUnCompletedCount(entity);
        // The first call builds the pager and adapter; later calls go through process, which may
        // animate first. If the entity is null on the first call, initAdapter creates nothing, so
        // the next call takes this branch again.
        if (mAdapter == null) {
            initViewPager();
            initAdapter(entity);
        } else {
            process(entity);
        }
    }

    private void setUnCompletedCount(UnCompleteHomework.Entity entity) {
        boolean unCompletedHomeworkIsNull = unCompletedHomeworkIsNull(entity);
        // 全部完成的姿态不需要显示头部的待完成数
        if (unCompletedHomeworkIsNull) {
            mTvUncompletedCount.setText("");
        } else {
            // The index is clamped to the list size because mCurrentPosition can be stale after
            // the list shrinks. With 3 items and mCurrentPosition 4, index 5 shows as 3 of 3; with
            // mCurrentPosition 0 it shows 1 of 3.
            int allSize = entity.getUndoHomeworkList().size();
            int index = mCurrentPosition + 1;
            mTvUncompletedCount.setText(getString(R.string.homework_hf_uncompleted_count, index < allSize ? index : allSize, allSize));
        }
    }

    @Override
    public void getErrorSourceAndCountData(WrongAssignmentNewTip.Entity entity, String subjectId) {
        if (entity == null) {
            return;
        }

        List<WrongAssignmentNewTip.Entity.TipItem> list = entity.getList();
        if (list == null || list.size() == 0) {
            return;
        }
        // Only non-empty tips are cached, keyed by subject in the presenter's static map. They are
        // shown at once if that subject's card is current; otherwise onPageSelected shows them
        // when the user reaches it.
        HomeworkFragmentPresenter.sWrongAssingmentNewTip.put(subjectId, entity);
        delayHideNewAddTip(subjectId);
    }

    public boolean unCompletedHomeworkIsNull(UnCompleteHomework.Entity entity) {
        // Treats null, a null list and an empty list alike. It drives the header count, the
        // first-load test in isStartAnim and the replay decision in HomeworkFragment.
        return entity == null || entity.getUndoHomeworkList() == null || entity.getUndoHomeworkList().size() == 0;
    }

    private void initViewPager() {
        mViewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.homework_hf_vp_item_margin));
        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                SE_homework.reportE0203();
                // Set before reading the card item and recounting, since both read
                // mCurrentPosition.
                mCurrentPosition = position;
                // Pages without a calculate item skip the tip lookup but still update the count.
                UnCompleteHomework.Entity.CorrectCalculateInfoItem correctCalculateInfoItem = mAdapter.getCorrectCalculateItem(mCurrentPosition);
                if (correctCalculateInfoItem != null) {
                    String subjectID = correctCalculateInfoItem.getSubjectId();
                    delayHideNewAddTip(subjectID);
                }
                // 每次切换viewpager时更改tvUncompletedCount
                setUnCompletedCount(mUnCompletedHomeworkEntity);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Shows the cached error tips for a subject on the current card, then hides them after 3000
     * ms.
     */
    public void delayHideNewAddTip(String subjectId) {
        // Pages are found by a tag equal to the boxed position, so nothing happens if the current
        // page view is not attached.
        View currentItemView = mViewPager.findViewWithTag(mCurrentPosition);
        if (currentItemView == null || mAdapter == null) {
            return;
        }
        UnCompleteHomework.Entity.CorrectCalculateInfoItem currentItem = mAdapter.getCorrectCalculateItem(mCurrentPosition);
        // A subject that does not match the current card keeps its cached tip until its own card
        // is selected.
        if (currentItem == null || !TextUtils.equals(subjectId, currentItem.getSubjectId())) {
            return;
        }
        TextView newAddTipTv = (TextView) currentItemView.findViewById(R.id.tv_new_add_tip);
        if (newAddTipTv == null) {
            return;
        }

        WrongAssignmentNewTip.Entity entity = HomeworkFragmentPresenter.sWrongAssingmentNewTip.get(subjectId);
        List<WrongAssignmentNewTip.Entity.TipItem> list = entity == null ? null : entity.getList();
        if (list == null || list.size() == 0) {
            return;
        }

        // Entries are joined with two spaces, each as source plus count. For example, items (A, 2)
        // and (B, 1) give "A+2  B+1".
        StringBuilder newAddTip = new StringBuilder();
        for (WrongAssignmentNewTip.Entity.TipItem tipItem : list) {
            if (newAddTip.length() != 0) {
                newAddTip.append("  ");
            }
            newAddTip.append(tipItem.getErrorSource()).append("+").append(tipItem.getErrorCount());
        }
        ELog.i("getQuestionErrorSourceAndCount", newAddTip.toString());
        newAddTipTv.setText(newAddTip.toString());
        newAddTipTv.setVisibility(View.VISIBLE);

        // After showing the tip, a second request is sent with "OK", and saveTimeSharePreference
        // stores an entry for the subject.
        mPresenter.requestErrorSourceAndCount("OK", subjectId);
        HomeworkLocalDataSource.getInstance().saveTimeSharePreference(mActivity, subjectId);

        // The delay uses the host activity's handler, so the host must be a HomeworkMainActivity.
        // When the delay ends, the tip is hidden and its cache entry removed, so each fetched tip
        // is shown once.
        if (!mActivity.isFinishing()) {
            ((HomeworkMainActivity) mActivity).getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    newAddTipTv.setVisibility(View.GONE);
                    HomeworkFragmentPresenter.sWrongAssingmentNewTip.remove(subjectId);
                }
            }, 3000);
        }
    }

    private void initAdapter(UnCompleteHomework.Entity entity) {
        if (entity == null) return;
        // Every call builds a new adapter from the full entity; refreshViewPager relies on this to
        // rebuild the pages.
        mAdapter = new MyViewPagerAdapter(entity, isLandscape(), this, mDisposableEvent);
        mViewPager.setAdapter(mAdapter);
        mUnCompletedHomeworkEntity = entity;
        // Restores the kept card after the new adapter resets the pager. The offscreen limit keeps
        // up to four pages on each side attached.
        mViewPager.setCurrentItem(mCurrentPosition);
        mViewPager.setOffscreenPageLimit(4);
    }

    /**
     * 进行gbh页面的数据刷新表现层逻辑处理
     * @param entity
     */
    private void process(final UnCompleteHomework.Entity entity){
        if (entity == null) return;
        // If the current card's homework is no longer in the new list, the card is animated out
        // and the refresh waits for the animation to end. Otherwise the pager refreshes at once at
        // the index isStartAnim chose.
        boolean isStartAnim = entity.getUndoHomeworkList() != null && isStartAnim(entity.getUndoHomeworkList());
        if (isStartAnim){
            try {
                AnimationSet viewPagerAnim = (AnimationSet) AnimationUtils.loadAnimation(mViewPager.getContext(), R.anim.homework_hf_viewpager_anim);
                viewPagerAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        refreshViewPager(entity, true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // Any exception from the animation cast or from a missing tagged page is caught
                // here.
                View currentView = mViewPager.findViewWithTag(mCurrentPosition);
                currentView.startAnimation(viewPagerAnim);
            }catch (Exception e){
            }
        }else {
            refreshViewPager(entity, false);
        }
    }

    /**
     * Feeds the new data to the current adapter, then replaces the adapter through initAdapter,
     * which reselects mCurrentPosition. After an animated refresh, that is the pager's own item
     * once updateData has run.
     */
    private void refreshViewPager(UnCompleteHomework.Entity entity, boolean isStartAnim){
        // stored before the shorter list moves the page, whose change recounts from it
        mUnCompletedHomeworkEntity = entity;
        // the place isStartAnim found, which the page change of a shorter list overwrites
        int position = mCurrentPosition;
        mAdapter.updateData(entity);
        mCurrentPosition = position;
        if (isStartAnim){
            //只有是viewPager是以动画的方式刷新的才重新赋值
            mCurrentPosition = mViewPager.getCurrentItem();
        }
        // The new adapter is created from this entity and the pager moves to mCurrentPosition.
        initAdapter(entity);
        // counted from the page selected, which initAdapter does not always announce
        setUnCompletedCount(entity);
    }

    /**
     * 根据最新一次的gbh获取判断是不是应该进行刷新动画 positionId还是否存在于最新的gbh列表中
     * 不存在在直接进行动画刷新，存在在判断mCurrentPosition是否在当前范围内，在的话就更新mCurrentPosition
     * @param list
     * @return
     */
    public boolean isStartAnim(List<UnCompleteHomework.Entity.UnCompleteHomeworkItem> list){
        // Starts from the pager's real item and may move mCurrentPosition as a side effect. For
        // example, with old list [h1, h2, h3] and current 1 (h2): a new list [h2, h3] sets the
        // index to 0 and returns false, while a new list [h1, h3] returns true.
        mCurrentPosition = mViewPager.getCurrentItem();
        // 第一次进来不存在刷新动画，没有必要走下面逻辑
        if (unCompletedHomeworkIsNull(mUnCompletedHomeworkEntity) || mCurrentPosition >= mUnCompletedHomeworkEntity.getUndoHomeworkList().size()){
            return false;
        }
        // If an id appears twice, indexOf takes its first index.
        List<String> latestIds = new ArrayList<>();
        for (UnCompleteHomework.Entity.UnCompleteHomeworkItem unCompleteHomeworkItem : list) {
            latestIds.add(unCompleteHomeworkItem.getHomeworkId());
        }
        String currentPositionId = mUnCompletedHomeworkEntity.getUndoHomeworkList().get(mCurrentPosition).getHomeworkId();
        //直接更新整个指定的卡片
        if (!latestIds.contains(currentPositionId)){
            return true;
        }else {
            // 作业分类变更看是否需要整个viewpager更新
            mCurrentPosition = latestIds.indexOf(currentPositionId);
            return false;
        }
    }

    /**
     * The adapter and layout manager are created once and reused. The data is replaced on every
     * call, and the click listener is set again so it captures the newest entity.
     */
    private void showLatestReadLayout(final LatestReadHomework.Entity entity) {
        hideLatestReadEmptyView();
        if (mLatestReadAdapter == null) {
            mLatestReadAdapter = new HomeworkLatestReadAdapter(R.layout.homework_latest_read_item, getContext());
            mLinearLayoutManager = new LinearLayoutManager(mActivity);
            mRvLatest.setLayoutManager(mLinearLayoutManager);
            mRvLatest.setAdapter(mLatestReadAdapter);
        }
        mLatestReadAdapter.replaceData(entity.getList());
        mLatestReadAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position indexes homeworkApprovedList of the captured entity.
                String homeworkId = entity.homeworkApprovedList.get(position).getHomeworkId();
                ARouter.getInstance().build("/student_homework/homework/HomeworkReportActivity")
                        .withString("homeworkId", homeworkId)
                        .navigation();
                SE_homework.reportE0206(homeworkId + "");
            }
        });
    }

    abstract void showLatestReadEmptyView();

    abstract void hideLatestReadEmptyView();

    /**
     * A ViewStub can be inflated only once, so the inflated view is kept and later toggled by
     * visibility. The retry listener is set again on every show.
     */
    private void showNoNetView() {
        if (mNoNetView == null) {
            mNoNetView = mVsNoNetwork.inflate();
        } else {
            mNoNetView.setVisibility(View.VISIBLE);
        }
        mNoNetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestNet();
            }
        });
    }

    /**
     * A null view means the placeholder was never shown, so there is nothing to hide.
     */
    private void hideNoNetView() {
        if (mNoNetView != null) {
            mNoNetView.setVisibility(View.GONE);
        }
    }
}
