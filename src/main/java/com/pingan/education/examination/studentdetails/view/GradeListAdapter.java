/*
 * Shows a list of classes in a RecyclerView, one row per ClassBean, with the row whose index
 * equals selectPosition drawn in blue on white and every other row in gray. A tap on a row only
 * passes the bean and its bind-time position to the MyItemClickListener. The adapter never moves
 * the highlight itself, so the caller has to call setSelectPosition and then notify the adapter
 * before the highlight changes. setDataList likewise just swaps the list reference and leaves
 * notifying to the caller.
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
import com.pingan.education.examination.studentdetails.data.ClassBean;

import java.util.List;

public class GradeListAdapter extends RecyclerView.Adapter<GradeListAdapter.GrideViewHolder> {
    List<ClassBean> mClassBeanList;
    Context context;
    MyItemClickListener mMyItemClickListener;
    private LayoutInflater inflater;

    /**
     * Starts at 0, so the first row is highlighted on the first bind. A value past the last index
     * highlights no row.
     */
    private int selectPosition = 0;

    public GradeListAdapter(Context context, List<ClassBean> mClassBeanList, MyItemClickListener mMyItemClickListener) {
        this.context = context;
        this.mClassBeanList = mClassBeanList;
        this.mMyItemClickListener = mMyItemClickListener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * No notify call is made here, so the caller must call notifyDataSetChanged or the rows keep
     * showing the old list.
     */
    public void setDataList(List<ClassBean> mClassBeanList) {
        this.mClassBeanList = mClassBeanList;
    }

    public List<ClassBean> getDataList() {
        return this.mClassBeanList;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public int getSelectPosition() {
        return selectPosition;
    }


    public static class GrideViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rl_body;
        public ImageView iv_icon;
        public TextView tv_class_name;


        public GrideViewHolder(View itemView) {
            super(itemView);

            rl_body = (RelativeLayout) itemView.findViewById(R.id.rl_body);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_class_name = (TextView) itemView.findViewById(R.id.tv_class_name);

        }

    }

    @Override
    public GrideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.student_class_list_item, parent, false);
        return new GrideViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GrideViewHolder holder, final int position) {

        // The list must not be null, both here and in getItemCount.
        final ClassBean mClassBean = mClassBeanList.get(position);
        holder.tv_class_name.setText(mClassBean.className);
        holder.rl_body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when the row was bound. The listener is called
                // without a null check, so the one given to the constructor must be non-null.
                mMyItemClickListener.onClick(mClassBean, position);
            }
        });
        // Both branches set all three colors because holders are recycled. Without the else
        // branch, a reused row could keep the highlight of the row it showed before.
        if (selectPosition == position) {
            holder.iv_icon.setBackgroundColor(context.getResources().getColor(R.color.color_blue_light_268DFF));
            holder.tv_class_name.setTextColor(context.getResources().getColor(R.color.color_blue_light_268DFF));
            holder.rl_body.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.iv_icon.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            holder.tv_class_name.setTextColor(context.getResources().getColor(R.color.color_gray_light_666666));
            holder.rl_body.setBackgroundColor(context.getResources().getColor(R.color.color_gray_light_F6F9FD));
        }


    }

    @Override
    public int getItemCount() {
        return mClassBeanList.size();
    }

    public interface MyItemClickListener {
        void onClick(ClassBean presIdMark, int position);
    }
}
