/*
 * Opens a question-detail web page for one class, homework, question and student. The routing
 * injector fills the four ids from the Intent, initialize() builds the web view, and the presenter
 * turns the ids into a URL that it passes back through loadWebByUrl. The web view's page listener
 * hides the loading indicator when the page completes or fails. Close requests from the page
 * finish the activity.
 */
package com.pingan.education.homework.teacher.autocheck;

import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.pingan.education.homework.R;
import com.pingan.education.ui.activity.BaseActivity;
import com.pingan.education.webview.EWebViewEngine;
import com.pingan.education.webview.core.EWebView;
import com.pingan.education.webview.core.SimpleOnPageListener;
import com.pingan.education.webview.core.data.ParamsIn;
import com.pingan.education.webview.core.data.ParamsOut;
import com.pingan.education.webview.core.data.TaskReq;
import com.pingan.education.webview.core.util.OnTaskCallBack;
import com.pingan.education.webview.task.webview.CloseAllWebViewTask;
import com.pingan.education.webview.task.webview.CloseWebViewTask;

import io.reactivex.subjects.PublishSubject;

@Route(path = "/teacher_homework/autocheck/AutoCheckActivity")
public class AutoCheckActivity extends BaseActivity implements AutoCheckContract.View {

    private static final String TAG = AutoCheckActivity.class.getSimpleName();

    /**
     * Filled from Intent extras by the generated injector, not by code in this class.
     */
    @Autowired(name = "classId")
    String mClassId;

    @Autowired(name = "homeworkId")
    String mHomeWorkId;

    @Autowired(name = "questionId")
    String mQuestionId;

    @Autowired(name = "studentId")
    String mStudentId;

    /**
     * Bound by the generated view binding; it must be bound before initWebView adds the web view
     * to it.
     */
    @BindView(R.id.wv_layout)
    FrameLayout mWebViewLayout;
    private EWebView mWebView;

    private AutoCheckContract.Presenter mPresenter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.autocheck_activity;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) mPresenter.destroy();
    }

    private void initialize() {
        // The page listener below hides this loading indicator when the page ends or fails.
        showLoading();
        // The web view is created before the presenter because loadData calls loadWebByUrl
        // synchronously, which dereferences mWebView.
        initWebView();
        initPresenter();
        loadData();
    }

    private void initPresenter() {
        mPresenter = new AutoCheckPresenter(this);
        mPresenter.init();
    }

    private void loadData() {
        mPresenter.loadData(mClassId, mHomeWorkId, mQuestionId, mStudentId);

    }

    private void initWebView() {
        mWebView = EWebViewEngine.getInstance().createWebView(this);
        mWebView.attachBaseView(this);
        // The engine's wrapper owns the Android WebView; only that inner view is placed in the
        // layout.
        mWebViewLayout.addView(mWebView.getWebView());
        mWebView.setOnPageListener(new SimpleOnPageListener() {
            @Override
            public void onPageLoadStart() {

            }

            @Override
            public void onLocalJSInject() {

            }

            @Override
            public void onPageLoadComplete() {
                hideLoading();
            }

            @Override
            public void onReceivedSslError(SslErrorHandler handler, SslError error) {
                // SSL and load errors both replace the loading indicator with the common view.
                hideLoading();
                showCommonView();
            }

            @Override
            public void onReceivedError(int errorCode, String description, String failingUrl) {
                hideLoading();
                showCommonView();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning false declines the file chooser request, so this page cannot pick
                // files.
                return false;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {

            }
        });

        // Both close tasks from the page finish only this activity; neither uses the request or
        // replies on the subject.
        mWebView.registerTask(CloseWebViewTask.class, new OnTaskCallBack<TaskReq<ParamsIn>, ParamsOut>() {
            @Override
            public void onReceive(TaskReq<ParamsIn> pTaskReq, PublishSubject<ParamsOut> pPublishSubject) {
                finish();
            }
        });

        mWebView.registerTask(CloseAllWebViewTask.class, new OnTaskCallBack<TaskReq<ParamsIn>, ParamsOut>() {
            @Override
            public void onReceive(TaskReq<ParamsIn> pTaskReq, PublishSubject<ParamsOut> pPublishSubject) {
                finish();
            }
        });
    }

    /**
     * Called by the presenter with the URL it built from the four ids.
     */
    @Override
    public void loadWebByUrl(String url) {
        mWebView.loadUrl(url);
    }

}
