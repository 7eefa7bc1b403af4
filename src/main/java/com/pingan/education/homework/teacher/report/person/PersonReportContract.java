/*
 * Contract between the person-report screen and its presenter: the presenter loads one student's
 * report and submits grade changes, and the view receives the report body, its question-type list
 * and the new grade once the server accepts it.
 */
package com.pingan.education.homework.teacher.report.person;

import com.pingan.education.homework.teacher.report.data.api.GetPersonReportApi;
import com.pingan.education.ui.mvp.BasePresenter;
import com.pingan.education.ui.mvp.BaseView;

import java.util.List;

public interface PersonReportContract {

    interface Presenter extends BasePresenter {
        void loadPersonReportData(String homeworkId, String classId, String studentId, String layeredId);

        void updateGrade(String homeworkId,String classId,String studentId,String grade,String layeredId);
    }


    interface View extends BaseView {
        void upDatePersonReportUi(GetPersonReportApi.Entity btData);

        void setCustomTypeList(List<GetPersonReportApi.CustomType> btData);
        void updateGrade(String grade);
    }
}
