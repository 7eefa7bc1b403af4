/*
 * Resets a password with SMS verification. A SmsCodeFragment collects the phone number and code,
 * and reports through updateBtn whether its inputs are ready. The activity combines that report
 * with the presenter's password check to enable the confirm button, passes all three values to the
 * presenter, and opens PwResetSuccActivity on success. A soft-keyboard listener scrolls the form
 * by the amount the fragment asks for while the keyboard is open, and scrolls back to the top when
 * it closes.
 */
package com.pingan.education.portal.password.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import com.blankj.utilcode.util.KeyboardUtils;
import com.pingan.education.core.log.ELog;
import com.pingan.education.portal.R;
import com.pingan.education.portal.R2;
import com.pingan.education.portal.base.view.SpEditText;
import com.pingan.education.portal.smscode.fragment.SmsCodeContract;
import com.pingan.education.portal.smscode.fragment.SmsCodeFragment;
import com.pingan.education.ui.activity.BaseActivity;
import com.pingan.education.ui.utils.StatusBarUtils;

public class PwResetActivity extends BaseActivity implements PwResetContract.View, SmsCodeContract.BtnUpdateListener {
    private static String TAG = "tag_portal" + PwResetActivity.class.getSimpleName();

    @BindView(R2.id.ab_title_tv)
    TextView mAbTitleTv;
    @BindView(R2.id.et_pwreset_pw)
    SpEditText mPwEt;
    @BindView(R2.id.tbtn_sure)
    TextView mPwResetTbtn;
    @BindView(R2.id.ll_pwreset)
    LinearLayout mPwResetLl;

    private PwResetPresenter mPresenter;
    private String mPassword;
    /**
     * The last readiness state reported by the fragment; it is false until the first updateBtn
     * call.
     */
    private boolean mIsOtherEnable;
    private SmsCodeFragment mSmsCodeFragment;
    /**
     * Screen height in pixels, passed to the fragment when the scroll amount is computed.
     */
    private int mScreenHeight;
    /**
     * Total distance scrolled since the keyboard last opened; it decides whether a scroll back is
     * needed.
     */
    private int mScrollAllHeight = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ELog.i(TAG, "onCreate()...");
        StatusBarUtils.setLightMode(this);
        initialize();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.login_pwreset_activity;
    }

    private void initialize() {

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Read once at start-up; it is not refreshed later.
        mScreenHeight = metric.heightPixels;

        initPresenter();
        initContent();

        // Registered after initContent, so mSmsCodeFragment already exists when the callback
        // fires.
        keepLoginBtnNotOver();

    }


    private void initPresenter() {
        mPresenter = new PwResetPresenter(this);
        mPresenter.init();
    }

    private void initContent() {
        mAbTitleTv.setText(R.string.login_pwreset_ab_title);
        mPwEt.setSpChara(true, "16");

        mSmsCodeFragment = new SmsCodeFragment();
        mSmsCodeFragment.setType(2);
        mSmsCodeFragment.setLoginBtnUpdateListener(this);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_content, mSmsCodeFragment);
        // Added with a plain commit, because this runs during onCreate, before any state is saved.
        fragmentTransaction.commit();
    }

    @OnTextChanged(value = R2.id.et_pwreset_pw, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void passwordAfterTextChanged(Editable s) {
        setPassword(s.toString());
        ELog.i(TAG, "userNameAfterTextChanged");
        // Reuses the fragment's cached readiness, because only the password has changed.
        updateResetBtn(mIsOtherEnable);
    }

    @OnTouch(value = R2.id.ll_pwreset)
    public boolean onTouch() {
        KeyboardUtils.hideSoftInput(this);
        // Returning false lets the touch reach other handlers after the keyboard is hidden.
        return false;
    }

    @OnCheckedChanged(R2.id.iv_show_pw)
    public void onShowPwChecked(boolean isChecked) {
        ELog.i(TAG, "isChecked = " + isChecked);
        if (isChecked) {
            mPwEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mPwEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @OnClick({R2.id.ll_ab_back, R2.id.tbtn_sure})
    public void onPwresetBtnClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_ab_back) {
            finish();
        } else if (id == R.id.tbtn_sure) {
            // The phone number and code are read from the fragment at click time, not cached here.
            mPresenter.pwReset(mSmsCodeFragment.getPhoneNum(), mSmsCodeFragment.getSMSCode(), mPassword);
        }
        // The keyboard is hidden after either button.
        KeyboardUtils.hideSoftInput(this);
    }

    @Override
    public void updateBtn(boolean isEnable) {
        // The state is cached so that later password edits can re-evaluate the button without the
        // fragment.
        mIsOtherEnable = isEnable;
        updateResetBtn(isEnable);
    }

    private void updateResetBtn(boolean isOtherEnable) {
        // Both conditions must hold. For example, a ready fragment with a password the presenter
        // rejects leaves the button disabled.
        mPwResetTbtn.setEnabled(isOtherEnable && mPresenter.isPasswordValid(mPassword));
    }

    @Override
    public void onResetComp(boolean isSucc, String msg) {
        // On failure nothing changes and the user stays on this screen.
        if (isSucc) {
            Intent intent = new Intent(this, PwResetSuccActivity.class);
            startActivity(intent);
            finish();
        }
    }

    public void keepLoginBtnNotOver() {
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                ELog.i(TAG, "height" + height);
                mSmsCodeFragment.setKeyHeight(height);
                // A height of 0 means the keyboard is hidden. The form is scrolled back only if
                // something was scrolled. Example: scroll adds 120, so the total is 120; on hide,
                // scrollTo(0, 0) restores the top.
                if (height == 0) {
                    if (mScrollAllHeight > 0) {
                        mPwResetLl.scrollTo(0, 0);
                    }
                } else {
                    // The total is reset before scrolling, so it counts only this opening of the
                    // keyboard.
                    mScrollAllHeight = 0;
                    scroll(height);
                }
            }
        });
    }

    @Override
    public void scroll(int height) {
        // The amount comes from the fragment, based on the stored screen height; zero or negative
        // results leave the layout where it is.
        int scrollHeight = mSmsCodeFragment.getScrollHeight(mScreenHeight);
        if (scrollHeight > 0) {
            mPwResetLl.scrollBy(0, scrollHeight);
            mScrollAllHeight += scrollHeight;
        }
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, using the window the listener was registered
        // against.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        super.onDestroy();
        ELog.i(TAG, "onDestroy()...");
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

}
