/*
 * Hosts a web page under a title bar. The from_PK extra chooses the title, and the resource_url
 * extra gives the page URL. A close task raised by the page finishes the activity. The web view is
 * set up after super.onCreate, which the findViewById calls depend on, and it is destroyed before
 * super.onDestroy.
 */
package com.pingan.education.student.preclass.webview;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pingan.education.student.preclass.R;
import com.pingan.education.ui.activity.BaseActivity;
import com.pingan.education.ui.titlebar.CommonTitleBar;
import com.pingan.education.webview.EWebViewEngine;
import com.pingan.education.webview.core.EWebView;
import com.pingan.education.webview.core.data.ParamsIn;
import com.pingan.education.webview.core.data.ParamsOut;
import com.pingan.education.webview.core.data.TaskReq;
import com.pingan.education.webview.core.util.OnTaskCallBack;
import com.pingan.education.webview.task.webview.CloseWebViewTask;

import io.reactivex.subjects.PublishSubject;

/**
 * A pre-class web page, e.g. the PK page ("from_PK"), loaded from "resource_url".
 */
@Route(path = "/student_preclass/webview/PreclassWebViewActivity", name = "")
public class PreclassWebViewActivity extends BaseActivity {
    private EWebView mWebView;

    @Override
    protected int getContentViewId() {
        return R.layout.student_preclass_webview_activity;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonTitleBar titleBar = findViewById(R.id.preclass_web_title_bar);
        // A missing from_PK extra counts as false and shows the general web title.
        titleBar.getCenterTextView().setText(getIntent().getBooleanExtra("from_PK", false)
                ? R.string.student_preclass_pk_title : R.string.student_preclass_web_title);
        mWebView = EWebViewEngine.getInstance().createWebView(this);
        mWebView.attachBaseView(this);
        ((FrameLayout) findViewById(R.id.preclass_web_layout)).addView(mWebView.getWebView());
        // Registered before loadUrl, so the handler is in place before the page starts. The task's
        // subject is completed with no output before the activity finishes.
        mWebView.registerTask(CloseWebViewTask.class, new OnTaskCallBack<TaskReq<ParamsIn>, ParamsOut>() {
            @Override
            public void onReceive(TaskReq<ParamsIn> req, PublishSubject<ParamsOut> subject) {
                subject.onComplete();
                finish();
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("resource_url"));
    }

    @Override
    protected void onDestroy() {
        // mWebView stays null if onCreate ends before the web view is created, so destroy is
        // guarded.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
