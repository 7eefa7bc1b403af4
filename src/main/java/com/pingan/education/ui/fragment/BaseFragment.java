/*
 * Base fragment that wraps each subclass layout in a FrameLayout and layers a loading view and one
 * EmptyView per state on top of it. onCreateView builds this overlay, the show methods add views
 * lazily and raise them with bringToFront, and onDestroyView drops them along with the ButterKnife
 * binding so the next view starts clean. On an orientation change a subclass can swap the content
 * layout in place at index 0, under any overlay. Toasts go through the attached activity.
 */
package com.pingan.education.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pingan.education.ui.R;
import com.pingan.education.ui.emptyview.EmptyView;
import com.pingan.education.ui.mvp.BaseView;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.components.support.RxFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every fragment. onCreateView inflates {@link #getContentViewId()} into a root overlay
 * and binds its views before it returns.
 * <p>
 * Each state (empty, common, network error) has its own default view, created on first use and
 * shown in the root overlay. {@link #getMyDefaultView()} hands the last state's view to a caller
 * that puts it into its own layout, so the view it returns never has a parent.
 */
public abstract class BaseFragment extends RxFragment implements BaseView {

    /**
     * Keys of mStateViews; each state owns exactly one EmptyView per fragment view.
     */
    private static final int STATE_EMPTY = 0;
    private static final int STATE_COMMON = 1;
    private static final int STATE_NETWORK = 2;

    protected Activity mActivity;

    private FrameLayout mRootView;
    private View mContentView;
    private Unbinder mUnbinder;
    private View mLoadingView;
    private final Map<Integer, EmptyView> mStateViews = new LinkedHashMap<>();
    /**
     * -1 means no state has been shown since the view was created.
     */
    private int mLastState = -1;

    protected abstract int getContentViewId();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be an Activity; any other context fails this cast.
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = new FrameLayout(inflater.getContext());
        // Inflating against the root applies the layout's layout_ params, while attaching is left
        // to addView so the content becomes child 0.
        mContentView = inflater.inflate(getContentViewId(), mRootView, false);
        mRootView.addView(mContentView);
        // Binding against the root finds the content's views; the overlay views have no bound
        // fields.
        mUnbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        // The loading and state views belong to the discarded root, so they are dropped here and
        // recreated for the next view.
        mLoadingView = null;
        mStateViews.clear();
        mLastState = -1;
    }

    protected boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The layout to switch to when the orientation changes; 0 keeps the current one. */
    protected int getLayoutScreenChanged(boolean isLandscape) {
        return 0;
    }

    /** Runs after an orientation change, after the layout was switched and bound. */
    protected void onScreenChanged(boolean isLandscape) {
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        int layout = getLayoutScreenChanged(landscape);
        // Runs only when the subclass asks for a layout and the view exists; otherwise only
        // onScreenChanged runs.
        if (layout != 0 && mRootView != null) {
            // The old bindings point at the views being removed, so they are released before the
            // new layout is bound.
            if (mUnbinder != null) {
                mUnbinder.unbind();
            }
            mRootView.removeView(mContentView);
            mContentView = LayoutInflater.from(mRootView.getContext()).inflate(layout, mRootView, false);
            // Index 0 keeps the new content below any loading or state view already shown.
            mRootView.addView(mContentView, 0);
            mUnbinder = ButterKnife.bind(this, mRootView);
        }
        onScreenChanged(landscape);
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilDestroy() {
        // Ends at DESTROY_VIEW, so subscriptions stop with the view and not with the fragment.
        return bindUntilEvent(FragmentEvent.DESTROY_VIEW);
    }

    @Override
    public void showLoading() {
        if (mRootView == null) {
            return;
        }
        // Inflated once per view and reused; bringToFront places it above any state view shown
        // since.
        if (mLoadingView == null) {
            mLoadingView = LayoutInflater.from(mRootView.getContext()).inflate(R.layout.common_loading_view, mRootView, false);
            mRootView.addView(mLoadingView);
        }
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.bringToFront();
    }

    @Override
    public void showLoading(int msgResId) {
        showLoading();
    }

    @Override
    public void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    private EmptyView stateView(int state) {
        EmptyView view = mStateViews.get(state);
        if (view == null) {
            // Falls back to requireContext, which throws when the fragment is not attached.
            view = new EmptyView(mActivity != null ? mActivity : requireContext());
            mStateViews.put(state, view);
        }
        return view;
    }

    /** The last state's view (the empty one before any state), taken off the base overlay. */
    @Override
    public EmptyView getMyDefaultView() {
        // Before any state this creates the empty view and records STATE_EMPTY, so a later
        // showCustomView shows that same view.
        EmptyView view = stateView(mLastState < 0 ? STATE_EMPTY : mLastState);
        if (mLastState < 0) {
            mLastState = STATE_EMPTY;
        }
        View v = view.getView();
        // A view can have only one parent, so it leaves the overlay before the caller adds it to
        // its own layout; a view already in another parent stays there.
        if (v.getParent() == mRootView && mRootView != null) {
            mRootView.removeView(v);
        }
        return view;
    }

    /**
     * Showing the empty state and then the network error hides the empty view, adds the network
     * view to the overlay and raises it. A view a caller took through getMyDefaultView is only
     * refilled and made visible inside the caller's layout.
     */
    private void showState(int state, int drawableId, CharSequence desc, View.OnClickListener buttonClick) {
        mLastState = state;
        EmptyView view = stateView(state);
        // The button text is always the retry string; a null click listener hides the button.
        view.setImage(drawableId).setDesc(desc).setButton(getString(R.string.empty_view_retry), buttonClick);
        View v = view.getView();
        for (EmptyView other : mStateViews.values()) {
            // Only overlay views are hidden; state views living in a caller's layout keep their
            // visibility.
            if (other != view && other.getView().getParent() == mRootView) {
                other.getView().setVisibility(View.GONE);
            }
        }
        if (v.getParent() == null && mRootView != null) {
            mRootView.addView(v);
        }
        v.setVisibility(View.VISIBLE);
        if (v.getParent() == mRootView) {
            v.bringToFront();
        }
    }

    @Override
    public void showEmpty() {
        showState(STATE_EMPTY, R.drawable.empty_view_ic_empty, getEmptyDesc(), null);
    }

    @Override
    public void showNetworkErrorView() {
        showState(STATE_NETWORK, R.drawable.empty_view_ic_network, getString(R.string.empty_view_network_desc), getDefaultBtnClick());
    }

    @Override
    public void showCommonView() {
        showState(STATE_COMMON, getCommonDrawableId(), getCommonDesc(), null);
    }

    @Override
    public void showCommonViewWithBtn() {
        showState(STATE_COMMON, getCommonDrawableId(), getCommonDesc(), getDefaultBtnClick());
    }

    @Override
    public void showCustomView() {
        // Shows the last state's view as it was filled; before any state it creates the empty view
        // without adding it to a layout.
        stateView(mLastState < 0 ? STATE_EMPTY : mLastState).getView().setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyAndFailed() {
        // Hides every state view, including those in a caller's layout, and keeps mLastState.
        for (EmptyView view : mStateViews.values()) {
            view.getView().setVisibility(View.GONE);
        }
    }

    protected String getEmptyDesc() {
        return getString(R.string.empty_view_empty_desc);
    }

    protected String getCommonDesc() {
        return getString(R.string.empty_view_common_desc);
    }

    protected int getCommonDrawableId() {
        return R.drawable.empty_view_ic_common;
    }

    /** The retry button of the network-error and common views; null shows no button. */
    protected View.OnClickListener getDefaultBtnClick() {
        return null;
    }

    public void toastMessage(String msg) {
        toastMessage(msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void toastMessage(int msgResId, int length) {
        // Without an attached activity the toast is skipped.
        if (mActivity != null) {
            Toast.makeText(mActivity, msgResId, length).show();
        }
    }

    @Override
    public void toastMessage(String msg, int length) {
        if (mActivity != null) {
            Toast.makeText(mActivity, msg, length).show();
        }
    }
}
