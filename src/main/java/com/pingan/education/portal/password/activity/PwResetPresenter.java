/*
 * Sends phone, SMS code and new password through ResetPwApi and, in both callbacks, ends with
 * onResetComp carrying a success flag and a message. A refused reset or a failed call is toasted
 * before that callback. isPasswordValid is a local length check that makes no server call.
 */
package com.pingan.education.portal.password.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.portal.R;
import com.pingan.education.portal.data.api.ResetPwApi;

/**
 * Resets the password with the phone and the SMS code sent to it.
 */
public class PwResetPresenter implements PwResetContract.Presenter {

    /** The same rule as the other password screens: at least 8 characters. */
    private static final int MIN_PASSWORD_LENGTH = 8;

    private final PwResetContract.View mView;

    public PwResetPresenter(PwResetContract.View view) {
        mView = view;
    }

    @Override
    public void init() {
    }

    @Override
    public void pwReset(String phone, String smsCode, String password) {
        mView.showLoading();
        ApiExecutor.executeWithLifecycle(new ResetPwApi(phone, smsCode, password).build(), new ApiSubscriber<GenericResp<Object>>() {
            @Override
            public void onNext(GenericResp<Object> resp) {
                mView.hideLoading();
                if (!resp.isSuccess()) {
                    mView.toastMessage(resp.getMessage(), Toast.LENGTH_SHORT);
                }
                // Called on success too; on refusal the view gets the same message that was just
                // toasted.
                mView.onResetComp(resp.isSuccess(), resp.getMessage());
            }

            @Override
            public void onError(Throwable t) {
                mView.hideLoading();
                mView.toastMessage(R.string.portal_network_error, Toast.LENGTH_SHORT);
                // The message here is the exception's own text, which can be null, not the toasted
                // string.
                mView.onResetComp(false, t.getMessage());
            }
        }, mView.bindUntilDestroy());
    }

    @Override
    public boolean isPasswordValid(String password) {
        // Null or empty fails; otherwise 'abcdefgh' (8 chars) passes and 'abcdefg' (7) fails.
        return !TextUtils.isEmpty(password) && password.length() >= MIN_PASSWORD_LENGTH;
    }

    @Override
    public void destroy() {
    }
}
