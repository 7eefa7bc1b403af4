/* Stand-in for SmartRefreshLayout 1.1.x (written from this project's callers): a footer shown while loading more. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {

    /** The view the layout shows at its bottom while loading more or when there is no more data. */
    View getView();

    /** Told when the no-more-data state changes. */
    default void setNoMoreData(boolean noMoreData) {
    }
}
