/*
 * Binds one student row per entity in a quick-adapter list, showing the student's name, rate,
 * submission label, grade and round avatar, plus a button that opens that student's personal
 * report. convert picks one of four row states from submitStatus and isOverdue. It then calls
 * setState, which colours the texts and loads the avatar, greyed for the inactive states. The
 * click handler casts the stored context to AllclassActivity to read the homework and class ids,
 * so this adapter must be built with that activity as its context.
 */
package com.pingan.education.homework.teacher.report.allclass.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.education.homework.R;
import com.pingan.education.homework.teacher.data.api.HomeWorkReportDoingApi;
import com.pingan.education.homework.teacher.report.allclass.AllclassActivity;
import com.pingan.education.homework.teacher.report.allclass.GrayscaleTransformation;
import com.pingan.education.teacher.skyeye.SE_teacher_homework;
import com.pingan.education.ui.glideimageview.progress.GlideApp;
import com.pingan.education.ui.glideimageview.transformation.GlideCircleTransformation;

public class StudentQuickAdapter extends BaseQuickAdapter<HomeWorkReportDoingApi.StuEntity, BaseViewHolder> {
    /**
     * Used for strings, colours and Glide loads, and cast to AllclassActivity inside the click
     * handler.
     */
    private Context mContext;

    public StudentQuickAdapter(int layoutResId, Context context) {
        super(layoutResId);
        mContext = context;

    }


    @Override
    protected void convert(BaseViewHolder holder,final HomeWorkReportDoingApi.StuEntity data) {


        holder.setText(R.id.tv_student_name, data.studentName);
        // Negative rates are clamped to 0 and written back into the entity itself, so a rate of -1
        // shows as "0%" and stays 0 on later binds.
        data.everyStudentRate = data.everyStudentRate < 0 ? 0 : data.everyStudentRate;
        holder.setText(R.id.tv_student_suc, data.everyStudentRate + "%");
        //所有的提交状态字段为1时，表示未上传
        if (data.submitStatus == 1) {
            holder.setText(R.id.tv_student_state, mContext.getString(R.string.homework_th_report_complete_not_upload));
            holder.getView(R.id.tv_student_go).setEnabled(false);
            holder.setTextColor(R.id.tv_student_go, mContext.getResources().getColor(R.color.homework_999999));
            setState(holder, false, data.imageUrl);
        } else if (data.isOverdue == 0) {
            holder.setText(R.id.tv_student_state, mContext.getString(R.string.homework_th_report_complete_intime_upload));
            holder.getView(R.id.tv_student_go).setEnabled(true);
            holder.setTextColor(R.id.tv_student_go, mContext.getResources().getColor(R.color.homework_3197FF));
            setState(holder, true, data.imageUrl);
        } else if (data.isOverdue == 1) {
            holder.setText(R.id.tv_student_state, mContext.getString(R.string.homework_th_report_complete_outtime_upload));
            holder.getView(R.id.tv_student_go).setEnabled(true);
            holder.setTextColor(R.id.tv_student_go, mContext.getResources().getColor(R.color.homework_3197FF));
            setState(holder, true, data.imageUrl);
        } else {
            holder.setText(R.id.tv_student_state, "");
            holder.getView(R.id.tv_student_go).setEnabled(false);
            holder.setTextColor(R.id.tv_student_go, mContext.getResources().getColor(R.color.homework_999999));
            setState(holder, false, data.imageUrl);
        }
        // A grade is shown only when submitStatus is 3; an empty grade, or any other status, shows
        // "--".
        if(data.submitStatus == 3){
            if (TextUtils.isEmpty(data.grade)) {
                holder.setText(R.id.tv_student_level, "--");
            } else {
                holder.setText(R.id.tv_student_level, data.grade);
            }
        }else{
            holder.setText(R.id.tv_student_level, "--");
        }


        // The listener is set again on every bind because rows are recycled; the final data
        // parameter ties each click to the student bound at that moment.
        holder.getView(R.id.tv_student_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires mContext to be an AllclassActivity; any other context makes this cast
                // throw when the button is tapped.
                SE_teacher_homework.reportE0111010601(((AllclassActivity) mContext).pHomeworkId, data.userId);
                // Navigating with the activity and request code 10001 starts the person report for
                // a result, so the result returns to AllclassActivity.
                ARouter.getInstance().build("/teacher_homework/report/person/PersonReportActivity").withString("homeworkId", ((AllclassActivity) mContext).pHomeworkId)
                        .withString("classId", ((AllclassActivity) mContext).pClassId)
                        .withString("studentId", data.userId)
                        .withString("layeredId", data.getLayeredId())
                        .withString("layeredName", data.getLayeredName())
                        .navigation((AllclassActivity) mContext, 10001);
            }
        });
    }

    /**
     * isDue true (uploaded on time or late) uses the darker 666666 text and a colour avatar; false
     * uses the lighter 999999 text and a greyscale avatar.
     */
    private void setState(BaseViewHolder holder, boolean isDue, String headUrl) {
        ImageView givHhead = holder.getView(R.id.giv_head);
        if (isDue) {
            holder.setTextColor(R.id.tv_student_name, mContext.getResources().getColor(R.color.homework_666666));
            holder.setTextColor(R.id.tv_student_suc, mContext.getResources().getColor(R.color.homework_666666));
            holder.setTextColor(R.id.tv_student_state, mContext.getResources().getColor(R.color.homework_666666));
            holder.setTextColor(R.id.tv_student_level, mContext.getResources().getColor(R.color.homework_666666));
            GlideApp.with(mContext).load(headUrl).apply(RequestOptions.circleCropTransform())
                    .placeholder(R.drawable.th_person_report_default_face)
                    .into(givHhead);
        } else {
            holder.setTextColor(R.id.tv_student_name, mContext.getResources().getColor(R.color.homework_999999));
            holder.setTextColor(R.id.tv_student_suc, mContext.getResources().getColor(R.color.homework_999999));
            holder.setTextColor(R.id.tv_student_state, mContext.getResources().getColor(R.color.homework_999999));
            holder.setTextColor(R.id.tv_student_level, mContext.getResources().getColor(R.color.homework_999999));
            // The grey branch adds a circle transformation and a grayscale transformation to the
            // same request; the placeholder face shows until the image loads.
            GlideApp.with(mContext).load(headUrl).apply(RequestOptions.circleCropTransform())
                    .placeholder(R.drawable.th_person_report_default_face)
                    .transforms(new GlideCircleTransformation(), new GrayscaleTransformation())
                    .into(givHhead);
        }
    }
}
