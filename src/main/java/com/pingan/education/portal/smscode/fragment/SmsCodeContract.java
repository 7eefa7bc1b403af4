package com.pingan.education.portal.smscode.fragment;

public interface SmsCodeContract {

    /** The screen holding the SMS fragment: told when phone and code are ready, and when to scroll. */
    interface BtnUpdateListener {
        void updateBtn(boolean enable);

        void scroll(int keyboardHeight);
    }
}
