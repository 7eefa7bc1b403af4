/*
 * Empty view and presenter pair for the class review hub; it adds nothing to the base interfaces.
 */
package com.pingan.education.classroom.classreport.classview;

import com.pingan.education.ui.mvp.BasePresenter;
import com.pingan.education.ui.mvp.BaseView;

public interface ClassViewContract {
    interface View extends BaseView {
    }

    interface Presenter extends BasePresenter {
    }
}
