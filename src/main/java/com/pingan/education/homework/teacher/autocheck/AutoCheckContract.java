/*
 * Pairs the auto-check presenter, which receives the four ids, with the view, which loads the
 * resulting URL.
 */
package com.pingan.education.homework.teacher.autocheck;

import com.pingan.education.ui.mvp.BasePresenter;
import com.pingan.education.ui.mvp.BaseView;

public interface AutoCheckContract {


    interface Presenter extends BasePresenter {

        void loadData(String classId, String homeworkId, String questionId, String studentId);
    }

    interface View extends BaseView {

        void loadWebByUrl(String s);
    }

}
