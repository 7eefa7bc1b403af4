/* Stand-in for SmartRefreshLayout 1.1.x (written from this project's callers): a header shown while refreshing. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {

    /** The view the layout shows at its top while a refresh runs. */
    View getView();

    /** Told when a refresh starts. */
    default void onStartRefresh() {
    }

    /** Told when a refresh ends, with its outcome. */
    default void onFinish(boolean success) {
    }
}
