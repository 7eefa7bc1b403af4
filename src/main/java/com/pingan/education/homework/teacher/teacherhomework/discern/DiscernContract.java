/*
 * Defines both sides of the student review screen: the presenter takes a class id and homework id
 * to load students, approve directly or resubmit, and the view receives the student list or one
 * success callback per action.
 */
package com.pingan.education.homework.teacher.teacherhomework.discern;

import com.pingan.education.homework.teacher.data.api.DiscernApi;
import com.pingan.education.ui.mvp.BasePresenter;
import com.pingan.education.ui.mvp.BaseView;

import java.util.List;

public interface DiscernContract {

    interface View extends BaseView {
        void showSuccess(List<DiscernApi.HomeWorkStudent> homeWorkStudents);

        void directSuccess();

        void againSubmitSuccess();
    }

    interface Presenter extends BasePresenter {

        void loadData(String classId,String homeworkId);

        void directApprove(String classId,String homeworkId);

        void againSubmit(String classId,String homeworkId);
    }
}
