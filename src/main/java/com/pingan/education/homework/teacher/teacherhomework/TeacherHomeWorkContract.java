/*
 * Declares the view and presenter roles for the teacher homework screen; neither adds methods to
 * its base.
 */
package com.pingan.education.homework.teacher.teacherhomework;

import com.pingan.education.ui.mvp.BasePresenter;
import com.pingan.education.ui.mvp.BaseView;

public interface TeacherHomeWorkContract {

    interface View extends BaseView {

    }

    interface Presenter extends BasePresenter {

    }
}
