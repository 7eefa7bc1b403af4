/*
 * Declares the view and presenter roles of the review detail screen, adding nothing to their base
 * interfaces.
 */
package com.pingan.education.examination.reviewdetail.activity;

import com.pingan.education.ui.mvp.BasePresenter;
import com.pingan.education.ui.mvp.BaseView;

public interface ReviewDetailContract {
    interface View extends BaseView{
    }

    interface Presenter extends BasePresenter{

    }
}
