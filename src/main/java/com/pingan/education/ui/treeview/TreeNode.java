package com.pingan.education.ui.treeview;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a {@link TreeView}: a value, its level (0 for the top rows), its children, and whether
 * it is selected and expanded.
 */
public class TreeNode {

    private final Object mValue;
    private final List<TreeNode> mChildren = new ArrayList<>();
    private TreeNode mParent;
    private int mLevel;
    private boolean mSelected;
    private boolean mExpanded;

    public TreeNode(Object value) {
        mValue = value;
    }

    /**
     * The invisible node that holds the top rows.
     */
    public static TreeNode root() {
        TreeNode root = new TreeNode(null);
        root.mLevel = -1;
        root.mExpanded = true;
        return root;
    }

    public Object getValue() {
        return mValue;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public void addChild(TreeNode child) {
        child.mParent = this;
        mChildren.add(child);
        if (child.mExpanded) {
            setExpanded(true);
        }
    }

    public List<TreeNode> getChildren() {
        return mChildren;
    }

    public boolean hasChild() {
        return !mChildren.isEmpty();
    }

    public TreeNode getParent() {
        return mParent;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    /** Expanding a node expands its path too, so that its rows show. */
    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
        if (expanded && mParent != null) {
            mParent.setExpanded(true);
        }
    }
}
