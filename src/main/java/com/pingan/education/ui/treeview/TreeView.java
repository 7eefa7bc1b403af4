/*
 * Flattens a TreeNode hierarchy into a RecyclerView: refreshTreeView walks the root depth-first,
 * listing each child and descending only into expanded ones, and the adapter shows that list with
 * one view type per node level. Binders come from the factory per level, and tapping a node with
 * children flips its expanded state, rebuilds the list and tells the binder. The list stays empty
 * until refreshTreeView is called, and changes to nodes show only after it is called again.
 */
package com.pingan.education.ui.treeview;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pingan.education.ui.treeview.base.BaseNodeViewBinder;
import com.pingan.education.ui.treeview.base.BaseNodeViewFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the nodes under a root as a list: each node, then its children while it is expanded.
 * A tap on a node with children expands or collapses it.
 */
public class TreeView {

    private final TreeNode mRoot;
    private final Context mContext;
    private final BaseNodeViewFactory mFactory;
    private final RecyclerView mRecyclerView;
    private final Adapter mAdapter = new Adapter();
    private final List<TreeNode> mVisibleNodes = new ArrayList<>();
    /** layout of each level, read once from that level's binder */
    private final SparseIntArray mLayoutIds = new SparseIntArray();

    public TreeView(TreeNode root, Context context, BaseNodeViewFactory factory) {
        mRoot = root;
        mContext = context;
        mFactory = factory;
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Rebuilds the rows from the nodes as they are now.
     */
    public void refreshTreeView() {
        mVisibleNodes.clear();
        // The root itself is never listed; the first rows are its children, whatever the root's
        // own expanded flag.
        collectVisible(mRoot);
        mAdapter.notifyDataSetChanged();
    }

    private void collectVisible(TreeNode parent) {
        for (TreeNode child : parent.getChildren()) {
            mVisibleNodes.add(child);
            if (child.isExpanded()) {
                collectVisible(child);
            }
        }
    }

    public View getView() {
        return mRecyclerView;
    }

    private int layoutIdOf(int level) {
        // 0 marks a level not yet looked up; a binder whose getLayoutId returns 0 is asked again
        // on each call.
        int layoutId = mLayoutIds.get(level, 0);
        if (layoutId == 0) {
            // A throwaway binder on a blank View is created only to read the layout id for this
            // level.
            layoutId = mFactory.getNodeViewBinder(new View(mContext), level).getLayoutId();
            mLayoutIds.put(level, layoutId);
        }
        return layoutId;
    }

    private void toggle(TreeNode node, BaseNodeViewBinder binder) {
        node.setExpanded(!node.isExpanded());
        refreshTreeView();
        // Called after the rows are rebuilt, with the node's new expanded state.
        binder.onNodeToggled(node, node.isExpanded());
    }

    private class Adapter extends RecyclerView.Adapter<BaseNodeViewBinder> {

        @Override
        public int getItemViewType(int position) {
            // The level is the view type, so rows are recycled only among nodes of the same level
            // and each level keeps its own layout and binder.
            return mVisibleNodes.get(position).getLevel();
        }

        @NonNull
        @Override
        public BaseNodeViewBinder onCreateViewHolder(@NonNull ViewGroup parent, int level) {
            View itemView = LayoutInflater.from(mContext).inflate(layoutIdOf(level), parent, false);
            return mFactory.getNodeViewBinder(itemView, level);
        }

        @Override
        public void onBindViewHolder(@NonNull final BaseNodeViewBinder holder, int position) {
            final TreeNode node = mVisibleNodes.get(position);
            // The listener is replaced on every bind so a recycled row toggles the node it shows
            // now.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on leaf nodes do nothing here.
                    if (node.hasChild()) {
                        toggle(node, holder);
                    }
                }
            });
            holder.bindView(node);
        }

        @Override
        public int getItemCount() {
            return mVisibleNodes.size();
        }
    }
}
