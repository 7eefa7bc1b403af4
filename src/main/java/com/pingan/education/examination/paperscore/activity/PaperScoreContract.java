/*
 * Defines the screen's two MVP roles: the view shows the subject and area list and the chosen pair
 * and forwards detail requests, and the presenter loads subject question data.
 */
package com.pingan.education.examination.paperscore.activity;

import com.pingan.education.examination.base.data.entity.SubjectQuestionsEntity;
import com.pingan.education.ui.mvp.BasePresenter;
import com.pingan.education.ui.mvp.BaseView;

import java.util.List;

public interface PaperScoreContract {
    interface View extends BaseView {
        void setSubjectsQuestionData(List<SubjectQuestionsEntity> entity);

        void setSelectSubjectArea(String subjectId, String subjectName, String areaId, String areaName);

        void requestQuestionDetail(String subjectId, String areaId);

        void hideTitleLeftView();
    }

    interface Presenter extends BasePresenter {
        void requestSubjectsQuestions(boolean isExam);
    }
}
