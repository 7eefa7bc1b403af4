/*
 * The concrete home-screen fragment: it uses one layout for both orientations and rebuilds itself
 * after a screen change. It shows cached data again, or requests fresh data if nothing is cached.
 * It also implements the empty state of the reviewed list and picks orientation-specific image
 * ids.
 */
package com.pingan.education.homework.student.main.homework;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pingan.education.homework.R;
import com.pingan.education.homework.R2;

public class HomeworkFragment extends HomeworkBaseFragment implements HomeworkFragmentContract.IView {
    /**
     * Hides the base field of the same name; the subclass binding fills both, and the methods here
     * use this one.
     */
    @BindView(R2.id.rv_latest_read)
    RecyclerView mRvLatest;

    @Override
    protected void onScreenChanged(boolean isLandscape) {
        super.onScreenChanged(isLandscape);
        // Drops views and the adapters from the old layout. Then the ViewStubs are inflated again
        // and the pager and the list are rebuilt.
        screenChangedInit();
        initialize();
        // A new request is made only when both caches are empty. If either holds data, both are
        // replayed: a null reviewed entity shows the empty view, and a null uncompleted entity
        // clears the count without building an adapter.
        boolean isAgainRequestNet = mLatestReadData == null && unCompletedHomeworkIsNull(mUnCompletedHomeworkEntity);
        if (isAgainRequestNet) {
            requestNet();
        } else {
            updateLatestReadData(mLatestReadData);
            updateUnCompleteHomeworkData(mUnCompletedHomeworkEntity);
        }
    }

    private void screenChangedInit() {
        mLatestReadNoDataView = null;
        mNoNetView = null;
        mAdapter = null;
        mLatestReadAdapter = null;
    }

    @Override
    protected int getLayoutScreenChanged(boolean isLandscape) {
        // The same layout serves both orientations, so those differences come only from
        // isLandscape in the adapter and getSrc.
        return getContentViewId();
    }

    @Override
    public void showLatestReadEmptyView() {
        // The stub is inflated once; after that the kept view is toggled by visibility.
        if (mLatestReadNoDataView == null) {
            mLatestReadNoDataView = mVsNoLatestRead.inflate();
        } else {
            mLatestReadNoDataView.setVisibility(View.VISIBLE);
        }
        mRvLatest.setVisibility(View.GONE);
    }

    @Override
    public void hideLatestReadEmptyView() {
        if (mLatestReadNoDataView != null) {
            mLatestReadNoDataView.setVisibility(View.GONE);
        }
        mRvLatest.setVisibility(View.VISIBLE);
    }

    @Override
    public int[] getSrc() {
        // Both arrays keep the same order: the all-completed image first, then the no-data image.
        int[] landSrc = {R.drawable.homework_all_completed_bg_land, R.drawable.homework_uncompleted_no_data_land};
        int[] portSrc = {R.drawable.homework_all_completed_bg_port,R.drawable.homework_uncompleted_no_data_port};
        return isLandscape() ? landSrc : portSrc;
    }
}
