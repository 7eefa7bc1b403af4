/*
 * Base presenter for paged lists: init shows loading and fetches page 1, and each page request
 * runs the subclass's Flowable through ApiExecutor, bound to the view's lifecycle, sending page 1
 * to refreshData and later pages to appendData.
 */
package com.pingan.education.ui.mvp;

import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.core.exception.ApiException;

import java.util.List;

import io.reactivex.Flowable;

/** A list presenter that asks {@link #getData(int, int)} for each page and hands it to the view. */
public abstract class ListPresenter<T> implements BaseListPresenter {

    protected BaseListView<T> mListView;

    public ListPresenter(BaseListView<T> listView) {
        mListView = listView;
    }

    @Override
    public void init() {
        mListView.showLoading();
        // Pages are numbered from 1, and page 1 replaces the list.
        getDataByPage(1, mListView.pageSize());
    }

    @Override
    public void destroy() {
    }

    @Override
    public void getDataByPage(final int page, int pageSize) {
        ApiExecutor.executeWithLifecycle(getData(page, pageSize), new ApiSubscriber<List<T>>() {
            @Override
            public void onNext(List<T> data) {
                mListView.hideEmptyAndFailed();
                // Only page 1 replaces the rows; any other number appends, e.g. page 3 adds after
                // the rows of pages 1 and 2.
                if (page == 1) {
                    mListView.refreshData(data);
                } else {
                    mListView.appendData(data);
                }
                mListView.hideLoading();
            }

            @Override
            public void onError(Throwable t) {
                mListView.hideLoading();
                // Only an ApiException carries a code for pullListFailed; other errors skip that
                // call but still end on the common view.
                if (t instanceof ApiException) {
                    mListView.pullListFailed(((ApiException) t).getCode(), t.getMessage());
                }
                mListView.showCommonView();
            }
        }, mListView.bindUntilDestroy());
    }

    protected abstract Flowable<List<T>> getData(int pageNum, int pageSize);
}
