/*
 * Holds the phone and code fields, and sends a code request of the configured type. Once the
 * server accepts, it runs a 60-second countdown on the send button. One TextWatcher on both fields
 * reports readiness to the listener on every edit. The request and countdown live in one
 * CompositeDisposable, which is cleared when the view is destroyed. setType must be called before
 * a code is sent, or mType stays 0.
 */
package com.pingan.education.portal.smscode.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ToastUtils;
import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.portal.R;
import com.pingan.education.portal.data.api.SendSmsCodeApi;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Phone number and SMS code entry with a "send code" button that counts down before it can be
 * used again. The holding screen learns through updateBtn whether both are filled in.
 */
public class SmsCodeFragment extends Fragment {

    private static final int PHONE_LENGTH = 11;
    private static final int COUNT_DOWN_SECONDS = 60;

    private EditText mPhoneEt;
    private EditText mCodeEt;
    private TextView mSendTv;
    private int mType;
    /**
     * Must be in the same units as screen coordinates; 0 means unknown and turns off scrolling in
     * getScrollHeight.
     */
    private int mKeyHeight;
    private SmsCodeContract.BtnUpdateListener mListener;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /** 1 binds a phone, 2 resets the password. */
    public void setType(int type) {
        mType = type;
    }

    public void setLoginBtnUpdateListener(SmsCodeContract.BtnUpdateListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.portal_smscode_fragment, container, false);
        mPhoneEt = view.findViewById(R.id.et_phone);
        mCodeEt = view.findViewById(R.id.et_sms_code);
        mSendTv = view.findViewById(R.id.tv_send_code);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener != null) {
                    // Ready means exactly 11 trimmed phone characters and a non-empty trimmed
                    // code.
                    mListener.updateBtn(isPhoneValid() && getSMSCode().length() > 0);
                }
            }
        };
        mPhoneEt.addTextChangedListener(watcher);
        mCodeEt.addTextChangedListener(watcher);
        mSendTv.setOnClickListener(v -> sendCode());
        return view;
    }

    private boolean isPhoneValid() {
        // Length only: any 11 characters pass, and 10 or 12 fail.
        return getPhoneNum().length() == PHONE_LENGTH;
    }

    private void sendCode() {
        if (!isPhoneValid()) {
            ToastUtils.showShort(R.string.portal_phone_invalid);
            return;
        }
        // Disabled before the request so taps cannot start a second one; both failure paths enable
        // it again, and success hands it to the countdown.
        mSendTv.setEnabled(false);
        // mType is sent as text, so type 1 goes out as "1".
        mDisposables.add(ApiExecutor.execute(new SendSmsCodeApi(getPhoneNum(), String.valueOf(mType)).build(),
                new ApiSubscriber<GenericResp<Object>>() {
                    @Override
                    public void onNext(GenericResp<Object> resp) {
                        if (resp.isSuccess()) {
                            ToastUtils.showShort(R.string.portal_sms_code_sent);
                            countDown();
                        } else {
                            ToastUtils.showShort(resp.getMessage());
                            mSendTv.setEnabled(true);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        ToastUtils.showShort(R.string.portal_network_error);
                        mSendTv.setEnabled(true);
                    }
                }));
    }

    private void countDown() {
        // intervalRange(1, 60, 0, 1 s) emits 1 to 60, the first at once. passed=1 shows 59 left
        // with the button off, and passed=60 gives left=0, which restores the send text and
        // enables the button.
        mDisposables.add(Flowable.intervalRange(1, COUNT_DOWN_SECONDS, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(passed -> {
                    long left = COUNT_DOWN_SECONDS - passed;
                    mSendTv.setText(left > 0 ? getString(R.string.portal_sms_code_wait, left) : getString(R.string.portal_sms_code_send));
                    mSendTv.setEnabled(left == 0);
                }));
    }

    public String getPhoneNum() {
        return mPhoneEt == null ? "" : mPhoneEt.getText().toString().trim();
    }

    public String getSMSCode() {
        return mCodeEt == null ? "" : mCodeEt.getText().toString().trim();
    }

    public void setKeyHeight(int keyHeight) {
        mKeyHeight = keyHeight;
    }

    /** How far the screen must scroll so that the code entry stays above the keyboard. */
    public int getScrollHeight(int screenHeight) {
        // No code field yet, or no known keyboard height, gives no scroll.
        if (mCodeEt == null || mKeyHeight == 0) {
            return 0;
        }
        int[] location = new int[2];
        mCodeEt.getLocationOnScreen(location);
        int bottom = location[1] + mCodeEt.getHeight();
        // Example: screen 1920, keyboard 800 and a code field bottom at 1300 give 1300 - (1920 -
        // 800) = 180; a field already above the keyboard gives 0.
        return Math.max(0, bottom - (screenHeight - mKeyHeight));
    }

    @Override
    public void onDestroyView() {
        // clear cancels a pending request and a running countdown so they cannot touch views that
        // are gone, while the container stays usable if the view is created again.
        mDisposables.clear();
        super.onDestroyView();
    }
}
