/*
 * MVP pair for setting a new password: the presenter submits it, and the view hears when it is
 * accepted.
 */
package com.pingan.education.portal.password.activity;

import com.pingan.education.ui.mvp.BasePresenter;
import com.pingan.education.ui.mvp.BaseView;

public interface PwNewContract {

    interface View extends BaseView {
        void onSetPwSucc();
    }

    interface Presenter extends BasePresenter {
        void setNewPw(String password);
    }
}
