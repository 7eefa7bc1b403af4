/*
 * Feeds the teacher's classes for the chosen subject to a RecyclerView and tracks the highlighted
 * row in mCurrentItem. setmClassList swaps the data, setCurrentItem moves the highlight and
 * redraws, and taps are forwarded by adapter position to the listener. getCurrentClassItem reads
 * the highlighted class back, guarding against an empty list.
 */
package com.pingan.education.classroom.classreport.classselect.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pingan.education.classroom.R;
import com.pingan.education.classroom.classreport.report.data.entity.TeacherClassInfo;

import java.util.ArrayList;

/**
 * The teacher's classes for the chosen subject; the row at mCurrentItem is highlighted.
 */
public class ClassListAdapter extends RecyclerView.Adapter<ClassListAdapter.ItemViewHolder> {
    /**
     * An owned list: setmClassList copies the caller's elements into it instead of keeping the
     * caller's list.
     */
    private final ArrayList<TeacherClassInfo.ClassDetail> mClassList = new ArrayList<>();
    private OnItemClickListener mItemClickListener;
    private int mCurrentItem;

    /**
     * Does not notify the adapter, so rows redraw only on the next notify, e.g. from
     * setCurrentItem. A null list throws from addAll.
     */
    public void setmClassList(ArrayList<TeacherClassInfo.ClassDetail> classList) {
        mClassList.clear();
        mClassList.addAll(classList);
    }

    public void setCurrentItem(int currentItem) {
        mCurrentItem = currentItem;
        notifyDataSetChanged();
    }

    /**
     * Null when no class is loaded, as on the student page.
     */
    public TeacherClassInfo.ClassDetail getCurrentClassItem() {
        // Covers the empty list: with no classes, index 0 is not below size 0, so null is returned
        // instead of throwing.
        return mCurrentItem < mClassList.size() ? mClassList.get(mCurrentItem) : null;
    }

    public void setOnViewItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.class_select_class_layout_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        TeacherClassInfo.ClassDetail detail = mClassList.get(position);
        // A null gradeName shows the class name alone; otherwise the two are joined with no
        // separator.
        holder.className.setText(detail.gradeName == null ? detail.className : detail.gradeName + detail.className);
        holder.className.setSelected(position == mCurrentItem);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // The position is read at tap time instead of being captured at bind time, so
                    // it stays correct after rows move.
                    mItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mClassList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView className;

        ItemViewHolder(View itemView) {
            super(itemView);
            className = itemView.findViewById(R.id.tv_class_select_class_name);
        }
    }
}
