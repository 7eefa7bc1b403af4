package com.pingan.education.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.education.ui.mvp.BaseListPresenter;
import com.pingan.education.ui.mvp.BaseListView;
import com.pingan.education.ui.mvp.ListScreens;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

/**
 * A screen showing a paged list with pull to refresh and load more. The presenter P is made from
 * the subclass's type arguments, with its constructor taking the view, and init() asks for the
 * first page.
 */
public abstract class BaseListActivity<T, P extends BaseListPresenter> extends BaseActivity implements BaseListView<T> {

    /** Where the list's views are: the layout and the views in it. */
    public interface ViewProvider {
        int getContentViewId();

        RefreshLayout getRefreshLayout(Activity activity);

        RecyclerView getRecyclerView(Activity activity);
    }

    protected BaseQuickAdapter<T, BaseViewHolder> mAdapter;
    protected P mListPresenter;
    protected RecyclerView mRecyclerView;
    protected RefreshLayout mRefreshLayout;
    private ViewProvider mViewProvider;

    protected abstract int getItemResId();

    protected abstract void convert(BaseViewHolder helper, T item);

    protected abstract ViewProvider getViewProvider();

    private ViewProvider viewProvider() {
        if (mViewProvider == null) {
            mViewProvider = getViewProvider();
        }
        return mViewProvider;
    }

    @Override
    protected int getContentViewId() {
        return viewProvider().getContentViewId();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRefreshLayout = viewProvider().getRefreshLayout(this);
        mRecyclerView = viewProvider().getRecyclerView(this);
        initRecyclerView();
        mAdapter = ListScreens.newAdapter(getItemResId(), this::convert);
        mRecyclerView.setAdapter(mAdapter);
        initRefreshLayout();
        mListPresenter = ListScreens.createPresenter(this, BaseListActivity.class, 1);
        mListPresenter.init();
    }

    protected void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /** Pull to refresh asks for page 1, load more for the page after the rows shown. */
    protected void initRefreshLayout() {
        ListScreens.wirePaging(mRefreshLayout, () -> mListPresenter, mAdapter, this);
    }

    @Override
    protected void onDestroy() {
        if (mListPresenter != null) {
            mListPresenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void refreshData(List<T> data) {
        ListScreens.refresh(mAdapter, mRefreshLayout, data, pageSize());
    }

    @Override
    public void appendData(List<T> data) {
        ListScreens.append(mAdapter, mRefreshLayout, data, pageSize());
    }

    @Override
    public void pullListFailed(String code, String msg) {
        ListScreens.failed(mRefreshLayout);
        toastMessage(msg);
    }

    @Override
    public int pageSize() {
        return 20;
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }
}
