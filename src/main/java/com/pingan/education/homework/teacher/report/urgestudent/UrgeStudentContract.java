/*
 * Pairs the urge screen's view, which builds its widgets and shows a student list, with a
 * presenter that adds nothing beyond the base presenter contract.
 */
package com.pingan.education.homework.teacher.report.urgestudent;

import com.pingan.education.homework.teacher.data.api.UnCorrectStudentListApi;
import com.pingan.education.ui.mvp.BasePresenter;
import com.pingan.education.ui.mvp.BaseView;

import java.util.List;

public interface UrgeStudentContract {
    interface View extends BaseView {
        void initViews();
        /**
         * Receives the students returned by the list API for display in the grid.
         */
        void updateUI(List<UnCorrectStudentListApi.StuEntity> list);
    }

    interface Presenter extends BasePresenter {

    }
}
