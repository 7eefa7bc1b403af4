/*
 * Renders a list of subject entries as selectable tabs, with one row marked as current by its
 * index. The owner fills the list with setmSubjectList and can preset the selection with
 * setCurrentItem. A tap records the tapped position, redraws every row so only that row shows the
 * selected style, then reports the position to the registered listener. The page type string given
 * at construction decides both the row layout and how the selection is drawn. While the shared
 * class-info repository flags a class as onboard, taps are refused with a short toast.
 */
package com.pingan.education.classroom.classreport.classselect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pingan.education.classroom.R;
import com.pingan.education.classroom.classreport.report.data.ClassRoomClassInfoRepository;
import com.pingan.education.classroom.classreport.report.data.entity.TeacherClassInfo;

import java.util.ArrayList;

public class SubjectListAdapter extends RecyclerView.Adapter<SubjectListAdapter.ItemViewHolder> {
    private OnItemClickListener mItemClickListener;
    /**
     * setmSubjectList copies the given entries into this list rather than keeping the caller's
     * list, so later changes to the caller's list don't reach the rows.
     */
    private ArrayList<TeacherClassInfo.SubjectEntity> mSubjectList;
    private Context mContext;
    private String mPageType;
    /**
     * Index into mSubjectList of the selected row. It starts at 0, so the first subject is drawn
     * as selected until another is chosen.
     */
    private int mCurrentItem;

    public SubjectListAdapter(Context context, String pageType) {
        mContext = context;
        mPageType = pageType;
        mSubjectList = new ArrayList<>();
    }

    /**
     * Replaces the contents in place but calls no notify method, so rows only change once the
     * adapter is notified.
     */
    public void setmSubjectList(ArrayList<TeacherClassInfo.SubjectEntity> subjectList) {
        this.mSubjectList.clear();
        this.mSubjectList.addAll(subjectList);
    }

    /**
     * Returns null when the stored index is past the end. For example, index 3 with two subjects
     * gives null, and so does index 0 with an empty list.
     */
    public TeacherClassInfo.SubjectEntity getCurrentSubjectEntity() {
        if (mCurrentItem < mSubjectList.size()) {
            return mSubjectList.get(mCurrentItem);
        }
        return null;
    }

    /**
     * Only stores the index; nothing is redrawn until the adapter is notified.
     */
    public void setCurrentItem(int currentItem) {
        this.mCurrentItem = currentItem;
    }

    public void setOnViewItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder viewHolder = null;
        // ItemViewHolder binds both the name text and the underline view from whichever of the two
        // layouts is inflated here.
        if ("teacher".equals(mPageType)) {
            viewHolder = new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.class_select_teacher_tab_layout_item, parent, false));
        } else if ("student".equals(mPageType)) {
            viewHolder = new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.class_select_student_subject_layout_item, parent, false));
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        TeacherClassInfo.SubjectEntity subjectEntity = mSubjectList.get(position);
        holder.subjectName.setText(subjectEntity.subjectName);
        holder.subjectName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the repository reports a class onboard, the tap only shows a warning and
                // leaves the selection unchanged.
                if (ClassRoomClassInfoRepository.getInstance().mIsClassOnboard) {
                    Toast.makeText(holder.subjectName.getContext(),
                            holder.subjectName.getContext().getString(R.string.class_select_subject_warning),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                setCurrentItem(position);
                // Redraws all rows, so the previously selected row loses its highlight as the new
                // one gains it.
                notifyDataSetChanged();
                // The listener runs after the selection has moved, so getCurrentSubjectEntity
                // already returns the tapped subject inside the callback.
                mItemClickListener.onItemClick(v, position);
            }
        });
        // Every bind sets the selected or unselected look explicitly, so a recycled holder doesn't
        // keep the look of an earlier row.
        enableView(holder, mCurrentItem == position);
    }

    @Override
    public int getItemCount() {
        return mSubjectList.size();
    }

    /**
     * Teacher rows show selection with an accent text colour plus a visible underline, hidden with
     * INVISIBLE so the row keeps its height. Every other page type uses the view's selected state
     * and swaps the text colour between white and the main text colour.
     */
    private void enableView(ItemViewHolder holder, boolean enable) {
        if ("teacher".equals(mPageType)) {
            if (enable) {
                holder.subjectName.setTextColor(ContextCompat.getColor(mContext, R.color.teacher_class_selcet_tab_enable));
                holder.subjectLine.setVisibility(View.VISIBLE);
            } else {
                holder.subjectName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                holder.subjectLine.setVisibility(View.INVISIBLE);
            }
        } else {
            if (enable) {
                holder.subjectName.setSelected(true);
                holder.subjectName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            } else {
                holder.subjectName.setSelected(false);
                holder.subjectName.setTextColor(ContextCompat.getColor(mContext, R.color.class_view_text_main_color));
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_class_select_subject_name)
        TextView subjectName;

        @BindView(R.id.v_class_select_subject_line)
        View subjectLine;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
