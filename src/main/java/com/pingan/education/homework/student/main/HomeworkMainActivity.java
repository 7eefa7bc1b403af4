/*
 * Hosts the student homework home. It adds HomeworkFragment to the content container only on first
 * creation and offers a main-looper Handler. Every message or callback still queued on that
 * Handler is removed when the activity is destroyed.
 */
package com.pingan.education.homework.student.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pingan.education.homework.R;
import com.pingan.education.homework.student.main.homework.HomeworkFragment;
import com.pingan.education.ui.activity.BaseActivity;

/**
 * The student's homework home; hosts {@link HomeworkFragment}.
 */
@Route(path = "/student_homework/homework/HomeworkMainActivity")
public class HomeworkMainActivity extends BaseActivity {

    /**
     * Bound to the main looper, so anything posted through getHandler runs on the UI thread
     * whichever thread posts it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected int getContentViewId() {
        return R.layout.homework_main_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the FragmentManager restores the fragment itself; adding it again would
        // stack a second HomeworkFragment in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.homework_main_content, new HomeworkFragment())
                    .commit();
        }
    }

    public Handler getHandler() {
        return mHandler;
    }

    @Override
    protected void onDestroy() {
        // Clears every pending callback and message (a null token matches all of them), so none
        // runs against a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
