/*
 * Feeds a RecyclerView from a list of Data rows. getItemViewType reads each row's type, a subclass
 * builds the holder for that type in onCreateViewHolder, and onBindViewHolder hands the row's bean
 * and position to that holder's onBind.
 */
package com.pingan.education.homework.base.view.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pingan.education.homework.base.data.enity.Data;

import java.util.List;

/**
 * Adapter over rows of several view types: each {@link Data} row names its view type, and its
 * holder binds the row's bean.
 */
public abstract class CommonAdapter extends RecyclerView.Adapter<CommonViewHolder> {
    /**
     * Holds the caller's list itself, not a copy, so the caller's later changes show once it calls
     * a notify method.
     */
    protected List<Data> mDataList;

    public CommonAdapter(List<Data> dataList) {
        mDataList = dataList;
    }

    public List<Data> getDataList() {
        return mDataList;
    }

    @NonNull
    @Override
    public abstract CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType);

    @Override
    public int getItemViewType(int position) {
        return mDataList.get(position).type;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        // The cast to the holder's T is unchecked, so each view type's holder must accept the bean
        // that rows of that type carry.
        holder.onBind(mDataList.get(position).data, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView never asks for a type or a bind.
        return mDataList == null ? 0 : mDataList.size();
    }
}
