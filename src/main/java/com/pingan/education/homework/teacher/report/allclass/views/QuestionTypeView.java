/*
 * Builds one section of the class report: a header naming a custom question type with its question
 * count, and a flow layout of tappable tags showing each question's correct rate. The constructor
 * inflates the layout and calls initViews. initViews flattens questions that have sub-questions
 * into their children, binds the result through a QuestionTagAdapter subclass and sets a click
 * listener that opens the question detail screen. The context passed in must be an
 * AllclassActivity, because the click handler casts it to read the class and homework ids and to
 * receive the detail screen's result. Callers add the tree returned by getView to their own
 * layout.
 */
package com.pingan.education.homework.teacher.report.allclass.views;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ObjectUtils;
import com.pingan.education.homework.R;
import com.pingan.education.homework.teacher.report.allclass.AllclassActivity;
import com.pingan.education.homework.teacher.report.allclass.adapters.QuestionTagAdapter;
import com.pingan.education.homework.teacher.report.data.api.QuestionStatisticsApi;
import com.pingan.education.teacher.skyeye.SE_teacher_homework;
import com.pingan.education.ui.toast.Toast;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class QuestionTypeView {
    private TextView tvName;
    private TagFlowLayout layoutQuestion;
    private boolean mIsFirstType;
    private View mView;
    private Context mContext;

    public QuestionTypeView(Context ctx, QuestionStatisticsApi.CustomTypeResp type, boolean isFistType) {
        mContext = ctx;
        mIsFirstType = isFistType;
        mTypeItem = type;
        mView = LayoutInflater.from(ctx).inflate(R.layout.homework_th_quesion_type_view,null);
        tvName = mView.findViewById(R.id.tv_name);
        layoutQuestion = mView.findViewById(R.id.flowlayout_question);
        initViews();
    }
    private QuestionStatisticsApi.CustomTypeResp mTypeItem;

    private void initViews() {
        // An empty type name falls back to the unknown-name string. The count comes from the
        // unflattened list, so a question with three sub-questions counts as one.
        if (mTypeItem.getCustomTypeName().equals("")){
            tvName.setText(mContext.getString(R.string.homework_th_report_question_type_name,mContext.getString(R.string.homework_th_class_name_unkown),mTypeItem.getQuestionInformation().size()));
        } else {
            tvName.setText(mContext.getString(R.string.homework_th_report_question_type_name,mTypeItem.getCustomTypeName(),mTypeItem.getQuestionInformation().size()));
        }
        List<QuestionStatisticsApi.QuestionEntity> questionInformation = mTypeItem.getQuestionInformation();
        List<QuestionStatisticsApi.QuestionEntity> newQuestionInformation = new ArrayList<>();
        int size = questionInformation.size();
        // Questions without children are copied as they are. A question with children is replaced
        // by its children in order, so the parent itself gets no tag.
        for (int i = 0; i < size; i++) {
            QuestionStatisticsApi.QuestionEntity questionEntity = questionInformation.get(i);
            List<QuestionStatisticsApi.QuestionEntity> childQuestionList = questionEntity.childQuestionList;
            if (ObjectUtils.isEmpty(childQuestionList) || childQuestionList.size() <= 0) {
                newQuestionInformation.add(questionEntity);
                continue;
            }
            int childSize = childQuestionList.size();
            for (int j = 0; j < childSize; j++) {
                addQuestionEntity(newQuestionInformation, questionEntity, childQuestionList, j);
            }
        }
        // Each tag view is inflated fresh for its position and tagged with its entity, so the
        // click listener can read the entity back from the view.
        layoutQuestion.setAdapter(new QuestionTagAdapter(newQuestionInformation) {
            @Override
            public View getView(FlowLayout parent, int position, QuestionStatisticsApi.QuestionEntity item) {
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.homework_th_question_item_view, null, false);
                TextView tvName = itemView.findViewById(R.id.tv_question_item);
                TextView tvId = itemView.findViewById(R.id.tv_question_id);
                TextView tvRemind = itemView.findViewById(R.id.tv_remind);
                // Only the first child carries its parent's number. Children of question 3 show
                // "3. " plus the first child's label, then bare labels for the rest.
                if (item.isSmallQuestion) {
                    int sortNo = item.sortNo;
                    int currentBigQuestion = item.currentBigQuestion;
                    if (item.isFirstSmallQuestion) {
                        setText(currentBigQuestion, String.valueOf(sortNo), tvId);
                    } else {
                        setText(0, String.valueOf(sortNo), tvId);
                    }
                } else {
                    tvId.setText(item.sortNo + ". ");
                }
                // Questions flagged as not yet corrected show fixed text on the grey background
                // instead of a rate.
                if (item.showUnCorrect == 1) {
                    tvName.setText(mContext.getString(R.string.homework_th_report_question_not_correction));
                    tvName.setBackgroundResource(R.drawable.th_report_gray_tv_bg);
                } else {
                    // Negative rates are clamped to 0 on the entity itself, so the change persists
                    // if the same object is bound again.
                    if (item.everyQuestionRate < 0) {
                        item.everyQuestionRate = 0;
                    }
                    tvName.setText(item.everyQuestionRate + "%");
                    // Rates from 0 to 60 get the red background, above 60 up to 80 yellow, and
                    // above 80 up to 100 green. For example, 60 is red, 75 yellow and 85 green,
                    // while a rate above 100 gets no background resource here.
                    if (item.everyQuestionRate < 0 || item.everyQuestionRate > 60) {
                        if (item.everyQuestionRate <= 80) {
                            tvName.setBackgroundResource(R.drawable.th_report_yellow_tv_bg);
                        } else if (item.everyQuestionRate <= 100) {
                            tvName.setBackgroundResource(R.drawable.th_report_green_tv_bg);
                        }
                    } else {
                        tvName.setBackgroundResource(R.drawable.th_report_red_tv_bg);
                    }
                }
                // The remind marker shows for any showComment value other than 0.
                if (item.showComment == 0) {
                    tvRemind.setVisibility(View.GONE);
                } else {
                    tvRemind.setVisibility(View.VISIBLE);
                }
                itemView.setTag(item);
                return itemView;
            }
        });
        // Both branches return false. A tag with showSubmit 0 only shows a toast. Any other value
        // logs the analytics event and opens the detail screen with request code 10001, whose
        // result goes back to the AllclassActivity.
        layoutQuestion.setOnTagClickListener((view, position, parent) -> {
            QuestionStatisticsApi.QuestionEntity item = (QuestionStatisticsApi.QuestionEntity) view.getTag();
            if (item.showSubmit == 0) {
                Toast.makeText(mContext, R.string.homework_th_allclass_no_submit, 0).show();
                return false;
            } else {
                SE_teacher_homework.reportE01110108(item.questionId);
                ARouter.getInstance()
                        .build("/teacher_homework/subject/SubjectDetailActivity")
                        .withString("classid", ((AllclassActivity)mContext).pClassId)
                        .withString("homeworkid", ((AllclassActivity)mContext).pHomeworkId)
                        .withString("questionid", item.questionId)
                        .withString("layeredId", item.getLayeredId())
                        .withString("layeredName", item.getLayeredName())
                        .withInt("type", 2)
                        .navigation((AllclassActivity)mContext, 10001);
                return false;
            }
        });
    }

    /**
     * Changes the child in place before appending it. It marks the child as a sub-question, flags
     * index 0 as the first, and records the parent's sortNo as its big-question number. It also
     * copies the parent's submit, correction, comment, question id and layer fields onto it.
     * Because the question id is the parent's, tapping any child opens the parent question.
     */
    private void addQuestionEntity(List<QuestionStatisticsApi.QuestionEntity> newQuestionInformation, QuestionStatisticsApi.QuestionEntity questionEntity, List<QuestionStatisticsApi.QuestionEntity> childQuestionList, int j) {
        QuestionStatisticsApi.QuestionEntity childQuestionEntity1 = childQuestionList.get(j);
        childQuestionEntity1.isSmallQuestion = true;
        if (j == 0) {
            childQuestionEntity1.isFirstSmallQuestion = true;
        }
        childQuestionEntity1.currentBigQuestion = questionEntity.sortNo;
        childQuestionEntity1.showSubmit = questionEntity.showSubmit;
        childQuestionEntity1.showUnCorrect = questionEntity.showUnCorrect;
        childQuestionEntity1.showComment = questionEntity.showComment;
        childQuestionEntity1.questionId = questionEntity.questionId;
        childQuestionEntity1.layeredId = questionEntity.getLayeredId();
        childQuestionEntity1.layeredName = questionEntity.getLayeredName();
        newQuestionInformation.add(childQuestionEntity1);
    }

    /**
     * Builds an HTML label where a sort of 0 omits the "N. " prefix. The formatted sub-question
     * text goes into a coloured small-font span followed by two spaces, so sort 3 with child "2"
     * starts with "3. " and then the span.
     */
    private void setText(int sort, String childSort, TextView tv) {
        StringBuilder stringBuilder = new StringBuilder();
        if (sort != 0) {
            stringBuilder.append(sort).append(". ");
        }
        stringBuilder.append("<font color='#c0c0c7'><small>");
        String format = String.format(mContext.getString(R.string.homework_th_report_question_count_name), childSort);
        stringBuilder.append(format);
        stringBuilder.append("  ");
        stringBuilder.append("</small></font>");
        tv.setText(Html.fromHtml(stringBuilder.toString()));
    }

    /**
     * Returns the inflated root, which has no parent until the caller adds it.
     */
    public View getView() {
        return mView;
    }
}
