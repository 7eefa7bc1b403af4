/*
 * Ties the class report list screen to its presenter through the shared list base interfaces, and
 * adds no methods of its own.
 */
package com.pingan.education.classroom.classreport.report.main;

import com.pingan.education.ui.mvp.BaseListPresenter;
import com.pingan.education.ui.mvp.BaseListView;

public interface ClassReportMainContract {

    interface View<T> extends BaseListView<T> {
    }

    interface Presenter extends BaseListPresenter {
    }
}
