package com.pingan.education.ui.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pingan.education.ui.R;
import com.pingan.education.ui.emptyview.EmptyView;
import com.pingan.education.ui.mvp.BaseView;
import com.pingan.education.ui.utils.StatusBarUtils;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every screen. onCreate injects the route extras (@Autowired), sets the layout of
 * {@link #getContentViewId()} and binds its views, so a subclass can use both right after
 * super.onCreate. {@link #onViewCreated(Bundle)} runs after the subclass's onCreate.
 * <p>
 * The screen has one default view (empty, common, network error) laid over its content, and a
 * loading view.
 */
public abstract class BaseActivity extends RxAppCompatActivity implements BaseView {

    private Unbinder mUnbinder;
    private EmptyView mDefaultView;
    private View mLoadingView;

    protected abstract int getContentViewId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        setContentView(getContentViewId());
        mUnbinder = ButterKnife.bind(this);
        if (!isFullScreen()) {
            // a full-screen screen sets its status bar itself
            getWindow().setStatusBarColor(Color.WHITE);
            StatusBarUtils.setLightMode(this);
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onViewCreated(savedInstanceState);
    }

    /** Runs after the subclass's onCreate, with the views bound. */
    protected void onViewCreated(@Nullable Bundle savedInstanceState) {
    }

    public boolean isFullScreen() {
        return false;
    }

    /** The layout to switch to when the orientation changes; 0 keeps the current one. */
    protected int getLayoutScreenChanged(boolean isLandscape) {
        return 0;
    }

    /** Runs after an orientation change, after the layout was switched. */
    protected void onScreenChanged(boolean isLandscape) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        int layout = getLayoutScreenChanged(landscape);
        if (layout != 0) {
            unbind();
            setContentView(layout);
            mUnbinder = ButterKnife.bind(this);
            // setContentView took the overlays off the content
            mDefaultView = null;
            mLoadingView = null;
        }
        onScreenChanged(landscape);
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        unbind();
        super.onDestroy();
    }

    private void unbind() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilDestroy() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    private ViewGroup getOverlayParent() {
        return findViewById(android.R.id.content);
    }

    @Override
    public void showLoading() {
        if (mLoadingView == null) {
            mLoadingView = LayoutInflater.from(this).inflate(R.layout.common_loading_view, getOverlayParent(), false);
            getOverlayParent().addView(mLoadingView);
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

    public boolean isLoadingShown() {
        return mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE;
    }

    /** The one default view of this screen, laid over the content and hidden until a state shows it. */
    @Override
    public EmptyView getMyDefaultView() {
        if (mDefaultView == null) {
            mDefaultView = new EmptyView(this);
            mDefaultView.getView().setVisibility(View.GONE);
            getOverlayParent().addView(mDefaultView.getView());
        }
        return mDefaultView;
    }

    private void showDefaultView(int drawableId, CharSequence desc, View.OnClickListener buttonClick) {
        EmptyView view = getMyDefaultView();
        view.setImage(drawableId).setDesc(desc)
                .setButton(getString(R.string.empty_view_retry), buttonClick);
        view.getView().setVisibility(View.VISIBLE);
        view.getView().bringToFront();
    }

    @Override
    public void showEmpty() {
        showDefaultView(R.drawable.empty_view_ic_empty, getEmptyDesc(), null);
    }

    @Override
    public void showNetworkErrorView() {
        showDefaultView(R.drawable.empty_view_ic_network, getString(R.string.empty_view_network_desc), getDefaultBtnClick());
    }

    @Override
    public void showCommonView() {
        showDefaultView(getCommonDrawableId(), getCommonDesc(), null);
    }

    @Override
    public void showCommonViewWithBtn() {
        showDefaultView(getCommonDrawableId(), getCommonDesc(), getDefaultBtnClick());
    }

    @Override
    public void showCustomView() {
        getMyDefaultView().getView().setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyAndFailed() {
        if (mDefaultView != null) {
            mDefaultView.getView().setVisibility(View.GONE);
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
        Toast.makeText(this, msgResId, length).show();
    }

    @Override
    public void toastMessage(String msg, int length) {
        Toast.makeText(this, msg, length).show();
    }
}
