/*
 * RecyclerView adapter that turns a list of StudentBean into rows showing an icon, the student's
 * name, and the exam and student numbers formatted through string resources. It holds the list by
 * reference. setDataList swaps the list without notifying RecyclerView, so rows stay stale until a
 * notify call follows.
 */
package com.pingan.education.examination.violationdetails.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pingan.education.examination.R;
import com.pingan.education.examination.studentdetails.data.StudentBean;

import java.util.List;

public class ViolationDetailsAdapter extends RecyclerView.Adapter<ViolationDetailsAdapter.GrideViewHolder> {
    private LayoutInflater inflater;
    Context context;
    List<StudentBean> mStudentBeanList;

    /**
     * The list must not be null, since getItemCount calls size() on it directly.
     */
    public ViolationDetailsAdapter(Context context, List<StudentBean> studentBeanList) {
        this.context = context;
        this.mStudentBeanList = studentBeanList;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 刷新数据集合
     *
     * @param list
     */
    public void setDataList(List<StudentBean> list) {
        // Only replaces the reference; call a notify method afterwards or the old rows keep
        // showing.
        mStudentBeanList = list;
    }


    /**
     * 获取数据集合
     *
     * @return
     */
    public List<StudentBean> getDataList() {
        return mStudentBeanList;
    }


    @Override
    public GrideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = inflater.inflate(R.layout.violation_detail_list_item, parent, false);
        GrideViewHolder holder = new GrideViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(GrideViewHolder holder, int position) {
        StudentBean mStudentBean = mStudentBeanList.get(position);
        // The icon follows row parity, not the student: positions 0, 2 and 4 get ic_camera, and
        // positions 1 and 3 get ic_delete_photo.
        if (position%2==0){
            holder.iv_icon.setBackgroundResource(R.drawable.ic_camera);
        }else {
            holder.iv_icon.setBackgroundResource(R.drawable.ic_delete_photo);
        }
        holder.tv_student_name.setText(mStudentBean.studentName);
        // The exam_id and student_id format strings each take the number as their single argument.
        holder.tv_examid.setText(context.getResources().getString(R.string.exam_id,mStudentBean.candidateNumber));
        holder.tv_studentid.setText(context.getResources().getString(R.string.student_id,mStudentBean.studentNumber));

    }
    @Override
    public int getItemCount() {
        return mStudentBeanList.size();
    }



    /**
     * Looks up the four child views once per inflated row, so binding never searches the view
     * tree.
     */
    public static class GrideViewHolder extends RecyclerView.ViewHolder  {
        public ImageView iv_icon;
        public TextView tv_student_name, tv_examid, tv_studentid;

        public GrideViewHolder(View view) {
            super(view);
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            tv_student_name = (TextView) view.findViewById(R.id.tv_student_name);
            tv_examid = (TextView) view.findViewById(R.id.tv_examid);
            tv_studentid = (TextView) view.findViewById(R.id.tv_studentid);
        }
    }
    public interface MyItemClickListener {
        void onClick(StudentBean studentBean,int position);
    }

}
