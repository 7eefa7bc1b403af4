/*
 * A dialog that lists student names in a RecyclerView, with a stay button and a leave button. The
 * students live in the dialog's own list, and the adapter is created on that same list in
 * onCreate. setStudents therefore works both before the dialog is shown (it fills the list) and
 * after (it also notifies the adapter). Without a callback, either button just dismisses the
 * dialog. With one, the buttons only call it, and the dialog stays open unless the callback closes
 * it.
 */
package com.pingan.education.homework.teacher.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pingan.education.homework.R;
import com.pingan.education.homework.teacher.checkanswer.adapter.StudentNameADapter;
import com.pingan.education.homework.teacher.data.bean.StudentInfoBean;

import java.util.ArrayList;

/**
 * Lists the students whose corrected picture is not uploaded yet and asks whether to stay
 * (positive) or leave anyway (negative).
 */
public class NotUpLoadDialog extends Dialog implements View.OnClickListener {
    /**
     * The adapter holds this same instance, so the list is changed in place with clear and addAll
     * and never replaced.
     */
    private final ArrayList<StudentInfoBean> mStudents = new ArrayList<>();
    private StudentNameADapter mAdapter;
    private CallBack mCallBack;

    public interface CallBack {
        void onPositiviClick();

        void onNegativiClick();
    }

    public NotUpLoadDialog(@NonNull Context context, ArrayList<StudentInfoBean> students) {
        super(context, R.style.DialogCommonStyle);
        setStudents(students);
    }

    /** Shows these students; the list is copied, so later changes to it need another call. */
    public void setStudents(ArrayList<StudentInfoBean> students) {
        mStudents.clear();
        if (students != null) {
            mStudents.addAll(students);
        }
        // mAdapter is still null until onCreate, which runs on the first show; before that,
        // filling the list is enough.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setOnNotUploadListener(CallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework_th_not_upload_dialog);
        // A touch outside the dialog does not close it; cancelling with the back key is not
        // switched off here.
        setCanceledOnTouchOutside(false);
        RecyclerView list = findViewById(R.id.not_upload_recyclerview);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new StudentNameADapter(getContext(), mStudents);
        list.setAdapter(mAdapter);
        TextView stay = findViewById(R.id.not_upload_stay);
        TextView leave = findViewById(R.id.not_upload_leave);
        stay.setOnClickListener(this);
        leave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no callback set, both buttons do the same thing and only dismiss.
        if (mCallBack == null) {
            dismiss();
        } else if (v.getId() == R.id.not_upload_stay) {
            mCallBack.onPositiviClick();
        } else {
            mCallBack.onNegativiClick();
        }
    }
}
