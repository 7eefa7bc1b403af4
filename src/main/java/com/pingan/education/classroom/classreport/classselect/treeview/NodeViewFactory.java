/*
 * Builds the rows of the chapter tree and turns a tap on a leaf into a chapter and section choice.
 * The tree widget gets one binder per row from getNodeViewBinder, together with the row's level.
 * bindView sets the name, the indent, the selected colour and the arrow, and only leaf rows get a
 * click listener. select climbs from the leaf to its level-0 ancestor, which must hold a Chapter,
 * and reports both to the class select view; mContext must therefore implement
 * ClassSelectContract.View.
 */
package com.pingan.education.classroom.classreport.classselect.treeview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pingan.education.classroom.R;
import com.pingan.education.classroom.base.data.api.ChapterTree;
import com.pingan.education.classroom.classreport.classselect.ClassSelectContract;
import com.pingan.education.ui.treeview.TreeNode;
import com.pingan.education.ui.treeview.base.BaseNodeViewBinder;
import com.pingan.education.ui.treeview.base.BaseNodeViewFactory;

/**
 * Rows of the chapter tree, levels 0 (chapter) to 3. A row with children expands and collapses;
 * a leaf is a choice and is handed back to the class select screen.
 */
public class NodeViewFactory extends BaseNodeViewFactory {
    private final Context mContext;
    /**
     * 0 teacher, 1 any other page.
     */
    private final int mType;

    /**
     * context must also implement ClassSelectContract.View, because select casts it to that type.
     */
    public NodeViewFactory(Context context, int type) {
        mContext = context;
        mType = type;
    }

    @Override
    public BaseNodeViewBinder getNodeViewBinder(View itemView, int level) {
        return new NodeViewBinder(itemView, level);
    }

    private class NodeViewBinder extends BaseNodeViewBinder {
        private final TextView mName;
        private final View mArrow;
        private final int mLevel;

        NodeViewBinder(View itemView, int level) {
            super(itemView);
            mLevel = level;
            mName = itemView.findViewById(R.id.tv_node_name);
            mArrow = itemView.findViewById(R.id.iv_node_arrow);
        }

        @Override
        public int getLayoutId() {
            return R.layout.class_select_tree_node_item;
        }

        @Override
        public void bindView(final TreeNode treeNode) {
            // nameOf returns "" for an InnerSection2 or any other value it does not know.
            mName.setText(nameOf(treeNode.getValue()));
            // The indent grows with depth: at level 2, the left padding is twice
            // class_select_node_indent; the other paddings are kept as they are.
            mName.setPadding(mLevel * mName.getResources().getDimensionPixelSize(R.dimen.class_select_node_indent),
                    mName.getPaddingTop(), mName.getPaddingRight(), mName.getPaddingBottom());
            mName.setSelected(treeNode.isSelected());
            // Selected rows use the teacher colour when mType is 0 and a second colour otherwise;
            // unselected rows use the main text colour.
            mName.setTextColor(ContextCompat.getColor(mContext, treeNode.isSelected()
                    ? (mType == 0 ? R.color.teacher_class_selcet_tab_enable : R.color.class_select_node_selected)
                    : R.color.class_view_text_main_color));
            // INVISIBLE keeps the arrow's space, so leaf names stay aligned with rows that show an
            // arrow.
            mArrow.setVisibility(treeNode.hasChild() ? View.VISIBLE : View.INVISIBLE);
            // 90 degrees marks an expanded node and 0 a collapsed one; onNodeToggled keeps the
            // arrow in step when a node flips.
            mArrow.setRotation(treeNode.isExpanded() ? 90 : 0);
            if (!treeNode.hasChild()) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(treeNode);
                    }
                });
            }
        }

        @Override
        public void onNodeToggled(TreeNode treeNode, boolean expand) {
            mArrow.setRotation(expand ? 90 : 0);
        }
    }

    /**
     * Every level below the chapter is handed back as an InnerSection, the chapter as the top
     * ancestor.
     */
    private void select(TreeNode leaf) {
        // The climb stops at a parent whose value is null, which is treated as the root. E.g.
        // InnerSection → Section → Chapter → root with a null value ends on the Chapter.
        TreeNode top = leaf;
        while (top.getParent() != null && top.getParent().getValue() != null) {
            top = top.getParent();
        }
        // The cast assumes the level-0 node holds a Chapter; any other value throws
        // ClassCastException.
        ChapterTree.Chapter chapter = (ChapterTree.Chapter) top.getValue();
        Object value = leaf.getValue();
        ChapterTree.InnerSection section = null;
        // A Chapter leaf, or an InnerSection2 leaf, leaves section null. A Section leaf is wrapped
        // in a new InnerSection that carries its name and id.
        if (value instanceof ChapterTree.InnerSection) {
            section = (ChapterTree.InnerSection) value;
        } else if (value instanceof ChapterTree.Section) {
            section = new ChapterTree.InnerSection(((ChapterTree.Section) value).name, ((ChapterTree.Section) value).id);
        }
        ((ClassSelectContract.View) mContext).returnSelectionResult(section, chapter);
    }

    private static String nameOf(Object value) {
        if (value instanceof ChapterTree.Chapter) {
            return ((ChapterTree.Chapter) value).name;
        } else if (value instanceof ChapterTree.Section) {
            return ((ChapterTree.Section) value).name;
        } else if (value instanceof ChapterTree.InnerSection) {
            return ((ChapterTree.InnerSection) value).name;
        }
        return "";
    }
}
