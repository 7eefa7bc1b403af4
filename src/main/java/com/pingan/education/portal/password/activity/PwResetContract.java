/*
 * MVP pair for resetting a password with phone and SMS code: the view gets the outcome and a
 * message, and the presenter also checks password length.
 */
package com.pingan.education.portal.password.activity;

import com.pingan.education.ui.mvp.BasePresenter;
import com.pingan.education.ui.mvp.BaseView;

public interface PwResetContract {

    interface View extends BaseView {
        void onResetComp(boolean success, String msg);
    }

    interface Presenter extends BasePresenter {
        void pwReset(String phone, String smsCode, String password);

        boolean isPasswordValid(String password);
    }
}
