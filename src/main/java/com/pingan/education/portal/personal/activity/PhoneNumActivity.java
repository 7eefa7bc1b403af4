/*
 * Collects a new phone number and its SMS code from an embedded SmsCodeFragment, plus the account
 * password, and submits them through BindPhoneApi. The confirm button is enabled only while the
 * fragment reports a ready phone and code and the password has at least 8 characters. updateBtn
 * and passwordAfterTextChanged each refresh that state. The extra only chooses the title:
 * non-empty means changing, absent or empty means binding. A successful bind toasts and closes the
 * screen.
 */
package com.pingan.education.portal.personal.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.KeyboardUtils;
import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.portal.R;
import com.pingan.education.portal.base.view.SpEditText;
import com.pingan.education.portal.data.api.BindPhoneApi;
import com.pingan.education.portal.smscode.fragment.SmsCodeContract;
import com.pingan.education.portal.smscode.fragment.SmsCodeFragment;
import com.pingan.education.ui.activity.BaseActivity;

/**
 * Binds a phone number, or changes the bound one (extra "phone_change" holds the current number):
 * the new number and its SMS code, and the account password.
 */
public class PhoneNumActivity extends BaseActivity implements SmsCodeContract.BtnUpdateListener {

    public static final String EXTRA_PHONE_CHANGE = "phone_change";

    LinearLayout mPhoneChangeLl;
    TextView mAbTitleTv;
    TextView mPwResetTbtn;
    SpEditText mPwEt;

    private SmsCodeFragment mSmsCodeFragment;
    private boolean mIsSmsReady;
    private String mPassword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String currentPhone = getIntent().getStringExtra(EXTRA_PHONE_CHANGE);
        mAbTitleTv.setText(TextUtils.isEmpty(currentPhone) ? R.string.portal_phone_bind_title : R.string.portal_phone_change_title);
        mPwEt.setSpChara(true, "16");
        mSmsCodeFragment = new SmsCodeFragment();
        // Type 1 makes the fragment request a phone-binding code.
        mSmsCodeFragment.setType(1);
        mSmsCodeFragment.setLoginBtnUpdateListener(this);
        // The fragment is added asynchronously, so its fields do not exist yet; its getters return
        // empty strings until its view is created.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, mSmsCodeFragment).commit();
        // Starts disabled, because neither the SMS flag nor the password is set yet.
        updateSureBtn();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.portal_phone_num_activity;
    }

    boolean onTouch() {
        KeyboardUtils.hideSoftInput(this);
        // Returns false so the touch is not consumed; hiding the keyboard is only a side effect.
        return false;
    }

    void passwordAfterTextChanged(Editable s) {
        // Kept as a String so updateSureBtn and bindPhone read the latest text without going back
        // to the view.
        mPassword = s.toString();
        updateSureBtn();
    }

    void onShowPwChecked(boolean isChecked) {
        // Checked shows the plain text, and unchecked masks it.
        mPwEt.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
    }

    void onPwresetBtnClick(View view) {
        KeyboardUtils.hideSoftInput(this);
        if (view.getId() == R.id.ll_ab_back) {
            finish();
        } else if (view.getId() == R.id.tbtn_sure) {
            bindPhone();
        }
    }

    private void bindPhone() {
        showLoading();
        // Phone and code are read from the fragment at click time, already trimmed.
        ApiExecutor.executeWithLifecycle(new BindPhoneApi(mSmsCodeFragment.getPhoneNum(), mSmsCodeFragment.getSMSCode(), mPassword).build(),
                new ApiSubscriber<GenericResp<Object>>() {
                    @Override
                    public void onNext(GenericResp<Object> resp) {
                        hideLoading();
                        if (resp.isSuccess()) {
                            toastMessage(R.string.portal_phone_bind_success, Toast.LENGTH_SHORT);
                            finish();
                        } else {
                            toastMessage(resp.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        hideLoading();
                        toastMessage(R.string.portal_network_error, Toast.LENGTH_SHORT);
                    }
                }, bindUntilDestroy());
    }

    @Override
    public void updateBtn(boolean enable) {
        // The fragment's verdict is remembered so that a later password edit can re-evaluate the
        // button on its own.
        mIsSmsReady = enable;
        updateSureBtn();
    }

    @Override
    public void scroll(int keyboardHeight) {
    }

    private void updateSureBtn() {
        // Example: with SMS ready, 'abc12345' (8) enables the button, while 'abc1234' (7) or no
        // text disables it. The 8 equals PwResetPresenter's MIN_PASSWORD_LENGTH but is written out
        // separately here.
        mPwResetTbtn.setEnabled(mIsSmsReady && !TextUtils.isEmpty(mPassword) && mPassword.length() >= 8);
    }
}
