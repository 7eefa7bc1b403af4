/*
 * Shows at most the first two AreaScoreItem scores, each labelled by the string-array entry at the
 * same index. Each row's margins are fixed when its view is created, based on showSearch.
 * showSearch must therefore be set before the list creates its views, and rows already created
 * keep their margins. setDataList only replaces the list, so the caller must refresh.
 */
package com.pingan.education.examination.base.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.pingan.education.examination.R;
import com.pingan.education.examination.base.data.entity.AreaScoreItem;

import java.util.List;

public class ReviewScoreAdapter extends RecyclerView.Adapter<ReviewScoreAdapter.MyViewHolder> {
    Context context;
    List<AreaScoreItem> dataList;
    private String[] dataArray;
    /**
     * True gives narrow margins, 5dp left and 6dp right. False gives a 17dp left margin and no
     * right margin.
     */
    private boolean showSearch;

    public ReviewScoreAdapter(Context context, List<AreaScoreItem> dataList) {
        this.context = context;
        this.dataList = dataList;
        dataArray = context.getResources().getStringArray(R.array.review_score_array);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_review_score_recycler_item, parent, false);
        RelativeLayout rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
        // Copies the width and height of the inflated params into fresh RelativeLayout params,
        // then replaces only the margins.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rl_item.getLayoutParams());
        if(showSearch){
            params.setMargins(ConvertUtils.dp2px(5),0,ConvertUtils.dp2px(6),0);
        }else{
            params.setMargins(ConvertUtils.dp2px(17),0,ConvertUtils.dp2px(0),0);
        }
        rl_item.setLayoutParams(params);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    public void showSearch(boolean showSearch) {
        this.showSearch = showSearch;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        AreaScoreItem areaScoreItem = dataList.get(position);
        // When the label array is shorter than the position, the name text is left as it was and
        // only the score is set.
        if (position < dataArray.length) {
            holder.tv_name.setText(dataArray[position]);
        }
        holder.tv_score.setText(areaScoreItem.getScore());
    }

    public void setDataList(List<AreaScoreItem> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        // Caps the rows at two: a list of 5 shows 2, a list of 1 shows 1, and an empty list shows
        // none.
        if(dataList.size()>2){
            return 2;
        }

        return dataList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_num;
        public TextView tv_name;
        public TextView tv_score;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_score = (TextView) itemView.findViewById(R.id.tv_score);
        }
    }
}
