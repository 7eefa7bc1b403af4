/*
 * Shows one row per exam with its name and time, and gives both of the row's buttons the same
 * click listener, which receives the exam and the tapped view. The adapter works on its own copy
 * of the data; getDataList exposes that copy so callers can append to it. Changing the list does
 * not refresh the rows; callers must call the notify methods themselves.
 */
package com.pingan.education.examination.main.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pingan.education.examination.R;
import com.pingan.education.examination.main.data.entity.ExamEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the exam list: name and time, with a score-query and a report button.
 */
public class ExamListQueryAdapter extends RecyclerView.Adapter<ExamListQueryAdapter.ViewHolder> {
    private final LayoutInflater mInflater;
    private List<ExamEntity> mDataList;
    private final MyItemClickListener mListener;

    public ExamListQueryAdapter(Context context, List<ExamEntity> dataList, MyItemClickListener listener) {
        mInflater = LayoutInflater.from(context);
        // Copies the input, so later changes to the caller's list do not reach the adapter. null
        // becomes an empty list.
        mDataList = dataList == null ? new ArrayList<ExamEntity>() : new ArrayList<>(dataList);
        mListener = listener;
    }

    public void setDataList(List<ExamEntity> dataList) {
        // Passing back the adapter's own list skips the copy, while any other list is copied.
        // Nothing is notified here, so callers must call notifyDataSetChanged.
        if (dataList != mDataList) {
            mDataList = dataList == null ? new ArrayList<ExamEntity>() : new ArrayList<>(dataList);
        }
    }

    /**
     * The adapter's own list: rows added to it show after notifyDataSetChanged.
     */
    public List<ExamEntity> getDataList() {
        return mDataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.exam_list_query_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The exam is final so the click listener below reports the exam this row was last bound
        // to.
        final ExamEntity exam = mDataList.get(position);
        holder.name.setText(exam.getExamName());
        holder.time.setText(exam.getExamTime());
        // One listener serves both buttons, so the receiver tells them apart only by the View
        // passed in.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes taps do nothing instead of throwing.
                if (mListener != null) {
                    mListener.onClick(exam, v);
                }
            }
        };
        holder.score.setOnClickListener(click);
        holder.query.setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public interface MyItemClickListener {
        void onClick(ExamEntity examEntity, View view);
    }

    /**
     * Caches the four views found by id when a row is created, so binding does no further lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView time;
        final View score;
        final View query;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_exam_name);
            time = itemView.findViewById(R.id.tv_exam_time);
            score = itemView.findViewById(R.id.rl_exam_score);
            query = itemView.findViewById(R.id.rl_exam_query);
        }
    }
}
