package com.pingan.education.portal.password.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.pingan.education.portal.R;
import com.pingan.education.ui.activity.BaseActivity;

/**
 * Tells that the password was reset; the button goes back to sign in with the new one.
 */
public class PwResetSuccActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.tbtn_back_login).setOnClickListener(v -> finish());
    }

    @Override
    protected int getContentViewId() {
        return R.layout.login_pwreset_succ_activity;
    }
}
