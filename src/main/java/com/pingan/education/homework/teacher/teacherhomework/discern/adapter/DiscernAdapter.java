/*
 * Shows a list of students as rows, each with a name and a circle-cropped photo. The adapter reads
 * from the list passed to the constructor or, later, to setData. Each holder looks up its row
 * views once, so binding only sets the text and starts an image load.
 */
package com.pingan.education.homework.teacher.teacherhomework.discern.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.pingan.education.homework.R;
import com.pingan.education.homework.teacher.data.api.DiscernApi;
import com.pingan.education.ui.glideimageview.progress.GlideApp;

import java.util.List;

public class DiscernAdapter extends RecyclerView.Adapter<DiscernAdapter.ViewHolder> {

    private Context mContext;
    private List<DiscernApi.HomeWorkStudent> mDataList;

    /**
     * Keeps the caller's list itself, so later changes to that list show up only after a notify
     * call.
     */
    public DiscernAdapter(Context context, List<DiscernApi.HomeWorkStudent> list) {
        this.mContext = context;
        mDataList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.th_discern_stu_item_view,
                parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Replaces the list and redraws every row; a null list gives an empty view, because
     * getItemCount counts null as zero.
     */
    public void setData(List<DiscernApi.HomeWorkStudent> list) {
        mDataList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DiscernApi.HomeWorkStudent student = mDataList.get(position);
        holder.mStudentName.setText(student.name);
        // Glide crops the photo to a circle and shows the default face while it loads.
        GlideApp.with(mContext)
                .load(student.photo)
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.th_person_report_default_face)
                .into(holder.mGlideImageView);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Caches the two row views so binding avoids repeated lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mGlideImageView;
        TextView mStudentName;

        ViewHolder(View itemView) {
            super(itemView);
            mGlideImageView = itemView.findViewById(R.id.stu_image);
            mStudentName = itemView.findViewById(R.id.tv_stu_name);
        }
    }
}
