/*
 * Lists every AreaScoreItem score of one small question in a row. Each score is labelled by the
 * string-array entry at the same index, and the label is blank once the index passes the array's
 * end. There is no row cap. setDataList only swaps the list, so the caller must refresh.
 */
package com.pingan.education.examination.base.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pingan.education.examination.R;
import com.pingan.education.examination.base.data.entity.AreaScoreItem;

import java.util.List;

public class ReviewScorePopSmallAdapter extends RecyclerView.Adapter<ReviewScorePopSmallAdapter.MyViewHolder> {
    Context context;
    List<AreaScoreItem> dataList;
    private String[] dataArray;
    private LayoutInflater inflater;

    public ReviewScorePopSmallAdapter(Context context, List<AreaScoreItem> dataList) {
        this.context = context;
        this.dataList = dataList;
        inflater = LayoutInflater.from(context);
        dataArray = context.getResources().getStringArray(R.array.review_score_array);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_review_score_pop_small_recycler_item, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        AreaScoreItem areaScoreItem = dataList.get(position);

        // With 3 labels and 5 scores, rows 3 and 4 get a blank name. The else branch also clears
        // text a recycled view may still hold.
        if (position < dataArray.length) {
            holder.tv_name.setText(dataArray[position]);
        } else {
            holder.tv_name.setText("");
        }
        holder.tv_score.setText(areaScoreItem.getScore());
    }

    public void setDataList(List<AreaScoreItem> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        public TextView tv_score;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_score = (TextView) itemView.findViewById(R.id.tv_score);
        }
    }
}
