package com.pingan.education.portal.login.activity;

import com.pingan.education.ui.mvp.BasePresenter;
import com.pingan.education.ui.mvp.BaseView;
import com.pingan.education.user.data.entity.LoginInfo;

/** The sign-in screen. */
public interface LoginContract {

    interface View extends BaseView {
        /** Signed in; UserCenter holds the user. */
        void onLoginSucc(LoginInfo loginInfo);

        /** Not signed in; the message says why. */
        void onLoginFailed(String message);
    }

    interface Presenter extends BasePresenter {
        void login(String account, String password);
    }
}
