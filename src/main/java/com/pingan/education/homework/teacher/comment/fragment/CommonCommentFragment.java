/*
 * Shows a vertical list of comments fetched for one int type and passes item taps to an outside
 * listener. newInstance stores the type in the fragment arguments. onActivityCreated builds the
 * adapter first and then the presenter, which reads that type and starts the load; a successful
 * load reaches updateView, which hands the comment list to the adapter. Whenever the fragment
 * becomes hidden, the adapter's last selected view is deselected, and onDestroy calls the
 * presenter's destroy.
 */
package com.pingan.education.homework.teacher.comment.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pingan.education.homework.R;
import com.pingan.education.homework.R2;
import com.pingan.education.homework.teacher.comment.adapter.CommonRemarksAdapter;
import com.pingan.education.homework.teacher.comment.data.api.HomeWorkCommentListApi;
import com.pingan.education.ui.fragment.BaseFragment;

public class CommonCommentFragment extends BaseFragment implements CommonCommentContract.View {


    private CommonCommentContract.Presenter mPresenter;
    @BindView(R2.id.common_comment_recyclerview)
    RecyclerView mCommonCommentRecyclerview;
    private CommonRemarksAdapter mCommonRemarksAdapter;
    private static final String TYPE = "type";
    private OnSelectClickLister onSelectClickLister;
    public CommonCommentFragment() {

    }
    /**
     * Keeps the type in the arguments Bundle, where initPresenter reads it; a fragment made with
     * the bare constructor has no arguments and loads nothing.
     */
    public static CommonCommentFragment newInstance(int type) {
        CommonCommentFragment f = new CommonCommentFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        f.setArguments(args);
        return f;
    }

    /**
     * The listener is read at tap time, so it may be set before or after setup.
     */
    public void setOnSelectClickLister(OnSelectClickLister onSelectClickLister) {
        this.onSelectClickLister = onSelectClickLister;
    }

    /**
     * Setup waits until the activity is created; initAdapter needs the recycler view field to be
     * bound by then.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
    }
    @Override
    protected int getContentViewId() {
        return R.layout.homework_th_common_comment_fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Deselects the adapter's last touched item and clears that reference, so the next tap starts
     * with nothing selected; does nothing before initAdapter has run.
     */
    public void setLastViewUnFocus() {
        if (mCommonRemarksAdapter!=null) {
            View mLastView = mCommonRemarksAdapter.getmLastView();
            if (mLastView != null) {
                mLastView.setSelected(false);
                mCommonRemarksAdapter.setmLastView(null);
            }
        }


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only hiding triggers deselection; becoming visible leaves any selection as it is.
        if (!isVisibleToUser) {
            setLastViewUnFocus();
        }
    }

    private void initialize() {
        // Order matters: updateView writes to mCommonRemarksAdapter without a null check, so the
        // adapter must exist before the presenter starts loading.
        initAdapter();
        initPresenter();
    }

    private void initAdapter() {
        // Starts with no rows; data arrives later through updateView.
        mCommonRemarksAdapter = new CommonRemarksAdapter(getContext(),null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCommonCommentRecyclerview.setLayoutManager(linearLayoutManager);
        mCommonCommentRecyclerview.setAdapter(mCommonRemarksAdapter);
        // With no listener set, the tapped string is dropped.
        mCommonRemarksAdapter.setOnItemClickLister(s -> {
            if (onSelectClickLister != null) {
                onSelectClickLister.onItemClick(s);
            }
        });
    }

    private void initPresenter() {
        mPresenter = new CommonCommentPresenter(this);
        mPresenter.init();
        Bundle bundle = getArguments();
        if (bundle !=null) {
            // A missing type key falls back to 0.
            int type = bundle.getInt(TYPE, 0);
            mPresenter.loaddata(type);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void updateView(HomeWorkCommentListApi.Entity entity) {
        // Replaces the adapter's rows with commentList from the response body.
        mCommonRemarksAdapter.setData(entity.commentList);
    }

    public interface OnSelectClickLister {
        void onItemClick(String items);
    }
}
