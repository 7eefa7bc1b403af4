/*
 * Builds one block of the person report for a single question type: a title with the type name and
 * question count, then one tappable marker per question showing its correction state and number.
 * Callers construct it with the class, type and layer ids, then set the count. Next they call
 * build to fill the title and add each question with addQuestionViewWith. Tapping a marker logs an
 * event and opens that student's question detail screen with a request code.
 */
package com.pingan.education.homework.teacher.report.person.views;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.StringUtils;
import com.pingan.education.homework.R;
import com.pingan.education.homework.student.widget.LabelsView;
import com.pingan.education.homework.teacher.report.data.api.GetPersonReportApi;
import com.pingan.education.teacher.skyeye.SE_teacher_homework;

import java.util.Locale;

public class PersonreportDetailView extends LinearLayout {

    public int getBigtQuestionCount() {
        return bigtQuestionCount;
    }

    public void setBigtQuestionCount(int bigTopocoung) {
        bigtQuestionCount = bigTopocoung;
    }

    /**
     * Shown in the title; set it before build, since build reads it once and later changes do not
     * update the text.
     */
    private int bigtQuestionCount;

    TextView mTitle;
    LabelsView mSubjectContain;
    String mCustomTypeId;//题型id
    String mCustomTypeName;//题型名称
    String mClassId;//班级id
    String mLayeredId;
    String mLayeredName;
    private Context mContext;

    public PersonreportDetailView(Context context, String classid, String customTypeId, String customTypeName, String layeredId, String layeredName) {
        super(context);
        mContext = context;
        mClassId = classid;
        mCustomTypeId = customTypeId;
        mCustomTypeName = customTypeName;
        mLayeredId = layeredId;
        mLayeredName = layeredName;
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.th_homewrok_person_report_detail_view, this, true);
        mTitle = (TextView) findViewById(R.id.report_detail_tv);
        // Container that receives every marker added through addQuestionViewWith, in call order.
        mSubjectContain = (LabelsView) findViewById(R.id.report_contain_ll);

    }

    public PersonreportDetailView build() {
        mTitle.setText(getContext().getString(R.string.homework_th_report_question_type_name, mCustomTypeName, getBigtQuestionCount()));
        return this;
    }

    public PersonreportDetailView addQuestionViewWith(final GetPersonReportApi.HomeWorkQuestionResultResp data) {
        mSubjectContain.addView(generateCircleView(data));
        return this;
    }

    private View generateCircleView(final GetPersonReportApi.HomeWorkQuestionResultResp childAnswersBean) {
        final LinearLayout item = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.homework_person_report_detail_item_view, null, false);
        ImageView circleIv = (ImageView) item.findViewById(R.id.circle_iv);
        TextView circleTv = (TextView) item.findViewById(R.id.circle_stv);
        item.setOnClickListener(v -> {
            SE_teacher_homework.reportE011101060102(childAnswersBean.getHomeworkId(), childAnswersBean.getUserId(), childAnswersBean.getQuestionId());
            // The cast requires this view to live in an Activity context; the request code makes
            // the detail screen's result return to that Activity.
            ARouter.getInstance().build("/teacher_homework/subject/SubjectDetailActivity")
                    .withString("classid", mClassId)
                    .withString("homeworkid", childAnswersBean.getHomeworkId())
                    .withString("questionid", childAnswersBean.getQuestionId())
                    .withString("studentid", childAnswersBean.getUserId())
                    .withString("layeredId", mLayeredId)
                    .withString("layeredName", mLayeredName)
                    .withInt("reviewStatus", childAnswersBean.getReviewStatus())
                    .withInt("type", 1)
                    .navigation(((Activity) PersonreportDetailView.this.getContext()), 10001);


        });
        // review status 1: not yet corrected
        if (childAnswersBean.getReviewStatus() == 1) {
            circleTv.setVisibility(View.VISIBLE);
            circleIv.setVisibility(View.GONE);
            circleTv.setText(mContext.getString(R.string.homework_th_report_question_not_correction));
            circleTv.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.th_report_gray_tv_bg));
        } else if (childAnswersBean.getAnswerResult() >= 1) {
            // A result of 1 or more counts as fully correct in any correction mode, so a
            // percentage-mode answer scoring 1.0 shows this icon rather than 100%.
            circleTv.setVisibility(View.GONE);
            circleIv.setVisibility(View.VISIBLE);
            circleIv.setImageResource(R.drawable.homework_person_report_correct);
        } else if (childAnswersBean.getAnswerResult() > 0 && childAnswersBean.getCorrectMode() == 1) {//0-不做批改； 1-对错批改； 2-百分比批改
            // Reached only for a result strictly between 0 and 1 in right/wrong mode, e.g. 0.5,
            // which shows the half-correct icon.
            circleTv.setVisibility(View.GONE);
            circleIv.setVisibility(View.VISIBLE);
            circleIv.setImageResource(R.drawable.homework_person_report_half);
        } else if (childAnswersBean.getAnswerResult() > 0 && childAnswersBean.getCorrectMode() == 2) {
            circleTv.setVisibility(View.VISIBLE);
            circleIv.setVisibility(View.GONE);
            // The fraction is truncated to a whole percent: 0.756 gives 75, shown as 75%.
            int recent = (int) (childAnswersBean.getAnswerResult() * 100);
            circleTv.setText(String.format(Locale.CHINA, "%d%%", recent));
            circleTv.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.th_report_yellow_tv_bg));
        } else {
            // Everything else lands here, including a result of 0 or below and a positive fraction
            // in mode 0, and shows the wrong icon.
            circleTv.setVisibility(View.GONE);
            circleIv.setVisibility(View.VISIBLE);
            circleIv.setImageResource(R.drawable.homework_person_report_error);
        }
        TextView tv = (TextView) item.findViewById(R.id.num_tv);
        // In a group of sub-questions only the first carries the parent question's number as a
        // prefix; the rest pass 0, which setText treats as no prefix.
        if (childAnswersBean.isSmallQuestion) {
            int sort = childAnswersBean.getSortNo();
            int bigSort = childAnswersBean.theBigQuestionNoSort;
            if (childAnswersBean.isFirstSmallQuestion) {
                setText(bigSort, String.valueOf(sort), tv);
            } else {
                setText(0, String.valueOf(sort), tv);
            }

        } else {
            // A standalone question shows just its sort number, e.g. 3 becomes "3. ".
            tv.setText(String.valueOf(childAnswersBean.getSortNo() + ". "));
        }

        return item;
    }

    /**
     * Builds an HTML snippet: an optional "sort. " prefix, then the child label formatted from a
     * string resource and wrapped in a small font tag with a fixed color. Html.fromHtml then turns
     * the snippet into styled text. With bigSort 2 and child 1, the first sub-question gets "2. "
     * before the small label, while a later sibling gets the label alone.
     */
    private void setText(int sort, String childSort, TextView tv) {
        StringBuilder sb = new StringBuilder();
        if (sort != 0) {
            sb.append(sort).append(". ");
        }
        sb.append("<font color='#c0c0c7'><small>");
        String string = String.format(StringUtils.getString(R.string.homework_th_report_question_count_name), childSort);
        sb.append(string).append("  ").append("</small></font>");
        tv.setText(Html.fromHtml(sb.toString()));
    }
}
