/* Stand-in for SmartRefreshLayout 1.1.x (written from this project's callers): the refresh layout's interface. */
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setEnableOverScrollDrag(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout setRefreshHeader(RefreshHeader header);

    RefreshLayout setRefreshFooter(RefreshFooter footer);

    /** Ends a refresh in progress (a no-op when none is). */
    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(boolean success);

    /** Ends a load-more in progress (a no-op when none is). */
    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(boolean success);

    /** true: the footer says there is no more data and load-more stops firing. */
    RefreshLayout setNoMoreData(boolean noMoreData);

    /** Puts the layout into the refreshing state and then fires the refresh listener. */
    boolean autoRefresh();

    /** Puts the layout into the loading state and then fires the load-more listener. */
    boolean autoLoadMore();

    /** The layout itself. */
    ViewGroup getLayout();
}
