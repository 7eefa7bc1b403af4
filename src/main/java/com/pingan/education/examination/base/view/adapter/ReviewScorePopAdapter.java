/*
 * Renders one QuestionItem's small questions as rows, at most two. Each row is labelled "big
 * number(small number)" and holds a horizontal nested list of that small question's AreaScoreItem
 * scores, shown by ReviewScorePopSmallAdapter. Every bind gives the row's nested RecyclerView a
 * new layout manager and a new inner adapter, so a recycled row shows only the scores it was last
 * bound to. setDataList only swaps the question, so the caller must refresh.
 */
package com.pingan.education.examination.base.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pingan.education.examination.R;
import com.pingan.education.examination.base.data.entity.AreaScoreItem;
import com.pingan.education.examination.base.data.entity.QuestionItem;

import java.util.List;

public class ReviewScorePopAdapter extends RecyclerView.Adapter<ReviewScorePopAdapter.MyViewHolder> {
    Context context;
    QuestionItem bigItem;
    private String[] dataArray;
    private LayoutInflater inflater;

    public ReviewScorePopAdapter(Context context, QuestionItem bigItem) {
        this.context = context;
        this.bigItem = bigItem;
        inflater = LayoutInflater.from(context);
        dataArray = context.getResources().getStringArray(R.array.review_score_array);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.exam_review_score_pop_recycler_item, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(context, view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // A big question with sort number 3 and a small question with sort number 2 show "3(2)".
        holder.tv_num.setText(bigItem.getSortNo() + "(" + bigItem.getSmallQuestionItems().get(position).getSortNo() + ")");
        holder.setScoreAdapter(holder.rv_small_list, bigItem.getSmallQuestionItems().get(position).getScoreItems());

    }

    public void setDataList(QuestionItem bigItem) {
        this.bigItem = bigItem;
    }

    @Override
    public int getItemCount() {
        // Two is the limit: five small questions show the first two, one shows one.
        if (bigItem.getSmallQuestionItems().size() > 2) {
            return 2;
        } else {
            return bigItem.getSmallQuestionItems().size();
        }

    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Kept so setScoreAdapter can build the layout manager and the inner adapter.
         */
        Context context;

        public TextView tv_num;
        public RecyclerView rv_small_list;

        public ReviewScorePopSmallAdapter mReviewScorePopSmallAdapter;


        public MyViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            rv_small_list = (RecyclerView) itemView.findViewById(R.id.rv_small_list);
        }

        /**
         * Replaces both the layout manager and the adapter on every call. setHasFixedSize tells
         * the nested list that its own size does not change with its contents.
         */
        private void setScoreAdapter(RecyclerView rvSmall, List<AreaScoreItem> data) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvSmall.setLayoutManager(layoutManager);
            rvSmall.setHasFixedSize(true);
            mReviewScorePopSmallAdapter = new ReviewScorePopSmallAdapter(context, data);
            rvSmall.setAdapter(mReviewScorePopSmallAdapter);
        }
    }
}
