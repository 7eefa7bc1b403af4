/*
 * Makes the user choose a new password, and the screen cannot be left with the back key. Two
 * entries, each with a show/hide toggle, feed mPwNew and mPwNewAgain through their text watchers.
 * The confirm button is enabled once both entries hold at least 8 characters. On click the two are
 * compared, and a match is handed to the presenter. The presenter reports success through
 * onSetPwSucc, which shows a toast and closes the screen.
 */
package com.pingan.education.portal.password.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.pingan.education.core.log.ELog;
import com.pingan.education.portal.R;
import com.pingan.education.portal.R2;
import com.pingan.education.portal.base.view.SpEditText;
import com.pingan.education.ui.activity.BaseActivity;

@Route(path = "/portal/possword/activity/PwNewActivity",
        name = "强制修改密码")
public class PwNewActivity extends BaseActivity implements PwNewContract.View {
    private static final String TAG = "tag_portal" + PwNewActivity.class.getSimpleName();
    @BindView(R2.id.et_pw_new)
    SpEditText mPwNewEt;
    @BindView(R2.id.et_pw_new_again)
    SpEditText mPwNewAgainEt;
    @BindView(R2.id.iv_show_pw)
    CheckBox mPwShow;
    @BindView(R2.id.iv_show_pw_again)
    CheckBox mPwShowAgain;
    @BindView(R2.id.btn_pw_new_sure)
    Button mPwSetSure;
    @BindView(R2.id.tv_error_tip)
    TextView mErrorTipTv;
    /**
     * Cached texts of the two entries, updated on every text change; they stay null until the
     * first change.
     */
    private String mPwNew;
    private String mPwNewAgain;
    private PwNewContract.Presenter mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stretches the window to fill the screen in both directions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        initialize();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.login_pwnew_activity;
    }

    @Override
    protected int getLayoutScreenChanged(boolean isLandscape) {
        // Returns the same layout for both orientations; onScreenChanged then restores the typed
        // texts into it.
        return getContentViewId();
    }

    @Override
    protected void onScreenChanged(boolean isLandscape) {
        // Restores both entries from the cached strings after the layout is switched for a screen
        // change. setText goes through the text watchers, so the button state is recomputed as
        // well.
        // The new entries get the same limit as in initialize before their texts come back.
        mPwNewEt.setSpChara(true, "16");
        mPwNewAgainEt.setSpChara(true, "16");
        mPwNewEt.setText(mPwNew);
        mPwNewAgainEt.setText(mPwNewAgain);
    }

    private void initialize() {
        initPresenter();
        // Both entries get setSpChara(true, "16") before any text is typed.
        mPwNewEt.setSpChara(true, "16");
        mPwNewAgainEt.setSpChara(true, "16");
        // Both cached texts are still null here, so the button starts out disabled.
        updateSureBtn();
    }

    private void initPresenter() {
        mPresenter = new PwNewPresenter(this);
        mPresenter.init();
    }

    @OnTextChanged(value = R2.id.et_pw_new, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onPwNewChanged(Editable s) {
        mPwNew = s.toString();
        updateSureBtn();
    }

    @OnTextChanged(value = R2.id.et_pw_new_again, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onPwNewAgainChanged(Editable s) {
        mPwNewAgain = s.toString();
        updateSureBtn();
    }

    @OnCheckedChanged(R2.id.iv_show_pw)
    public void onShowPwCheckedChanged(boolean isChecked) {
        ELog.i(TAG, "isChecked = " + isChecked);
        if (isChecked) {
            mPwNewEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mPwShow.setButtonDrawable(getDrawable(R.drawable.login_eyes_open));
        } else {
            mPwNewEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mPwShow.setButtonDrawable(getDrawable(R.drawable.login_eyes_close));
        }
    }

    @OnCheckedChanged(R2.id.iv_show_pw_again)
    public void onShowPwAgainCheckedChanged(boolean isChecked) {
        ELog.i(TAG, "isChecked = " + isChecked);
        if (isChecked) {
            mPwNewAgainEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mPwShowAgain.setButtonDrawable(getDrawable(R.drawable.login_eyes_open));
        } else {
            mPwNewAgainEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mPwShowAgain.setButtonDrawable(getDrawable(R.drawable.login_eyes_close));
        }
    }

    private void updateSureBtn() {
        // Only lengths are checked here; whether the two match is checked on click. Example:
        // "abcdefgh" and "abcdefg" give false, because 7 is less than 8.
        boolean isEnable = !TextUtils.isEmpty(mPwNew) && mPwNew.length() >= 8
                && !TextUtils.isEmpty(mPwNewAgain) && mPwNewAgain.length() >= 8;
        mPwSetSure.setEnabled(isEnable);
    }

    @OnClick(R2.id.btn_pw_new_sure)
    public void onSureClick() {
        ELog.i(TAG, "onSureClick()");
        KeyboardUtils.hideSoftInput(this);
        // mPwNew is non-null here because the button is enabled only after both texts reached 8
        // characters.
        if (mPwNew.equals(mPwNewAgain)) {
            mPresenter.setNewPw(mPwNew);
            // The error tip is hidden once the request is sent; the outcome arrives later through
            // onSetPwSucc.
            mErrorTipTv.setVisibility(View.GONE);
        } else {
            mErrorTipTv.setText(R.string.student_modify_pw_new_not_equal_new_again);
            mErrorTipTv.setVisibility(View.VISIBLE);
        }
    }

    @OnTouch(R2.id.ll_pw_new_root)
    public boolean onTouch() {
        KeyboardUtils.hideSoftInput(this);
        // Returning false lets the touch continue on to other handlers after the keyboard is
        // hidden.
        return false;
    }

    @Override
    public void onSetPwSucc() {
        toastMessage(R.string.student_login_set_new_pw_success, 0);
        finish();
    }

    private boolean isPwValid(String pw) {
        return !(TextUtils.isEmpty(pw) || pw.length() < 8);

    }

    /**
     * super is not called, so pressing back only hides the keyboard and never finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        // 强制修改密码，不能返回
        KeyboardUtils.hideSoftInput(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the presenter was never created.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

}
