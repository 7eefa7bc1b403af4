/*
 * Shows the teacher's paged list of homework to correct, with pull-to-refresh, load-more,
 * swipe-to-delete and live progress updates. Paging state lives in mPageNum and mCorrectList.
 * Results arrive through refresh, which replaces the list, or through loadMore, which appends and
 * advances the page number. Either way the adapter is given the whole accumulated list. A
 * subscribed refresh-correct event patches one matching row in place and may ask the presenter for
 * fresh AI-recognized names, which come back through showAiScanName. An overlay frame swaps in the
 * base fragment's empty or error view while hiding the list.
 */
package com.pingan.education.homework.teacher.teacherhomework.correct;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.pingan.education.homework.R;
import com.pingan.education.homework.R2;
import com.pingan.education.homework.base.data.enity.Data;
import com.pingan.education.homework.student.data.event.EventManager;
import com.pingan.education.homework.teacher.data.api.DiscernApi;
import com.pingan.education.homework.teacher.teacherhomework.correct.adapter.THCorrectAdapter;
import com.pingan.education.homework.teacher.teacherhomework.data.api.HomeworkCorrectApi;
import com.pingan.education.ui.fragment.BaseFragment;
import com.pingan.education.ui.widget.SwipeItemLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class CorrectFragment extends BaseFragment implements CorrectContract.View {
    private static final String TAG = CorrectFragment.class.getSimpleName();

    // 每页数目
    private static final int PAGE_SIZE_NORMAL = 10;
    // 当前页码 默认第1页
    private int mPageNum = 1;
    // 是否拉取完数据
    private boolean mLoadMoreOver = false;
    // 首次加载数据后是否需要滚动到当天的位置
    private boolean mNeedScroll = true;

    @BindView(R2.id.correct_fragment_show)
    FrameLayout mShowLayout;
    @BindView(R2.id.correct_fragment_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R2.id.correct_fragment_refresh_layout)
    RefreshLayout mRefreshLayout;
    /**
     * The adapter's row list holds Data wrappers, and not every wrapper holds a Correct, so code
     * reading getDataList checks the type before casting.
     */
    private THCorrectAdapter mAdapter;
    private ArrayList<Data> mData;

    private CorrectContract.Presenter mPresenter;
    /**
     * Every Correct loaded so far, across all pages; the adapter is always handed this whole list,
     * never a single page.
     */
    private List<HomeworkCorrectApi.Correct> mCorrectList = new ArrayList<>();
    /**
     * Holds the refresh-correct event subscription so that onDestroy can dispose it.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
    }


    @Override
    protected int getContentViewId() {
        return R.layout.th_teacher_homework_correct_fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        if (mData != null) {
            mData = null;
        }
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
    }

    /**
     * Loading is shown before the first request, which uses mPageNum; that is 1 on a new fragment.
     */
    private void initialize() {
        initPresenter();
        initView();
        showLoading();
        getData();
    }

    private void initPresenter() {
        mPresenter = new CorrectPresenter(this);
        mPresenter.init();
    }

    private void initView() {
        mData = new ArrayList<>();
        // A swipe delete goes to the presenter; the row leaves the list only when
        // deleteHomeWorkSuccess is called.
        mAdapter = new THCorrectAdapter(getContext(), mData, (correct, position) -> {
            mPresenter.deleteHomeWork(correct);
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelOffset(R.dimen.homework_th_correct_item_space)));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasFixedSize(true);
        // This touch listener lets SwipeItemLayout rows track swipe gestures inside the list.
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()).setEnableLastTime(false));
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshListener(refreshlayout -> {
            // The spinner closes at once, and the list is reloaded from page 1 without waiting.
            mRefreshLayout.finishRefresh();
            loadFirstData();
        });
        // The page number is advanced only when a page arrives, so the next try asks for the same
        // page. The indicator closes either way.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (NetworkUtils.isConnected()) {
                mPresenter.getData(mPageNum + 1);
            }
            mRefreshLayout.finishLoadMore();
        });
        registerEvent();
    }

    /**
     * Pull-to-refresh and the retry button both land here. Load-more is re-enabled because a short
     * last page turns it off. mNeedScroll is not set, so a reload does not jump to today.
     */
    private void loadFirstData() {
        hideEmptyAndFailed();
        mPageNum = 1;
        mPresenter.getData(mPageNum);
        mRefreshLayout.setEnableLoadMore(true);
    }

    // 接收批改刷新事件
    private void registerEvent() {
        // Finds the first row whose homeworkId and classId match the event and patches that row in
        // place. If the row has AI-recognized students, it either loses them or gets its progress
        // updated and new names requested. A row without students only gets its progress updated.
        // Example: submit 25 sets submitCount to "25" when showLayered is 0.
        EventManager.getInstance().subscribeRefreshCorrectEvent(refreshCorrectEvent -> {
            List<Data> dataList = mAdapter.getDataList();
            // There is nothing to patch before any list has loaded.
            if (dataList == null || dataList.size() == 0) {
                return;
            }
            String homeworkId = refreshCorrectEvent.getHomeworkId();
            String classId = refreshCorrectEvent.getClassId();
            boolean needHideAiName = refreshCorrectEvent.isNeedHideAiName();
            int submit = refreshCorrectEvent.getSubmit();
            String correctRate = refreshCorrectEvent.getCorrectRate();
            boolean over = refreshCorrectEvent.isOver();
            int classRightRate = refreshCorrectEvent.getClassRightRate();
            for (int i = 0; i < dataList.size(); i++) {
                Data data = dataList.get(i);
                if (!(data.data instanceof HomeworkCorrectApi.Correct)) {
                    continue;
                }
                HomeworkCorrectApi.Correct correct = (HomeworkCorrectApi.Correct) data.data;
                // 根据homeworkId和classId找到对应的作业
                if (homeworkId.equals(correct.homeworkId) && classId.equals(correct.classId)) {
                    List<DiscernApi.HomeWorkStudent> students = correct.students;
                    // 已设置 AI 识别的名字才去掉
                    if (!ObjectUtils.isEmpty(students)) {
                        // Hiding clears the names. Otherwise new names are requested with the
                        // row's adapter index i, so the reply can target that row, and progress is
                        // updated.
                        if (needHideAiName) {
                            correct.students = null;
                        } else {
                            //这里需要更新数据
                            mPresenter.getAiScanPerson(classId, homeworkId, i, correct);
                            //更新进度
                            if (correct.showLayered == 0) {
                                // Submit count and class rate change only when showLayered is 0,
                                // while correctRate changes for every matching row.
                                correct.submitCount = "" + submit;
                                correct.classRightRate = classRightRate;
                            }
                            correct.correctRate = correctRate;
                            if (over) {
                                // When over is set, status becomes 3 and classRightRate is written
                                // even for layered rows.
                                correct.status = 3;
                                correct.classRightRate = classRightRate;
                            }
                        }
                        // Only the first matching row is patched.
                        break;
                    } else {
                        //更新进度
                        if (correct.showLayered == 0) {
                            correct.submitCount = "" + submit;
                            correct.classRightRate = classRightRate;
                        }
                        correct.correctRate = correctRate;
                        if (over) {
                            correct.status = 3;
                        }
                        break;
                    }
                }
            }
            // Redraws every row, even when no row matched.
            mAdapter.notifyDataSetChanged();
        }).addToCompositeDisposable(mCompositeDisposable);
    }


    /**
     * Public entry that requests the current mPageNum, which is not always page 1, and arms the
     * scroll to today for the next refresh.
     */
    public void getData() {
        mNeedScroll = true;
        mPresenter.getData(mPageNum);
    }

    @Override
    public void refresh(List<HomeworkCorrectApi.Correct> correctList) {
        // An empty answer shows the empty view and leaves mCorrectList as it was.
        if (correctList.size() == 0) {
            showEmpty();
            return;
        }
        hideEmptyAndFailed();
        mCorrectList.clear();
        mCorrectList.addAll(correctList);
        mAdapter.setData(mCorrectList);
        // The scroll to today happens once per getData call; a position of -1 is treated as having
        // no target row.
        if (mNeedScroll) {
            int pos = mAdapter.getTodayPosition();
            if (pos != -1) {
                mRecyclerView.scrollToPosition(pos);
            }
            mNeedScroll = false;
        }

    }

    @Override
    public void loadMore(List<HomeworkCorrectApi.Correct> correctList) {
        // The page counter moves only here. Example: with 10 per page, a third page of 4 rows sets
        // mPageNum to 3 and turns load-more off. A full page of 10 keeps it on, so a total that is
        // a multiple of 10 ends on the next, empty page.
        mPageNum++;
        if (correctList.size() < PAGE_SIZE_NORMAL) {
            mRefreshLayout.setEnableLoadMore(false);
        }
        mCorrectList.addAll(correctList);
        mAdapter.setData(mCorrectList);
    }

    @Override
    public void showAiScanName(List<DiscernApi.HomeWorkStudent> homeWorkStudents, int position, HomeworkCorrectApi.Correct correct) {
        // Names are written both to the item found by equals in mCorrectList and to the adapter
        // row at position, and only that row is redrawn. If correct is no longer in mCorrectList,
        // nothing happens.
        int i = mCorrectList.indexOf(correct);
        if (i >= 0 && i < mCorrectList.size()) {
            HomeworkCorrectApi.Correct c = mCorrectList.get(i);
            c.students = homeWorkStudents;
            List<Data> dataList = mAdapter.getDataList();
            // position may no longer match after a delete or reload, so it is checked against the
            // current list size and the row's type.
            if (dataList != null && position < dataList.size()) {
                Data data = mAdapter.getDataList().get(position);
                if (data.data instanceof HomeworkCorrectApi.Correct) {
                    HomeworkCorrectApi.Correct correct1 = (HomeworkCorrectApi.Correct) data.data;
                    correct1.students = homeWorkStudents;
                    mAdapter.notifyItemChanged(position);
                }
            }
        }
    }

    @Override
    protected View.OnClickListener getDefaultBtnClick() {
        // The retry button on the empty or error view reloads from page 1.
        return v -> loadFirstData();
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        // INVISIBLE hides the list but keeps its layout space, and the overlay is cleared first so
        // repeated calls don't stack views.
        mRefreshLayout.getLayout().setVisibility(View.INVISIBLE);
        mShowLayout.setVisibility(View.VISIBLE);
        mShowLayout.removeAllViews();
        View emptyView = getMyDefaultView().getView();
        mShowLayout.addView(emptyView);
    }

    @Override
    public void hideEmptyAndFailed() {
        super.hideEmptyAndFailed();
        mShowLayout.setVisibility(View.GONE);
        mRefreshLayout.getLayout().setVisibility(View.VISIBLE);
    }

    @Override
    public void showNetworkErrorView() {
        // A full-screen error replaces only an empty list. When rows are already shown, a toast
        // reports the failure and the list stays.
        if (mAdapter.isEmpty()) {
            super.showNetworkErrorView();
            mRefreshLayout.getLayout().setVisibility(View.INVISIBLE);
            mShowLayout.setVisibility(View.VISIBLE);
            mShowLayout.removeAllViews();
            View errorView = getMyDefaultView().getView();
            mShowLayout.addView(errorView);
        } else {
            toastMessage(getString(R.string.homework_th_network_fail));
        }
    }

    @Override
    public void deleteHomeWorkSuccess(HomeworkCorrectApi.Correct correct) {
        // Removal is by equals, and the adapter is then given the remaining list.
        mCorrectList.remove(correct);
        mAdapter.setData(mCorrectList);
    }

    /**
     * Gives every row a bottom gap of space pixels and no other offset.
     */
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // 每个条目底部留出间距
            outRect.left = 0;
            outRect.right = 0;
            outRect.bottom = space;
            outRect.top = 0;
        }
    }


}
