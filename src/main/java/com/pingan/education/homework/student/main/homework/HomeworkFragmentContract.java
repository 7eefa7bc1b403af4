package com.pingan.education.homework.student.main.homework;

import com.pingan.education.homework.student.data.api.LatestReadHomework;
import com.pingan.education.homework.student.data.api.UnCompleteHomework;
import com.pingan.education.homework.student.data.api.WrongAssignmentNewTip;
import com.pingan.education.ui.mvp.BasePresenter;
import com.pingan.education.ui.mvp.BaseView;

/**
 * The student homework home: uncompleted homework, recently approved homework and the new
 * wrong-question tip per subject.
 */
public interface HomeworkFragmentContract {
    interface IView extends BaseView {
        void updateLatestReadData(LatestReadHomework.Entity entity);

        void updateUnCompleteHomeworkData(UnCompleteHomework.Entity entity);

        void getErrorSourceAndCountData(WrongAssignmentNewTip.Entity entity, String subjectId);
    }

    interface Presenter extends BasePresenter {
        void requestUnCompletedData();

        void requestLatestReadData();

        /**
         * flag "" asks for the subject's new wrong questions; "OK" reports the tip as shown.
         */
        void requestErrorSourceAndCount(String flag, String subjectId);
    }
}
