/*
 * Binds each rank entry to one row of the item layout and loads the photo through Glide, cropped
 * to a circle.
 */
package com.pingan.education.student.preclass.battle.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.education.student.preclass.R;
import com.pingan.education.student.preclass.data.remote.entity.BattleRankResp;

import java.util.List;

/**
 * Rows of a pre-class rank list: place, photo, name and score.
 */
public class ReportRankAdapter extends BaseQuickAdapter<BattleRankResp.PreviewRankCeItemResp, BaseViewHolder> {

    public ReportRankAdapter(List<BattleRankResp.PreviewRankCeItemResp> data) {
        super(R.layout.student_preclass_item_rank, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BattleRankResp.PreviewRankCeItemResp item) {
        // Numbers go through String.valueOf because an int passed to setText would be read as a
        // string resource id.
        helper.setText(R.id.tv_rank_place, String.valueOf(item.rank));
        helper.setText(R.id.tv_rank_name, item.personName);
        helper.setText(R.id.tv_rank_score, String.valueOf(item.score));
        // The default header image shows while the photo loads.
        Glide.with(mContext).load(item.photo)
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.user_default_header))
                .into((ImageView) helper.getView(R.id.iv_rank_photo));
    }
}
