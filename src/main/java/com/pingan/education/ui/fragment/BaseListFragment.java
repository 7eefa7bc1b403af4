/*
 * Fragment base that builds a paged list on the views found by BaseRefreshFragment. onViewCreated
 * sets a layout manager if none exists, creates the adapter from getItemResId and convert, wires
 * refresh and load more to the current presenter, then creates and starts a fresh presenter.
 * Results come back through refreshData and appendData, and an empty refresh shows the empty view.
 */
package com.pingan.education.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.education.ui.mvp.BaseListPresenter;
import com.pingan.education.ui.mvp.BaseListView;
import com.pingan.education.ui.mvp.ListScreens;

import java.util.List;

/**
 * A fragment showing a paged list. The presenter P is made from the subclass's type arguments,
 * with its constructor taking the view; init() runs once the view exists.
 */
public abstract class BaseListFragment<T, P extends BaseListPresenter> extends BaseRefreshFragment implements BaseListView<T> {

    protected BaseQuickAdapter<T, BaseViewHolder> mAdapter;
    protected P mListPresenter;

    protected abstract int getItemResId();

    protected abstract void convert(BaseViewHolder helper, T item);

    /** A row was clicked. */
    protected void onItemClick(T item, View view, int position) {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A layout manager set in XML or by the provider is kept; only a missing one becomes a
        // vertical LinearLayoutManager.
        if (mRecyclerView.getLayoutManager() == null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        mAdapter = ListScreens.newAdapter(getItemResId(), this::convert);
        mAdapter.setOnItemClickListener((adapter, itemView, position) ->
                onItemClick(mAdapter.getItem(position), itemView, position));
        mRecyclerView.setAdapter(mAdapter);
        // The supplier reads the field at each refresh or load, so paging reaches the presenter
        // created below.
        ListScreens.wirePaging(mRefreshLayout, () -> mListPresenter, mAdapter, this);
        // onViewCreated runs again for each new view while the fragment lives, so the previous
        // presenter is destroyed before it is replaced.
        if (mListPresenter != null) {
            mListPresenter.destroy();
        }
        mListPresenter = ListScreens.createPresenter(this, BaseListFragment.class, 1);
        mListPresenter.init();
    }

    @Override
    public void onDestroy() {
        if (mListPresenter != null) {
            // The presenter outlives single views and is released only with the fragment.
            mListPresenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void refreshData(List<T> data) {
        // An empty result from the refresh shows the empty state, and any rows hide it.
        showEmptyView(ListScreens.refresh(mAdapter, mRefreshLayout, data, pageSize()).isEmpty());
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
}
