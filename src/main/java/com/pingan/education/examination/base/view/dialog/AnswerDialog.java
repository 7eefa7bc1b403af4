/*
 * Dialog that shows answer tips for one question in an embedded web view. getAnswer checks the two
 * ids, switches between the empty layout and the web layout, and builds the page URL. initWebView
 * creates the EWebView on first use, registering its listener and tasks, and on later calls only
 * loads the new URL. Two page-side tasks are handled: one closes the dialog and one opens a photo
 * preview. dismiss destroys the web view and clears the field, so the next getAnswer builds a
 * fresh one.
 */
package com.pingan.education.examination.base.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.luck.picture.lib.PictureSelectorManager;
import com.pingan.education.examination.R;
import com.pingan.education.examination.R2;
import com.pingan.education.h5.H5Const;
import com.pingan.education.webview.EWebViewEngine;
import com.pingan.education.webview.core.EWebView;
import com.pingan.education.webview.core.data.ParamsIn;
import com.pingan.education.webview.core.data.ParamsOut;
import com.pingan.education.webview.core.data.TaskReq;
import com.pingan.education.webview.core.util.OnTaskCallBack;
import com.pingan.education.webview.task.media.ShowPicTask;
import com.pingan.education.webview.task.webview.CloseWebViewTask;

import io.reactivex.subjects.PublishSubject;

public class AnswerDialog extends Dialog {

    private static final String TAG = AnswerDialog.class.getSimpleName();

    @BindView(R2.id.fl_layout)
    FrameLayout mWebViewLayout;

    @BindView(R2.id.rl_empty)
    RelativeLayout mEmptyLayout;

    /**
     * Null until the first getAnswer with both ids present, and again after dismiss.
     */
    private EWebView mWebView;

    private LayoutInflater mInflater;
    private Activity mActivity;

    /**
     * The layout is inflated and bound here, so the bound fields exist before getAnswer or
     * showEmpty can be called.
     */
    public AnswerDialog(@NonNull Activity activity) {
        super(activity);
        this.mActivity = activity;
        initView();
    }

    /**
     * init() runs only when a new view is created, because task registration belongs to that
     * instance; a view rebuilt after dismiss gets its tasks registered again.
     */
    private void initWebView(String url) {
        if (null == mWebView) {
            EWebViewEngine.init(mActivity);
            mWebView = EWebViewEngine.getInstance().createWebView(mActivity);
            mWebViewLayout.addView(mWebView.getWebView());
            mWebView.setOnPageListener(onPageListener);
            mWebView.loadUrl(url);
            init();
        } else {
            mWebView.loadUrl(url);
        }
    }

    /**
     * If either id is empty, the empty layout is shown and nothing loads. Example: areaId "12" and
     * questionNo "3" give the H5_PATRIARCH_TEACHER base followed by
     * "/exam/answerTips?areaId=12&questionNo=3".
     */
    public void getAnswer(String areaId, String questionNo) {
        if (TextUtils.isEmpty(areaId) || TextUtils.isEmpty(questionNo)) {
            showEmpty(true);
            return;
        }
        showEmpty(false);
        String url = String.format("%s/exam/answerTips?areaId=%s&questionNo=%s", H5Const.H5_PATRIARCH_TEACHER, areaId, questionNo);
        initWebView(url);
    }

    /**
     * Keeps exactly one of the two layouts visible.
     */
    public void showEmpty(Boolean show) {
        if (show) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mWebViewLayout.setVisibility(View.GONE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mWebViewLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The same centered, wrap-content params go to the window and to setContentView, so the dialog
     * sizes to its content.
     */
    private void initView() {
        mInflater = LayoutInflater.from(mActivity);
        View view = mInflater.inflate(R.layout.exam_review_answer_dialog, null, false);
        ButterKnife.bind(this, view);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setBackgroundDrawableResource(R.drawable.exam_select_subject_dialog_white_bg);
        window.setAttributes(params);
        this.setContentView(view, params);
    }

    /**
     * Releases the web view without dismissing the dialog.
     */
    public void destroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    /**
     * Every page callback is a no-op, and both boolean callbacks return false.
     */
    private EWebView.OnPageListener onPageListener = new EWebView.OnPageListener() {
        @Override
        public void onLocalJSInject() {

        }

        @Override
        public void onReceivedError(int errorCode, String description, String failingUrl) {

        }

        @Override
        public void onReceivedSslError(SslErrorHandler handler, SslError error) {

        }

        @Override
        public void onPageLoadStart() {

        }

        @Override
        public void onPageLoadComplete() {

        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            return false;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {

        }

        @Override
        public boolean shouldOverrideUrlLoading(String url) {
            return false;
        }
    };

    /**
     * Needs mWebView to be non-null. The picture task replies and completes only when the request
     * carries a non-null image list, opening the preview at index 0; otherwise no response is
     * emitted.
     */
    public void init() {
        mWebView.registerTask(CloseWebViewTask.class, new OnTaskCallBack<TaskReq<ParamsIn>, ParamsOut>() {
            @Override
            public void onReceive(TaskReq<ParamsIn> paramsInTaskReq, PublishSubject<ParamsOut> publishSubject) {
                dismiss();
            }
        });
        mWebView.registerTask(ShowPicTask.class, new OnTaskCallBack<TaskReq<ShowPicTask.Req>, ParamsOut>() {
            @Override
            public void onReceive(TaskReq<ShowPicTask.Req> req, PublishSubject<ParamsOut> rsp) {
                if (req.getData().imgs != null) {
                    PictureSelectorManager.getInstance().openHttpPhotoPreview(mActivity, 0, req.getData().imgs);
                    rsp.onNext(new ParamsOut());
                    rsp.onComplete();
                }
            }
        });
    }

    /**
     * Clearing the field after destroy makes the next initWebView create and set up a new view
     * instead of reusing this one.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (null != mWebView) {
            mWebView.destroy();
            mWebView = null;
        }
    }
}
