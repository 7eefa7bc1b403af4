/*
 * Shows a list of students with checkmarks and keeps the checked state in selectMap, keyed by row
 * index, instead of in the beans. initMap copies each bean's isSelected into the map when the
 * adapter is built and on each setDataList, so the map mirrors the list only at those moments. A
 * tap flips that row's map entry, repaints the row at once and then calls the listener. This
 * adapter does not write the state back to isSelected, so callers read the picked students from
 * getSelectMap.
 */
package com.pingan.education.examination.studentdetails.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pingan.education.examination.R;
import com.pingan.education.examination.studentdetails.data.StudentBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudentDetailAdapter extends RecyclerView.Adapter<StudentDetailAdapter.GrideViewHolder> {
    List<StudentBean> mStudentBeanList;
    Context context;
    MyItemClickListener mMyItemClickListener;
    private LayoutInflater inflater;


    /**
     * Keys are row positions 0 to size-1. Every position that gets bound must have an entry, so
     * list changes have to go through setDataList, which rebuilds the map.
     */
    Map<Integer, Boolean> selectMap = new HashMap<>();

    /**
     * Clears the map first so that entries from a longer earlier list do not remain. For example,
     * three students with only the second selected give {0=false, 1=true, 2=false}.
     */
    private void initMap() {
        //保证map中的数据与dataList中的数据完全保持一致
        selectMap.clear();
        for (int i = 0; i < mStudentBeanList.size(); i++) {
            selectMap.put(i, mStudentBeanList.get(i).isSelected);
        }
    }
    /**
     * Returns the adapter's own map rather than a copy, so callers see later toggles and any
     * change they make affects the rows drawn.
     */
    public Map<Integer, Boolean> getSelectMap() {
        return selectMap;
    }

    public StudentDetailAdapter(Context context, List<StudentBean> mStudentBeanList, MyItemClickListener mMyItemClickListener) {
        this.context = context;
        this.mStudentBeanList = mStudentBeanList;
        this.mMyItemClickListener = mMyItemClickListener;
        inflater = LayoutInflater.from(context);
        // Must come after mStudentBeanList is assigned, because initMap iterates that list.
        initMap();
    }

    public void setDataList(List<StudentBean> mStudentBeanList) {
        this.mStudentBeanList = mStudentBeanList;
        initMap();
    }

    public List<StudentBean> getDataList() {
        return this.mStudentBeanList;
    }


    public static class GrideViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rl_body;
        public TextView tv_student_name;
        public TextView tv_examid;
        public TextView tv_studentid;
        public ImageView iv_select;

        public GrideViewHolder(View itemView) {
            super(itemView);
            rl_body = (RelativeLayout) itemView.findViewById(R.id.rl_body);
            tv_student_name = (TextView) itemView.findViewById(R.id.tv_student_name);
            tv_examid = (TextView) itemView.findViewById(R.id.tv_examid);
            tv_studentid = (TextView) itemView.findViewById(R.id.tv_studentid);
            iv_select = (ImageView) itemView.findViewById(R.id.iv_select);
        }

    }


    @Override
    public GrideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.student_detail_list_item, parent, false);
        return new GrideViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GrideViewHolder holder, final int position) {

        final StudentBean mStudentBean = mStudentBeanList.get(position);
        holder.tv_student_name.setText(mStudentBean.studentName);
        // Puts the candidate number into the exam_id format string and the student number into
        // student_id.
        holder.tv_examid.setText(context.getResources().getString(R.string.exam_id, mStudentBean.candidateNumber));
        holder.tv_studentid.setText(context.getResources().getString(R.string.student_id, mStudentBean.studentNumber));

        // The checked look comes from the map, not from the bean's isSelected, so toggles made
        // after initMap are what is shown.
        if (selectMap.get(position)) {

            holder.tv_student_name.setTextColor(context.getResources().getColor(R.color.color_blue_light_268DFF));
            holder.tv_examid.setTextColor(context.getResources().getColor(R.color.color_blue_light_268DFF));
            holder.tv_studentid.setTextColor(context.getResources().getColor(R.color.color_blue_light_268DFF));
            holder.iv_select.setBackgroundResource(R.drawable.ic_student_checked);
        } else {
            holder.tv_student_name.setTextColor(context.getResources().getColor(R.color.color_black_light_333333));
            holder.tv_examid.setTextColor(context.getResources().getColor(R.color.color_gray_light_999999));
            holder.tv_studentid.setTextColor(context.getResources().getColor(R.color.color_gray_light_999999));
            holder.iv_select.setBackgroundResource(R.drawable.ic_student_unchecked);
        }
        holder.rl_body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips the entry for the bind-time position. For example, false becomes true, and
                // the row turns blue with the checked icon.
                selectMap.put(position, !selectMap.get(position));
                // Repaints this holder directly with the same styles as the bind step, so the row
                // changes without a notify call.
                if (selectMap.get(position)) {
                    holder.tv_student_name.setTextColor(context.getResources().getColor(R.color.color_blue_light_268DFF));
                    holder.tv_examid.setTextColor(context.getResources().getColor(R.color.color_blue_light_268DFF));
                    holder.tv_studentid.setTextColor(context.getResources().getColor(R.color.color_blue_light_268DFF));
                    holder.iv_select.setBackgroundResource(R.drawable.ic_student_checked);
                } else {
                    holder.tv_student_name.setTextColor(context.getResources().getColor(R.color.color_black_light_333333));
                    holder.tv_examid.setTextColor(context.getResources().getColor(R.color.color_gray_light_999999));
                    holder.tv_studentid.setTextColor(context.getResources().getColor(R.color.color_gray_light_999999));
                    holder.iv_select.setBackgroundResource(R.drawable.ic_student_unchecked);
                }
                // The listener runs after the toggle, so getSelectMap already holds the new state
                // when it is called.
                mMyItemClickListener.onClick(mStudentBean, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mStudentBeanList.size();
    }

    public interface MyItemClickListener {
        void onClick(StudentBean presIdMark, int position);
    }
}
