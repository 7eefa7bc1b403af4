/*
 * Pairs a view and a presenter for the statistics screen; neither adds anything to its base type.
 */
package com.pingan.education.homework.teacher.teacherhomework.statistics;

import com.pingan.education.ui.mvp.BasePresenter;
import com.pingan.education.ui.mvp.BaseView;

public interface StatisticsContract {

    interface View extends BaseView {
    }

    interface Presenter extends BasePresenter {
    }
}
