package com.pingan.education.ui.treeview.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pingan.education.ui.treeview.TreeNode;

/**
 * Shows one node row of a tree; one binder class per level, made by a {@link BaseNodeViewFactory}.
 */
public abstract class BaseNodeViewBinder extends RecyclerView.ViewHolder {

    public BaseNodeViewBinder(View itemView) {
        super(itemView);
    }

    /**
     * @return the layout of this level's rows
     */
    public abstract int getLayoutId();

    public abstract void bindView(TreeNode treeNode);

    /**
     * Called after a tap expanded or collapsed the node's children.
     */
    public void onNodeToggled(TreeNode treeNode, boolean expand) {
    }
}
