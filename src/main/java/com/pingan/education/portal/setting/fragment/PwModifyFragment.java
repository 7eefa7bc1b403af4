/*
 * Lets the user change a password by entering the old one and the new one twice. Text watchers
 * copy each field into mPwOld, mPwNew and mPwNewAgain and then recompute whether the OK button is
 * enabled, which requires all three to be at least 8 characters. Pressing OK compares the two new
 * entries and either shows a mismatch tip or passes old and new to the PwModifyPresenter created
 * in initialize. The presenter reports success back through onModifyPwSucc, which clears the
 * fields. Three check boxes switch each field between masked and plain display, and touching the
 * root layout hides the soft keyboard.
 */
package com.pingan.education.portal.setting.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import com.blankj.utilcode.util.KeyboardUtils;
import com.pingan.education.core.log.ELog;
import com.pingan.education.portal.R;
import com.pingan.education.portal.base.view.SpEditText;
import com.pingan.education.portal.password.activity.PwModifyContract;
import com.pingan.education.portal.password.activity.PwModifyPresenter;
import com.pingan.education.ui.fragment.BaseFragment;

public class PwModifyFragment extends BaseFragment implements PwModifyContract.View {

    private static final String TAG = PwModifyFragment.class.getSimpleName();

    @BindView(R.id.et_new_pw)
    SpEditText mPwNewEt;
    @BindView(R.id.et_new_pw_again)
    SpEditText mPwNewAgainEt;
    @BindView(R.id.et_old_pw)
    SpEditText mPwOldEt;
    @BindView(R.id.iv_show_pw_old)
    CheckBox mPwOldShow;
    @BindView(R.id.iv_show_pw_new)
    CheckBox mPwNewShow;
    @BindView(R.id.iv_show_pw_again)
    CheckBox mPwNewShowAgain;
    @BindView(R.id.tv_error_tip)
    TextView mErrorTipTv;
    @BindView(R.id.btn_ok)
    TextView mOKBtn;

    private PwModifyContract.Presenter mPresenter;

    /**
     * All three stay null until their field first changes, and updateSureBtn treats null as empty.
     */
    private String mPwOld;
    private String mPwNew;
    private String mPwNewAgain;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialize();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.login_pwmodify_fragment;
    }

    private void initialize() {
        // The presenter is created before the fields are set up, so it exists before any click can
        // reach modifyPw.
        initPresenter();

        mPwOldEt.setSpChara(true, "16");
        mPwNewEt.setSpChara(true, "16");
        mPwNewAgainEt.setSpChara(true, "16");

        // At this point all cached strings are still null, so TextUtils.isEmpty is true and OK
        // starts disabled.
        updateSureBtn();

    }

    private void initPresenter() {
        mPresenter = new PwModifyPresenter(this);
        mPresenter.init();
    }

    @OnTextChanged(value = R.id.et_old_pw, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onPwOldChanged(Editable s) {
        // Each watcher stores its field's text and immediately re-evaluates the OK button, so the
        // button state always follows the latest input.
        mPwOld = s.toString();
        updateSureBtn();
    }

    @OnTextChanged(value = R.id.et_new_pw, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onPwNewAChanged(Editable s) {
        mPwNew = s.toString();
        updateSureBtn();
    }

    @OnTextChanged(value = R.id.et_new_pw_again, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onPwNewAgainChanged(Editable s) {
        mPwNewAgain = s.toString();
        updateSureBtn();
    }

    @OnCheckedChanged({R.id.iv_show_pw_old})
    public void onShowOldPwCheckedChanged(boolean isChecked) {
        ELog.i(TAG, "isChecked = " + isChecked);
        if (isChecked) {
            mPwOldEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // getActivity() must be non-null here, which holds while the fragment is attached and
            // its toggles can be tapped.
            mPwOldShow.setButtonDrawable(getActivity().getDrawable(R.drawable.login_eyes_open));
        } else {
            mPwOldEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mPwOldShow.setButtonDrawable(getActivity().getDrawable(R.drawable.login_eyes_close));
        }
    }

    @OnCheckedChanged({R.id.iv_show_pw_new})
    public void onShowNewPwCheckedChanged(boolean isChecked) {
        ELog.i(TAG, "isChecked = " + isChecked);
        if (isChecked) {
            mPwNewEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mPwNewShow.setButtonDrawable(getActivity().getDrawable(R.drawable.login_eyes_open));
        } else {
            mPwNewEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mPwNewShow.setButtonDrawable(getActivity().getDrawable(R.drawable.login_eyes_close));
        }
    }

    @OnCheckedChanged({R.id.iv_show_pw_again})
    public void onShowAgainPwCheckedChanged(boolean isChecked) {
        ELog.i(TAG, "isChecked = " + isChecked);
        if (isChecked) {
            mPwNewAgainEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mPwNewShowAgain.setButtonDrawable(getActivity().getDrawable(R.drawable.login_eyes_open));
        } else {
            mPwNewAgainEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mPwNewShowAgain.setButtonDrawable(getActivity().getDrawable(R.drawable.login_eyes_close));
        }
    }

    private void updateSureBtn() {
        // Length is counted in chars. For example, an old password "abc12345" (8) and new
        // "abcdefgh" (8) with a repeat of "abcdefg" (7) leave the button disabled until an eighth
        // character is typed.
        boolean isEnable = !TextUtils.isEmpty(mPwNew) && mPwNew.length() >= 8
                && !TextUtils.isEmpty(mPwNewAgain) && mPwNewAgain.length() >= 8
                && !TextUtils.isEmpty(mPwOld) && mPwOld.length() >= 8;
        mOKBtn.setEnabled(isEnable);
    }

    @OnClick({R.id.btn_ok})
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.btn_ok) {
            // OK can only be clicked while enabled, which implies mPwNew is non-empty, so equals
            // is called on a non-null string. "abcdefgh" against "abcdefgi" shows the tip and
            // sends nothing.
            if (!mPwNew.equals(mPwNewAgain)) {
                mErrorTipTv.setText(R.string.student_modify_pw_new_not_equal_new_again);
            } else {
                mPresenter.modifyPw(mPwOld, mPwNew);
                // The tip is cleared once the request is handed off; the result arrives later
                // through onModifyPwSucc.
                mErrorTipTv.setText("");
            }
        }
    }

    @OnTouch({R.id.ll_pw_modify_root})
    public boolean onTouch() {
        // Returning false leaves the touch unconsumed, so the layout's normal touch handling still
        // runs after the keyboard is hidden.
        KeyboardUtils.hideSoftInput(getActivity());
        return false;
    }

    @Override
    public void onModifyPwSucc() {
        // Setting empty text fires the watchers, which resets the cached strings to "" and
        // disables OK again.
        mPwNewEt.setText("");
        mPwOldEt.setText("");
        mPwNewAgainEt.setText("");

        toastMessage(getString(R.string.student_modify_pw_success), 0);
        KeyboardUtils.hideSoftInput(getActivity());
    }

}
