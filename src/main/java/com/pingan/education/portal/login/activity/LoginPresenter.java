/*
 * Validates sign-in input and runs LoginApi. Empty fields fail at once without a request.
 * Otherwise loading is shown and the request runs until the view is destroyed. A good reply is
 * stored in UserCenter before the view hears of success. Every path ends in exactly one of
 * onLoginSucc or onLoginFailed, and a request that started always hides the loading first.
 */
package com.pingan.education.portal.login.activity;

import android.text.TextUtils;

import com.pingan.education.core.CoreConfig;
import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.HttpDataSource;
import com.pingan.education.core.log.ELog;
import com.pingan.education.portal.R;
import com.pingan.education.portal.login.data.api.LoginApi;
import com.pingan.education.user.UserCenter;

public class LoginPresenter implements LoginContract.Presenter {

    private static final String TAG = "LoginPresenter";

    private final LoginContract.View mView;

    public LoginPresenter(LoginContract.View view) {
        mView = view;
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void login(String account, String password) {
        // Either field empty stops here. With no loading shown, none needs hiding.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            mView.onLoginFailed(CoreConfig.getContext().getString(R.string.portal_login_empty_field));
            return;
        }
        mView.showLoading();
        // The client type comes from HttpDataSource rather than the view. bindUntilDestroy stops
        // the callbacks once the screen is gone.
        ApiExecutor.executeWithLifecycle(new LoginApi(account, password, HttpDataSource.getInstance().getClientType()).build(),
                new ApiSubscriber<GenericResp<LoginApi.LoginEntity>>() {
                    @Override
                    public void onNext(GenericResp<LoginApi.LoginEntity> resp) {
                        mView.hideLoading();
                        // A successful reply with no body counts as a failure and shows the
                        // server's message.
                        if (resp.isSuccess() && resp.getBody() != null) {
                            // UserCenter is filled before onLoginSucc, because the home screen
                            // reads the user from it as soon as it opens.
                            UserCenter.login(resp.getBody().loginInfo, resp.getBody().userInfo);
                            mView.onLoginSucc(resp.getBody().loginInfo);
                        } else {
                            mView.onLoginFailed(resp.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Transport or parsing errors are logged, and the user sees one generic
                        // network message instead of the cause.
                        ELog.e(TAG, t);
                        mView.hideLoading();
                        mView.onLoginFailed(CoreConfig.getContext().getString(R.string.portal_login_network_error));
                    }
                }, mView.bindUntilDestroy());
    }
}
