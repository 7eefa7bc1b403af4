/*
 * Lists recorded voice comments, one row per MessageBean, and sizes each row from the bean's time,
 * which it also shows in seconds. Taps are forwarded to the OnItemClickLister: the voice area
 * passes the row's animation ImageView and its position, and the delete icon passes only the
 * position. The adapter does not change the list itself; the caller updates it and calls setData
 * to redraw.
 */
package com.pingan.education.homework.teacher.comment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pingan.education.homework.R;
import com.pingan.education.homework.teacher.comment.data.entity.MessageBean;
import com.pingan.education.teacher.graffiti.ScreenUtil;

import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.ViewHolder> {

    private List<MessageBean> mDataList;

    private Context mContext;

    private OnItemClickLister onItemClickLister;

    public RecordAdapter(Context mContext, List<MessageBean> list) {
        this.mContext = mContext;
        mDataList = list;
    }

    public void setonItemClickLister(OnItemClickLister onItemClickLister) {
        this.onItemClickLister = onItemClickLister;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.th_homework_voice_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Swaps the list reference and rebinds every row; a null list shows no rows.
     */
    public void setData(List<MessageBean> data) {
        mDataList = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final MessageBean messageBean = mDataList.get(position);

        // Width comes from ScreenUtil.getVoiceLineWight for the bean's time and is applied only
        // when it exceeds 50 and the container already has layout params; otherwise the width from
        // the layout or from an earlier bind of this recycled row stays.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.mContainer.getLayoutParams();
        final int voiceWight = ScreenUtil.getVoiceLineWight(mContext, messageBean.time);
        if (voiceWight > 50 && params != null) {
            params.width = voiceWight;
            holder.mContainer.setLayoutParams(params);
        }

        // A time of 12 shows "12s"; zero or a negative time clears the label so a recycled row
        // does not keep its old value.
        if (messageBean.time > 0) {
            holder.mVoiceTime.setText(String.format("%ds", messageBean.time));
        } else {
            holder.mVoiceTime.setText("");
        }

        // Both handlers capture position as it was at bind time, so after items are inserted or
        // removed the adapter must be notified, for example through setData, before these indices
        // match the list again. Nothing happens when no listener is set.
        holder.mVoiceItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickLister != null) {
                    onItemClickLister.onItemClick(holder.mAnimView, position);
                }
            }
        });

        holder.mDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickLister != null) {
                    onItemClickLister.onItemDelete(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout mContainer;
        LinearLayout mVoiceItem;
        ImageView mAnimView;
        TextView mVoiceTime;
        ImageView mDeleteView;

        ViewHolder(View itemView) {
            super(itemView);
            mContainer = itemView.findViewById(R.id.voice_item_container);
            mVoiceItem = itemView.findViewById(R.id.voice_item_ll);
            mAnimView = itemView.findViewById(R.id.voice_anim_image);
            mVoiceTime = itemView.findViewById(R.id.voice_time);
            mDeleteView = itemView.findViewById(R.id.voice_delete);
        }
    }

    /**
     * onItemClick gets the row's animation view together with its position; onItemDelete gets only
     * the position.
     */
    public interface OnItemClickLister {

        void onItemClick(ImageView view, int position);

        void onItemDelete(int position);
    }
}
