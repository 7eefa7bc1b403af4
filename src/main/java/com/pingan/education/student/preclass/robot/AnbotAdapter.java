/*
 * Renders chat items, choosing the question or answer layout from each item's type. A tapped
 * related question is sent back through the presenter as a new chat. The list passed to the
 * constructor is kept as the same reference: addData appends to it and notifies one insert, and
 * getData returns it. The presenter is optional, and without it taps on related questions do
 * nothing.
 */
package com.pingan.education.student.preclass.robot;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pingan.education.student.preclass.R;
import com.pingan.education.student.preclass.data.remote.entity.ChatItem;

import java.util.List;

/**
 * The study assistant chat: questions on the right, answers on the left. An answer's related
 * question can be tapped to ask it.
 */
public class AnbotAdapter extends RecyclerView.Adapter<AnbotAdapter.ChatHolder> {
    private final Context mContext;
    private final List<ChatItem> mData;
    private AnbotContract.Presenter mPresenter;

    public AnbotAdapter(Context context, List<ChatItem> data) {
        mContext = context;
        mData = data;
    }

    public void setPresenter(AnbotContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Only the last position is notified, so items must be appended through this method for the
     * adapter to stay in sync. Changes made to the list returned by getData are not announced to
     * the RecyclerView.
     */
    public void addData(ChatItem item) {
        mData.add(item);
        notifyItemInserted(mData.size() - 1);
    }

    public List<ChatItem> getData() {
        return mData;
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).type;
    }

    @NonNull
    @Override
    public ChatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than TYPE_QUESTION gets the answer layout.
        int layout = viewType == ChatItem.TYPE_QUESTION ? R.layout.student_preclass_item_chat_question
                : R.layout.student_preclass_item_chat_answer;
        return new ChatHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChatHolder holder, int position) {
        final ChatItem item = mData.get(position);
        holder.content.setText(item.content);
        // A holder whose layout has no tv_chat_related view stops once its content text is set.
        if (holder.related == null) {
            return;
        }
        // Holders are reused, so visibility, text and listener are all reset on every bind. A null
        // or empty related string hides the view.
        holder.related.setVisibility(TextUtils.isEmpty(item.related) ? View.GONE : View.VISIBLE);
        holder.related.setText(item.related);
        holder.related.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.chat(item.related);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ChatHolder extends RecyclerView.ViewHolder {
        final TextView content;
        final TextView related;

        ChatHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.tv_chat_content);
            related = itemView.findViewById(R.id.tv_chat_related);
        }
    }
}
