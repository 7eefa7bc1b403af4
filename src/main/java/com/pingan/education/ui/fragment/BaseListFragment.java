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
import com.pingan.education.ui.mvp.ListPresenters;

import java.util.ArrayList;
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
        if (mRecyclerView.getLayoutManager() == null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        mAdapter = new BaseQuickAdapter<T, BaseViewHolder>(getItemResId()) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                BaseListFragment.this.convert(helper, item);
            }
        };
        mAdapter.setOnItemClickListener((adapter, itemView, position) ->
                onItemClick(mAdapter.getItem(position), itemView, position));
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> mListPresenter.getDataByPage(1, pageSize()));
        mRefreshLayout.setOnLoadMoreListener(refreshLayout ->
                mListPresenter.getDataByPage(mAdapter.getData().size() / pageSize() + 1, pageSize()));
        mListPresenter = ListPresenters.create(this, BaseListFragment.class, 1);
        mListPresenter.init();
    }

    @Override
    public void onDestroy() {
        if (mListPresenter != null) {
            mListPresenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void refreshData(List<T> data) {
        List<T> rows = data == null ? new ArrayList<T>() : data;
        mAdapter.replaceData(rows);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.setEnableLoadMore(rows.size() >= pageSize());
        showEmptyView(rows.isEmpty());
    }

    @Override
    public void appendData(List<T> data) {
        List<T> rows = data == null ? new ArrayList<T>() : data;
        mAdapter.addData(rows);
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.setEnableLoadMore(rows.size() >= pageSize());
    }

    @Override
    public void pullListFailed(String code, String msg) {
        mRefreshLayout.finishRefresh(false);
        mRefreshLayout.finishLoadMore(false);
        toastMessage(msg);
    }

    @Override
    public int pageSize() {
        return 20;
    }
}
