/*
 * Shows correction statistics as a table in a RecyclerView, with a fixed header row at adapter
 * position 0 and one data row for each list item after it. Data row p reads list item p-1 and
 * shows p as its rank. getItemCount adds one for the header, or returns 0 when the list is null,
 * so no header appears then either. setData swaps the list and rebinds every row.
 */
package com.pingan.education.homework.teacher.report.allclass.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pingan.education.homework.R;
import com.pingan.education.homework.teacher.data.api.HomeWorkReportDoingApi;

import java.util.List;

public class TableAdapter extends RecyclerView.Adapter {

    /**
     * View-type ids returned by getItemViewType and checked in onCreateViewHolder.
     */
    private static final int HEAD = 0;
    private static final int CONTEND = 1;

    /**
     * May be null, in which case the table shows no rows at all.
     */
    private List<HomeWorkReportDoingApi.CorrectionStatisticsResp> mDataList;
    private Context mContext;

    public TableAdapter(Context context, List<HomeWorkReportDoingApi.CorrectionStatisticsResp> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type other than HEAD gets a content row.
        if (viewType == HEAD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.th_homework_table_head_item, parent, false);
            return new HeadViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.th_homework_table_item, parent, false);
            return new ContendViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header row has nothing to bind, so only content holders are filled.
        if (holder instanceof ContendViewHolder) {
            // Position is shifted by one to skip the header, e.g. position 1 reads item 0 and
            // shows rank "1".
            HomeWorkReportDoingApi.CorrectionStatisticsResp tableBean = mDataList.get(position - 1);
            ContendViewHolder contendViewHolder = (ContendViewHolder) holder;
            contendViewHolder.mSortTv.setText(String.valueOf(position));
            contendViewHolder.mPersonCount.setText(String.valueOf(tableBean.userCount));
            // "%%" writes a literal percent sign, e.g. a ratio of 45.5 shows as "45.5%".
            contendViewHolder.mPercentTv.setText(String.format("%s%%", tableBean.userRatio));
            String gradeName = tableBean.gradeName;
            contendViewHolder.mGradeTv.setText(gradeName);
            // A recycled holder may still carry the colour of a grade from an earlier row, so the
            // default captured at creation is restored first; grade names not matched below keep
            // it.
            contendViewHolder.mGradeTv.setTextColor(contendViewHolder.mDefaultGradeColors);
            if (!TextUtils.isEmpty(gradeName)) {
                switch (gradeName) {
                    case "待批改":
                        contendViewHolder.mGradeTv.setText(gradeName);
                        contendViewHolder.mGradeTv.setTextColor(ContextCompat.getColor(mContext, R.color.homework_th_f04864));
                        break;
                    case "A+":
                        contendViewHolder.mGradeTv.setText(gradeName);
                        contendViewHolder.mGradeTv.setTextColor(ContextCompat.getColor(mContext, R.color.homework_th_1890ff));
                        break;
                    case "A":
                        // "%-3s" left-justifies the grade to three characters, so "A" becomes "A"
                        // followed by two spaces and "A-" gets one trailing space.
                        contendViewHolder.mGradeTv.setText(String.format("%-3s", gradeName));
                        contendViewHolder.mGradeTv.setTextColor(ContextCompat.getColor(mContext, R.color.homework_th_12c2c2));
                        break;
                    case "A-":
                        contendViewHolder.mGradeTv.setText(String.format("%-3s", gradeName));
                        contendViewHolder.mGradeTv.setTextColor(ContextCompat.getColor(mContext, R.color.homework_th_2fc25b));
                        break;
                    case "B":
                        contendViewHolder.mGradeTv.setText(String.format("%-3s", gradeName));
                        contendViewHolder.mGradeTv.setTextColor(ContextCompat.getColor(mContext, R.color.homework_th_facc14));
                        break;
                    case "未提交":
                        contendViewHolder.mGradeTv.setText(gradeName);
                        contendViewHolder.mGradeTv.setTextColor(ContextCompat.getColor(mContext, R.color.homework_th_d9d9d9));
                        break;
                }
            }

        }
    }

    /**
     * Keeps the given list reference itself, then calls notifyDataSetChanged so every row, header
     * included, is rebound.
     */
    public void setData(List<HomeWorkReportDoingApi.CorrectionStatisticsResp> data) {
        this.mDataList = data;
        notifyDataSetChanged();
    }

    /**
     * Only position 0 is the header; every later position is a content row.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEAD;
        } else {
            return CONTEND;
        }
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size() + 1;
    }

    static class HeadViewHolder extends RecyclerView.ViewHolder {
        HeadViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class ContendViewHolder extends RecyclerView.ViewHolder {
        TextView mSortTv;   //排名
        TextView mGradeTv;  //等级
        TextView mPersonCount;  //人数
        TextView mPercentTv;    //占比
        /**
         * Read from the inflated layout before any grade colour is applied, so onBindViewHolder
         * can reset the colour on reuse.
         */
        ColorStateList mDefaultGradeColors;

        ContendViewHolder(View itemView) {
            super(itemView);
            mSortTv = itemView.findViewById(R.id.tv_sort);
            mGradeTv = itemView.findViewById(R.id.tv_grade);
            mPersonCount = itemView.findViewById(R.id.tv_person_count);
            mPercentTv = itemView.findViewById(R.id.tv_percent);
            mDefaultGradeColors = mGradeTv.getTextColors();
        }
    }
}
