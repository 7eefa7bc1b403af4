/*
 * Declares the view and presenter roles for the assignment tab; neither adds methods to its base.
 */
package com.pingan.education.homework.teacher.teacherhomework.assignment;

import com.pingan.education.ui.mvp.BasePresenter;
import com.pingan.education.ui.mvp.BaseView;

public interface AssignmentContract {

    interface View extends BaseView {

    }

    interface Presenter extends BasePresenter {

    }
}
