/*
 * Groups the empty View and Presenter interfaces that pair the question fragment with its
 * presenter.
 */
package com.pingan.education.examination.questionandarbitration.fragment;

import com.pingan.education.ui.mvp.BasePresenter;
import com.pingan.education.ui.mvp.BaseView;

public class QuestionFragmentContract {

    interface View extends BaseView {

    }

    interface Presenter extends BasePresenter {

    }
}
