/*
 * Pairs a view that can load a URL into its page with a presenter that loads the question's data
 * from the screen's routed ids and layer.
 */
package com.pingan.education.homework.teacher.subject;

import com.pingan.education.ui.mvp.BasePresenter;
import com.pingan.education.ui.mvp.BaseView;

public interface SubjectDetailContract {
    public interface View extends BaseView {

        void loadWebByUrl(String url);
    }

    public interface Presenter extends BasePresenter {

        /**
         * Arguments follow the order in which the activity passes its routed fields.
         */
        void loadData(String classId, String homeworkId, String questionId, String studentId, int reviewStatus, int type, String layeredId, String layeredName);
    }
}
