/*
 * Binds each ApprovedHomework to a row of the given layout by setting four text views. The layout
 * must contain each of those ids.
 */
package com.pingan.education.homework.student.main.homework.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.education.homework.R;
import com.pingan.education.homework.student.data.api.LatestReadHomework;

/**
 * Rows of the recently approved homework: subject, name, approval time and grade.
 */
public class HomeworkLatestReadAdapter extends BaseQuickAdapter<LatestReadHomework.ApprovedHomework, BaseViewHolder> {

    public HomeworkLatestReadAdapter(int layoutResId, Context context) {
        super(layoutResId);
        // Sets BaseQuickAdapter's protected mContext from the caller, since the super constructor
        // gets only the layout id.
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LatestReadHomework.ApprovedHomework item) {
        helper.setText(R.id.tv_latest_read_subject, item.getSubjectName());
        helper.setText(R.id.tv_latest_read_name, item.getHomeworkName());
        helper.setText(R.id.tv_latest_read_time, item.getApproveTime());
        // A null grade becomes empty text; the other three fields are passed through as they are.
        helper.setText(R.id.tv_latest_read_grade, item.getGrade() == null ? "" : item.getGrade());
    }
}
