package com.pingan.education.portal.userinfo;

/**
 * Refreshes the signed-in user's info. The view is a Dialog, so it is not a BaseView.
 */
public interface UserInfoConstract {

    interface View {
        void onGetUserInfoComp(boolean success);
    }
}
