/*
 * Shows preset comment texts as a single-choice list. onBindViewHolder fills each row and marks it
 * selected when its bean is the same object as mSelectedBean. A tap selects that row, unselects
 * the previous one and hands the row's text to the OnItemClickLister. mLastView and mSelectedBean
 * are the shared selection state, and setmLastView(null) lets a caller drop the selection.
 */
package com.pingan.education.homework.teacher.comment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pingan.education.homework.R;
import com.pingan.education.homework.teacher.comment.data.api.HomeWorkCommentListApi;

import java.util.List;

/**
 * 评语预设
 */
public class CommonRemarksAdapter extends RecyclerView.Adapter<CommonRemarksAdapter.ViewHolder> {

    private List<HomeWorkCommentListApi.Entity.CommentListBean> mDataList;

    private Context mContext;

    private OnItemClickLister onItemClickLister;

    /**
     * Row container currently drawn as selected, kept so the next tap can unselect it without a
     * full rebind.
     */
    private View mLastView;

    /**
     * Selected item, matched by reference and not by content, so two beans with equal text are
     * still different choices.
     */
    private HomeWorkCommentListApi.Entity.CommentListBean mSelectedBean;

    public View getmLastView() {
        return mLastView;
    }

    /**
     * Passing null also forgets the selected bean, so later binds mark no row; views already drawn
     * as selected keep that state until they are rebound.
     */
    public void setmLastView(View mLastView) {
        this.mLastView = mLastView;
        if (mLastView == null) {
            mSelectedBean = null;
        }
    }

    public CommonRemarksAdapter(Context mContext, List<HomeWorkCommentListApi.Entity.CommentListBean> list) {
        this.mContext = mContext;
        mDataList = list;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void setOnItemClickLister(OnItemClickLister onItemClickLister) {
        this.onItemClickLister = onItemClickLister;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.homework_th_comment_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Replaces the list reference and rebinds all rows. The selection is kept, but because it is
     * compared by reference it only shows again if the same bean object is in the new list.
     */
    public void setData(List<HomeWorkCommentListApi.Entity.CommentListBean> data) {
        mDataList = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final HomeWorkCommentListApi.Entity.CommentListBean commentListBean = mDataList.get(position);

        final String content = commentListBean.content;
        holder.mCommentTv.setText(content);
        // A recycled row that now shows the selected bean becomes mLastView, so a later tap on
        // another row can clear it.
        boolean selected = commentListBean == mSelectedBean;
        holder.mContainer.setSelected(selected);
        if (selected) {
            mLastView = holder.mContainer;
        }

        // Tap order: select this row, unselect the previous row if it is another view, report the
        // text, then remember the row and bean. Tapping the row that is already selected reports
        // the text again and leaves it selected.
        holder.mContainer.setOnClickListener(v -> {
            v.setSelected(true);
            if (mLastView != null && mLastView != v) {
                mLastView.setSelected(false);
            }
            if (onItemClickLister != null) {
                onItemClickLister.onItemClick(content);
            }
            mLastView = v;
            mSelectedBean = commentListBean;
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so setData(null) shows no rows.
        return mDataList == null ? 0 : mDataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout mContainer;
        TextView mCommentTv;

        ViewHolder(View itemView) {
            super(itemView);
            mContainer = itemView.findViewById(R.id.comment_item_container);
            mCommentTv = itemView.findViewById(R.id.comment_tv);
        }
    }

    /**
     * Receives the text of the tapped row, not its position.
     */
    public interface OnItemClickLister {

        void onItemClick(String content);
    }
}
