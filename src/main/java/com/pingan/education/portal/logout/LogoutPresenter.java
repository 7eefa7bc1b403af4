/*
 * Logs the user out by routing to the login screen and then closing the activities that
 * ActivityUtils tracks. A forced logout does this at once. A normal one first shows a confirmation
 * dialog over the top activity, calls the server logout, and runs the same routing step only when
 * that call delivers a result. The dialog is kept in a field so that a repeat request is ignored
 * while it shows, and so that dismissDialog can close it.
 */
package com.pingan.education.portal.logout;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.log.ELog;
import com.pingan.education.portal.PortalManager;
import com.pingan.education.portal.R;
import com.pingan.education.ui.activity.BaseActivity;
import com.pingan.education.ui.dialog.EDialog;
import com.pingan.education.user.UserCenter;
import com.pingan.education.user.data.entity.LoginInfo;

public class LogoutPresenter {
    private static final String TAG = "tag_portal" + LogoutPresenter.class.getSimpleName();

    /**
     * Runs only once navigation to the login screen has arrived, so the activities are closed
     * after the login screen is started rather than before it.
     */
    private NavigationCallback mCallBack = new NavCallback() {
        @Override
        public void onArrival(Postcard postcard) {
            ActivityUtils.finishAllActivities();
        }
    };
    /**
     * Holds the most recently built confirmation dialog; it stays null until the first non-forced
     * logout reaches the builder.
     */
    private EDialog mEDialog;

    public void logout(boolean isForce) {
        ELog.i(TAG, "logout(), isForce = " + isForce);
        // A forced logout skips both the dialog and the server call.
        if (isForce) {
            doLogout();
        } else {
            // Returns early so that repeated requests cannot stack a second dialog over one that
            // is still showing.
            if (mEDialog != null && mEDialog.isShowing()) {
                return;
            }
            Activity activity = ActivityUtils.getTopActivity();
            // The dialog needs a live BaseActivity for its showLoading and hideLoading calls; if
            // the top activity is not one, a non-forced request does nothing.
            if (activity != null && !activity.isFinishing() && activity instanceof BaseActivity) {
                final BaseActivity baseActivity = (BaseActivity) activity;
                EDialog.Builder builder = new EDialog.Builder(activity);
                builder.style(EDialog.Style.STANDARD)
                        .positiveText(R.string.confirm)
                        .onPositive(new EDialog.Callback() {
                            @Override
                            public void onClick() {
                                baseActivity.showLoading();
                                // doLogout runs only in onNext; if the call fails, onError ends
                                // the loading state and the user stays on the current screen.
                                UserCenter.logout().subscribe(new ApiSubscriber<LoginInfo>() {
                                    @Override
                                    public void onNext(LoginInfo loginInfo) {
                                        LogoutPresenter.this.doLogout();
                                        baseActivity.hideLoading();
                                    }

                                    @Override
                                    public void onError(Throwable t) {
                                        baseActivity.hideLoading();
                                    }
                                });
                            }
                        });
                builder.title(R.string.logout_exit_confirm_title);
                builder.negativeText(R.string.cancel);
                builder.onNegative(null);
                mEDialog = builder.build();
                mEDialog.show();
            }
        }
    }

    /**
     * 退出登录
     */
    public void doLogout() {
        ELog.i(TAG, "doLogout()");
        // Navigates from the application context held by PortalManager, so the routing does not
        // depend on any particular activity still being alive.
        Context context = PortalManager.getInstance().getAppContext();
        ARouter.getInstance().build("/portal/login/activity/LoginActivity").navigation(context, mCallBack);
    }

    /**
     * Does nothing when no dialog has been built yet.
     */
    public void dismissDialog() {
        if (mEDialog != null) {
            mEDialog.dismiss();
        }
    }
}
