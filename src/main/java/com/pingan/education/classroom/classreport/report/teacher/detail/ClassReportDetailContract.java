/*
 * Pairs the detail screen's view, which exposes its web view and can close itself, with a
 * presenter adding nothing beyond BasePresenter.
 */
package com.pingan.education.classroom.classreport.report.teacher.detail;

import com.pingan.education.ui.mvp.BasePresenter;
import com.pingan.education.ui.mvp.BaseView;
import com.pingan.education.webview.core.EWebView;

public interface ClassReportDetailContract {
    interface View extends BaseView {
        EWebView getWebView();
        void closeView();
    }
    interface Presenter extends BasePresenter{
    }
}
