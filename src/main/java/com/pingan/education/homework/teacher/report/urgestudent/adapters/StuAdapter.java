/*
 * Shows students as rows with a circle-cropped avatar, a name and a selection tick, and keeps each
 * row's selection in the entity's own isChoosed flag. Tapping an avatar flips that flag, redraws
 * the list and calls notifySelectedTv on the hosting UrgeStudentActivity, so the context passed in
 * must be that activity. isAllSelected, setAllSelectedOrCancel and getUserIdList all read or write
 * the same flags, so they always agree with what the rows display.
 */
package com.pingan.education.homework.teacher.report.urgestudent.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.pingan.education.homework.R;
import com.pingan.education.homework.teacher.data.api.UnCorrectStudentListApi;
import com.pingan.education.homework.teacher.report.urgestudent.UrgeStudentActivity;
import com.pingan.education.ui.glideimageview.progress.GlideApp;

import java.util.List;

public class StuAdapter extends RecyclerView.Adapter<StuAdapter.StuViewHolder> {
    private List<UnCorrectStudentListApi.StuEntity> mDataList;
    private Context mContext;


    public StuAdapter(Context context, List<UnCorrectStudentListApi.StuEntity> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public StuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.homework_th_urge_stu_item_view, parent, false);
        return new StuViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(StuViewHolder holder, int position) {
        // The click listener below captures this entity, so a tap changes the entity for this
        // position rather than the view holder.
        UnCorrectStudentListApi.StuEntity stuEntity = mDataList.get(position);
        String studentName = stuEntity.studentName;
        holder.mStudentName.setText(studentName);

        String imageUrl = stuEntity.imageUrl;
        GlideApp.with(mContext)
                .load(imageUrl)
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.th_person_report_default_face)
                .into(holder.mImageView);

        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stuEntity.isChoosed = !stuEntity.isChoosed;
                // Redrawing every row makes the tick set at the end of this method show the new
                // flag.
                notifyDataSetChanged();

                ((UrgeStudentActivity) mContext).notifySelectedTv();

            }
        });

        // The tick is set on every bind, so a recycled row never keeps the previous student's
        // state.
        holder.mIvSelected.setImageResource(stuEntity.isChoosed ? R.drawable.homework_single_tip_selected : R.drawable.homework_single_tip_unselected);
    }

    /**
     * The selection state comes with the new list, because it lives in the entities themselves.
     */
    public void setData(List<UnCorrectStudentListApi.StuEntity> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Returns true for an empty list, because the loop never runs.
     */
    public boolean isAllSelected() {
        for (UnCorrectStudentListApi.StuEntity stuEntity : mDataList) {
            if (!stuEntity.isChoosed) {
                return false;
            }
        }

        return true;
    }

    public void setAllSelectedOrCancel(boolean selectAll) {
        for (UnCorrectStudentListApi.StuEntity stuEntity : mDataList) {
            stuEntity.isChoosed = selectAll;
        }

        notifyDataSetChanged();
    }


    static class StuViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;
        TextView mStudentName;
        ImageView mIvSelected;


        public StuViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.image);
            mStudentName = itemView.findViewById(R.id.tv_stu_name);
            mIvSelected = itemView.findViewById(R.id.iv_choose);
        }

    }

    /**
     * Joins the userId values of the chosen entries with commas in list order. For example, chosen
     * ids 12 and 34 give "12,34", and no chosen entries give an empty string.
     */
    public String getUserIdList() {
        StringBuilder sb = new StringBuilder();
        for (UnCorrectStudentListApi.StuEntity stuEntity : mDataList) {
            if (stuEntity.isChoosed) {
                // The comma goes only before the second and later ids, so there is no leading or
                // trailing separator.
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(stuEntity.userId);
            }
        }

        return sb.toString();
    }
}
