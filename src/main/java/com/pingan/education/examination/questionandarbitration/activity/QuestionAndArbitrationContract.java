/*
 * Declares the view and presenter roles for the two-page review screen. The presenter fetches
 * subject lists per status, and the view receives them. isFirstRequest marks the initial load,
 * which also picks a default selection and either starts a detail load or shows the empty state.
 */
package com.pingan.education.examination.questionandarbitration.activity;

import com.pingan.education.examination.base.data.entity.SubjectQuestionsEntity;
import com.pingan.education.ui.mvp.BasePresenter;
import com.pingan.education.ui.mvp.BaseView;

import java.util.List;

/**
 * 描　述：问题和仲裁Contract
 */
public class QuestionAndArbitrationContract {

    interface View extends BaseView {

        //设置课目数据
        void setSubjectsQuestionDataOfQuestion(List<SubjectQuestionsEntity> subjectQuestionsEntities, boolean isFirstRequest);

        void setSubjectsQuestionDataOfArbitration(List<SubjectQuestionsEntity> subjectQuestionsEntities, boolean isFirstRequest);

        //执行请求问题详情
        void requestQuestionDetail(String subjectId, String areaId, int status);

        void showEmptyOfQuestion();

        void showEmptyOfArbitration();
    }

    /**
     * If isRequestDetail is true, the presenter also picks a subject to load or asks the view to
     * show the empty state. If false, it only refreshes the lists.
     */
    interface Presenter extends BasePresenter {
        //请求课目问题列表
        void requestSubjectsQuestions(boolean isRequestDetail);
    }
}
