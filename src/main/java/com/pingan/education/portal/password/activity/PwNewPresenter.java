/*
 * Submits one new password through SetNewPwApi, with loading shown until an answer or error
 * arrives. An accepted request calls onSetPwSucc on the view. A refused one toasts the server's
 * message, and a failed call toasts the network-error string. init and destroy are empty.
 */
package com.pingan.education.portal.password.activity;

import android.widget.Toast;

import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.portal.R;
import com.pingan.education.portal.data.api.SetNewPwApi;

/**
 * Sets the new password that the server asks for after sign-in.
 */
public class PwNewPresenter implements PwNewContract.Presenter {

    private final PwNewContract.View mView;

    public PwNewPresenter(PwNewContract.View view) {
        mView = view;
    }

    @Override
    public void init() {
    }

    @Override
    public void setNewPw(String password) {
        mView.showLoading();
        ApiExecutor.executeWithLifecycle(new SetNewPwApi(password).build(), new ApiSubscriber<GenericResp<Object>>() {
            @Override
            public void onNext(GenericResp<Object> resp) {
                mView.hideLoading();
                if (resp.isSuccess()) {
                    mView.onSetPwSucc();
                } else {
                    // A refusal gets no view callback; only the toast tells the user, so the
                    // screen stays as it was.
                    mView.toastMessage(resp.getMessage(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable t) {
                mView.hideLoading();
                // The same fallback as a refusal, but with a fixed string, since a thrown error
                // has no server message.
                mView.toastMessage(R.string.portal_network_error, Toast.LENGTH_SHORT);
            }
        }, mView.bindUntilDestroy());
    }

    @Override
    public void destroy() {
    }
}
