/*
 * Declares the view and presenter roles for the review list without adding members to the base
 * list contracts.
 */
package com.pingan.education.examination.reviewmain.activity;

import com.pingan.education.ui.mvp.BaseListPresenter;
import com.pingan.education.ui.mvp.BaseListView;

public interface ReviewContract {
    interface View<M> extends BaseListView<M> {

    }

    interface Presenter extends BaseListPresenter {

    }
}
