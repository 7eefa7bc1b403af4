/*
 * Shows the entries of a string-array resource as rows, each with a text and an icon that marks
 * whether it is the selected row. The selected index lives in one field. It is set at construction
 * or through setSelectPosition, and each row compares it with its own position when bound. A row
 * click only reports its position to the listener. The caller decides the new selection and must
 * refresh the list before the icons change.
 */
package com.pingan.education.examination.base.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pingan.education.examination.R;

public class ConfirmQuestionPaperAdapter extends RecyclerView.Adapter<ConfirmQuestionPaperAdapter.GrideViewHolder> {
    Context context;
    private LayoutInflater inflater;
    private String[] dataArray;
    /**
     * Defaults to the first row. A value outside 0 to length-1 leaves every row unchecked.
     */
    private int selectPosition = 0;

    public void setSelectPosition(int position) {
        this.selectPosition = position;
    }

    MyItemClickListener mMyItemClickListener;

    public ConfirmQuestionPaperAdapter(Context context, int selectPosition,MyItemClickListener myItemClickListener) {
        this.context = context;
        this.selectPosition = selectPosition;
        this.mMyItemClickListener=myItemClickListener;
        inflater = LayoutInflater.from(context);
        // The row count comes from this array, which is loaded once here, so the list length stays
        // fixed for the adapter's life.
        dataArray = context.getResources().getStringArray(R.array.question_paper_des_array);
    }

    @Override
    public GrideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.review_check_question_paper_item, parent, false);
        GrideViewHolder viewHolder = new GrideViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(GrideViewHolder holder, final int position) {
        final String desc = dataArray[position];

        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time. selectPosition is not changed here,
                // so the icons stay as they are until the caller updates and refreshes.
                mMyItemClickListener.onClick(position);
            }
        });

        holder.tv_desc.setText(desc);
        // Each bind sets one of the two images, so a recycled row never keeps an earlier row's
        // check state.
        if (selectPosition == position) {
            holder.iv_icon.setImageResource(R.drawable.exam_review_item_checked_bg);
        } else {
            holder.iv_icon.setImageResource(R.drawable.exam_review_item_unchecked_bg);
        }
    }

    @Override
    public int getItemCount() {
        return dataArray.length;
    }

    public static class GrideViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rl_item;
        public ImageView iv_icon;
        public TextView tv_desc;

        public GrideViewHolder(View itemView) {
            super(itemView);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }

    public interface MyItemClickListener {
        void onClick(int position);
    }
}
