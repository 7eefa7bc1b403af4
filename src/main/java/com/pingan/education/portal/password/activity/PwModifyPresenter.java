/*
 * Sends the old and new password through ModifyPwApi and reports the result to the view. An
 * accepted change calls onModifyPwSucc. A refused one toasts the server's message, and a failed
 * call toasts a fixed network-error string. The view is held from construction, and init and
 * destroy do nothing.
 */
package com.pingan.education.portal.password.activity;

import android.widget.Toast;

import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.portal.R;
import com.pingan.education.portal.data.api.ModifyPwApi;

/**
 * Changes the password; a wrong old password comes back as the server's message.
 */
public class PwModifyPresenter implements PwModifyContract.Presenter {

    private final PwModifyContract.View mView;

    public PwModifyPresenter(PwModifyContract.View view) {
        mView = view;
    }

    @Override
    public void init() {
    }

    @Override
    public void modifyPw(String oldPw, String newPw) {
        // Matched by hideLoading in both onNext and onError below.
        mView.showLoading();
        ApiExecutor.executeWithLifecycle(new ModifyPwApi(oldPw, newPw).build(), new ApiSubscriber<GenericResp<Object>>() {
            @Override
            public void onNext(GenericResp<Object> resp) {
                mView.hideLoading();
                if (resp.isSuccess()) {
                    mView.onModifyPwSucc();
                } else {
                    mView.toastMessage(resp.getMessage(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable t) {
                mView.hideLoading();
                // A thrown error carries no server text, so a fixed string resource is shown
                // instead.
                mView.toastMessage(R.string.portal_network_error, Toast.LENGTH_SHORT);
            }
        }, mView.bindUntilDestroy());
    }

    @Override
    public void destroy() {
    }
}
