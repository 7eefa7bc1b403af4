/*
 * Fills each row of the BaseQuickAdapter list from one ViolationHistoryEntity, setting three text
 * views from its number, time and subject name. The row layout comes from the constructor
 * argument.
 */
package com.pingan.education.examination.violationhistory.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.education.examination.R;
import com.pingan.education.examination.violationhistory.data.entity.ViolationHistoryEntity;

/**
 * One row per violation record: its number, time and label.
 */
public class ViolationHistoryAdapter extends BaseQuickAdapter<ViolationHistoryEntity, BaseViewHolder> {

    public ViolationHistoryAdapter(int layoutResId) {
        // The layout passed here must contain the three ids that convert writes to.
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ViolationHistoryEntity item) {
        helper.setText(R.id.exam_violation_history_item_number, item.getNumber());
        helper.setText(R.id.exam_violation_history_item_time, item.getTime());
        helper.setText(R.id.exam_violation_history_item_subject_name, item.getSubjectName());
    }
}
