package com.pingan.education.ui.treeview.base;

import android.view.View;

/**
 * Makes the row binder of each tree level.
 */
public abstract class BaseNodeViewFactory {

    /**
     * @param itemView the row, inflated from the binder's {@link BaseNodeViewBinder#getLayoutId()}
     * @param level    the node's level, 0 for the top rows
     */
    public abstract BaseNodeViewBinder getNodeViewBinder(View itemView, int level);
}
