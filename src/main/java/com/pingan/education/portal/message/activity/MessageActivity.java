/*
 * Hosts a MessageFragment in a landscape-only screen that is opened through the "/push/message"
 * route, and returns RESULT_OK to its caller when the user backs out.
 */
package com.pingan.education.portal.message.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pingan.education.core.log.ELog;
import com.pingan.education.portal.R;
import com.pingan.education.portal.message.fragment.MessageFragment;
import com.pingan.education.ui.activity.BaseActivity;

/**
 * 消息
 */
@Route(path = "/push/message",
       name = "\u6211\u7684\u6d88\u606f")
public class MessageActivity extends BaseActivity {

    private static final String TAG = MessageActivity.class.getSimpleName();

    @Override
    protected int getContentViewId() {
        return R.layout.push_message_main;
    }

    @Override
    protected void onViewCreated(@Nullable Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        initView();
        ELog.i(TAG, "onViewCreated()...");
    }

    private void initView() {
        // commitAllowingStateLoss lets the transaction go through even if the state has already
        // been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new MessageFragment()).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives it.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
