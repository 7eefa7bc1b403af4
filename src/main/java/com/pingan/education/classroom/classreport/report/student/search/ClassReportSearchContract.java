/*
 * Ties the class report search screen to its presenter through the shared list base interfaces,
 * and adds no methods of its own.
 */
package com.pingan.education.classroom.classreport.report.student.search;

import com.pingan.education.ui.mvp.BaseListPresenter;
import com.pingan.education.ui.mvp.BaseListView;

public interface ClassReportSearchContract {

    interface View<T> extends BaseListView<T> {
    }

    interface Presenter extends BaseListPresenter {
    }
}
