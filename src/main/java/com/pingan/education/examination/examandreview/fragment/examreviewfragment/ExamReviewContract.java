/*
 * Declares nested View and Presenter interfaces that extend the base MVP types and add no methods.
 */
package com.pingan.education.examination.examandreview.fragment.examreviewfragment;

import com.pingan.education.ui.mvp.BasePresenter;
import com.pingan.education.ui.mvp.BaseView;

public interface ExamReviewContract {
    interface View extends BaseView {
    }

    interface Presenter extends BasePresenter {
    }
}
