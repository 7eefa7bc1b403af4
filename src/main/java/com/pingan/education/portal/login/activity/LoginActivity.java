/*
 * Drives the sign-in form. A tap clears the message and passes the trimmed account and the raw
 * password to LoginPresenter, which calls back onLoginSucc or onLoginFailed. On success it opens
 * the home route, adds the new password route on top when the server requires it, and finishes
 * itself. Failure shows the message both in the form and as a toast.
 */
package com.pingan.education.portal.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pingan.education.portal.R;
import com.pingan.education.portal.home.activity.HomeActivity;
import com.pingan.education.portal.password.activity.PwResetActivity;
import com.pingan.education.ui.activity.BaseActivity;
import com.pingan.education.user.data.entity.LoginInfo;

/** The sign-in screen: the launcher, and where logout lands. */
@Route(path = LoginActivity.PATH)
public class LoginActivity extends BaseActivity implements LoginContract.View {

    public static final String PATH = "/portal/login/activity/LoginActivity";
    /**
     * A route string opened only through ARouter. The path is used exactly as it stands.
     */
    static final String PATH_NEW_PASSWORD = "/portal/possword/activity/PwNewActivity";

    private EditText mAccountEt;
    private EditText mPasswordEt;
    private TextView mMessageTv;
    private LoginContract.Presenter mPresenter;

    @Override
    protected int getContentViewId() {
        return R.layout.portal_login_activity;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAccountEt = findViewById(R.id.portal_login_et_account);
        mPasswordEt = findViewById(R.id.portal_login_et_password);
        mMessageTv = findViewById(R.id.portal_login_tv_message);
        Button loginBtn = findViewById(R.id.portal_login_btn_login);
        // The presenter is created before the click listener is set, so a tap always finds it.
        mPresenter = new LoginPresenter(this);
        mPresenter.init();
        loginBtn.setOnClickListener(v -> {
            // Clearing the old message first means a stale error does not sit beside a new
            // attempt.
            mMessageTv.setText("");
            // Only the account is trimmed. A password with leading or trailing spaces is sent as
            // typed.
            mPresenter.login(mAccountEt.getText().toString().trim(), mPasswordEt.getText().toString());
        });
        findViewById(R.id.portal_login_tv_forgot_password).setOnClickListener(
                v -> startActivity(new Intent(this, PwResetActivity.class)));
    }

    @Override
    protected void onDestroy() {
        mPresenter.destroy();
        super.onDestroy();
    }

    @Override
    public void onLoginSucc(LoginInfo loginInfo) {
        // Home is opened first, so the new password screen opened next sits on top of it.
        ARouter.getInstance().build(HomeActivity.PATH).navigation(this);
        // the new password is asked for on top of the home screen, which shows once it is set
        if (loginInfo != null && loginInfo.isNeedModifyPwd()) {
            ARouter.getInstance().build(PATH_NEW_PASSWORD).navigation(this);
        }
        // Finishing removes the sign-in screen from the back stack, so Back from home does not
        // return here.
        finish();
    }

    @Override
    public void onLoginFailed(String message) {
        // The message is kept on the form after the toast disappears.
        mMessageTv.setText(message);
        toastMessage(message, Toast.LENGTH_SHORT);
    }
}
