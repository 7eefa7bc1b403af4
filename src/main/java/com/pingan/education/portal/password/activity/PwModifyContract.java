/*
 * MVP pair for changing the password: the presenter sends the old and new password, and the view
 * hears of success.
 */
package com.pingan.education.portal.password.activity;

import com.pingan.education.ui.mvp.BasePresenter;
import com.pingan.education.ui.mvp.BaseView;

public interface PwModifyContract {

    interface View extends BaseView {
        void onModifyPwSucc();
    }

    interface Presenter extends BasePresenter {
        void modifyPw(String oldPw, String newPw);
    }
}
