/*
 * Fetches the signed-in user's info through ApiExecutor.execute, with no view lifecycle passed.
 * The info is stored in UserCenter only when the reply succeeds with a body, and the view hears
 * success or failure either way. Errors are logged under TAG and reported as failure.
 */
package com.pingan.education.portal.userinfo;

import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.log.ELog;
import com.pingan.education.portal.data.api.GetUserInfoApi;
import com.pingan.education.user.UserCenter;
import com.pingan.education.user.data.entity.UserInfo;

/**
 * Asks the server for the signed-in user's info and keeps it in UserCenter.
 */
public class UserInfoPresenter {
    private static final String TAG = "tag_portal" + UserInfoPresenter.class.getSimpleName();

    private final UserInfoConstract.View mView;

    public UserInfoPresenter(UserInfoConstract.View view) {
        mView = view;
    }

    public void getUserInfo() {
        ApiExecutor.execute(new GetUserInfoApi().build(), new ApiSubscriber<GenericResp<UserInfo>>() {
            @Override
            public void onNext(GenericResp<UserInfo> resp) {
                // A success flag with no body counts as failure, so UserCenter is not overwritten
                // with null.
                boolean success = resp.isSuccess() && resp.getBody() != null;
                if (success) {
                    UserCenter.setUserInfo(resp.getBody());
                }
                // Called after the store, so the view can read the fresh info from UserCenter.
                mView.onGetUserInfoComp(success);
            }

            @Override
            public void onError(Throwable t) {
                ELog.e(TAG, "getUserInfo() " + t);
                mView.onGetUserInfoComp(false);
            }
        });
    }
}
