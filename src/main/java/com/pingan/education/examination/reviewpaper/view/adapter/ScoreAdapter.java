/*
 * Shows each string in the list as the text of one row's score view, in list order, using the
 * score item layout and no click handling of its own.
 */
package com.pingan.education.examination.reviewpaper.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.education.examination.R;

public class ScoreAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ScoreAdapter() {
        super(R.layout.exam_recycle_item_score);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.score, item);
    }
}
