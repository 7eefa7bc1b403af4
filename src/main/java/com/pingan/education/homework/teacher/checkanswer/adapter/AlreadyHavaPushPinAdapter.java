/*
 * Lists saved comment texts as rows and keeps a single selection among them. A tap marks the
 * tapped row's container as selected, unselects the previously tapped view, records the adapter
 * position and passes the row's text to the listener. Because rows are recycled, onBindViewHolder
 * reapplies the selection from mSelectedPosition and keeps mLastView pointing at the view that
 * currently shows it. setData clears the selection.
 */
package com.pingan.education.homework.teacher.checkanswer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pingan.education.homework.R;
import com.pingan.education.homework.teacher.checkanswer.data.api.AlreadyHavaPushPinApi;

import java.util.List;

public class AlreadyHavaPushPinAdapter extends RecyclerView.Adapter<AlreadyHavaPushPinAdapter.ViewHolder> {

    private List<AlreadyHavaPushPinApi.Entity.CommentContentListBean> mDataList;
    private Context mContext;
    private OnItemClickLister onItemClickLister;
    /**
     * View currently showing the last tapped row. Only this view is unselected on the next tap.
     */
    private View mLastView;
    /**
     * NO_POSITION (-1) means that no row is selected.
     */
    private int mSelectedPosition = RecyclerView.NO_POSITION;

    public interface OnItemClickLister {
        void onItemClick(String content);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so every row uses the one layout inflated below.
        return super.getItemViewType(position);
    }

    public void setOnItemClickLister(OnItemClickLister onItemClickLister) {
        this.onItemClickLister = onItemClickLister;
    }


    public AlreadyHavaPushPinAdapter(Context context, List<AlreadyHavaPushPinApi.Entity.CommentContentListBean> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.homework_th_comment_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void setData(List<AlreadyHavaPushPinApi.Entity.CommentContentListBean> list) {
        mDataList = list;
        // The old position would mark an unrelated item in the new list, so the selection is reset
        // along with the view reference.
        mSelectedPosition = RecyclerView.NO_POSITION;
        mLastView = null;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final AlreadyHavaPushPinApi.Entity.CommentContentListBean commentContentListBean = mDataList.get(position);
        final String commentContent = commentContentListBean.commentContent;
        holder.mCommentTv.setText(commentContent);
        // Holders are reused, so a recycled container that showed the old selection is cleared
        // here and released from mLastView. Otherwise the next tap would unselect a view that now
        // shows another row.
        boolean selected = position == mSelectedPosition;
        holder.mContainer.setSelected(selected);
        if (selected) {
            mLastView = holder.mContainer;
        } else if (mLastView == holder.mContainer) {
            mLastView = null;
        }
        holder.mContainer.setOnClickListener(v -> {
            v.setSelected(true);
            // Reads the holder's current position at tap time instead of the bound one, because
            // inserts or removals can shift it after binding.
            mSelectedPosition = holder.getAdapterPosition();
            // Tapping the already selected row leaves it selected, because only a different view
            // is cleared.
            if (mLastView != null && mLastView != v) {
                mLastView.setSelected(false);
            }
            if (onItemClickLister != null) {
                onItemClickLister.onItemClick(commentContent);
            }
            mLastView = v;
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of failing.
        return mDataList == null ? 0 : mDataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout mContainer;
        TextView mCommentTv;

        ViewHolder(View itemView) {
            super(itemView);
            mContainer = (ConstraintLayout) itemView.findViewById(R.id.comment_item_container);
            mCommentTv = (TextView) itemView.findViewById(R.id.comment_tv);
        }
    }
}
