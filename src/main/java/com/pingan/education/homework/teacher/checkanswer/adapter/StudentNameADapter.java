/*
 * Shows one row per student containing only the student's name, with the position as the index
 * into the given list. The list is held by reference, so the owner must call a notify method after
 * changing it.
 */
package com.pingan.education.homework.teacher.checkanswer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pingan.education.homework.R;
import com.pingan.education.homework.teacher.data.bean.StudentInfoBean;

import java.util.ArrayList;

public class StudentNameADapter extends RecyclerView.Adapter<StudentNameADapter.MyHolder> {
    private Context mContext;
    private ArrayList<StudentInfoBean> infos;

    public StudentNameADapter(Context context, ArrayList<StudentInfoBean> list) {
        mContext = context;
        infos = list;
    }

    @NonNull
    @Override
    public StudentNameADapter.MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates without a parent, so the row is created detached, and RecyclerView attaches it
        // later.
        View view = LayoutInflater.from(mContext).inflate(R.layout.homework_item_not_upload, null);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull StudentNameADapter.MyHolder myHolder, int i) {
        // The name is set on every bind, so a reused holder always shows its current student.
        myHolder.mTvName.setText(infos.get(i).name);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because its size is read directly.
        return infos.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView mTvName;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tv_student_name);
        }
    }

}
