/*
 * Shows one review item's marking page in an embedded web view. A caller starts it through
 * startActivity with a result bean; onCreate then runs initialize. initialize shows a loading
 * indicator, reads the bean to build the page URL, creates the web view, sets a session cookie,
 * loads the URL and finally creates a presenter. The loading indicator is hidden only when the
 * page listener reports a completed load. The title text comes from the same bean, so the bean
 * must be present in the intent.
 */
package com.pingan.education.examination.reviewdetail.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.pingan.education.core.AppConfig;
import com.pingan.education.examination.R;
import com.pingan.education.examination.base.view.widget.ExaminationTitleBar;
import com.pingan.education.examination.reviewmain.activity.ReviewActivity;
import com.pingan.education.examination.reviewmain.data.entity.ExaminationReviewEntity;
import com.pingan.education.ui.activity.BaseActivity;
import com.pingan.education.webview.EWebViewEngine;
import com.pingan.education.webview.core.EWebView;

public class ReviewDetailActivity extends BaseActivity implements ReviewDetailContract.View {
    private static final String TAG = ReviewDetailActivity.class.getSimpleName();
    private ReviewDetailContract.Presenter mPresenter;
    private EWebView mWebView;
    public String url;

    private ExaminationReviewEntity.EntityBean.ResultListBean resultListBean;

    /**
     * The bean goes in under the key "bean", which initIntent reads back with
     * getSerializableExtra, so the entity must travel as a Serializable.
     */
    public static void startActivity(Context context, ExaminationReviewEntity.EntityBean.ResultListBean resultListBean) {
        Intent intent = new Intent(context, ReviewDetailActivity.class);
        intent.putExtra("bean", resultListBean);
        context.startActivity(intent);
    }

    private void initIntent() {
        resultListBean = (ExaminationReviewEntity.EntityBean.ResultListBean) getIntent().getSerializableExtra("bean");
        // The item id and exam type fill the two %s placeholders in order. For example, id 123 and
        // type 2 append "dhtml/item/marking_tk.html?itemId=123&itemType=2&menuid=-1&labelId=0" to
        // the proxy host. Values are not URL-encoded, and a missing bean throws here.
        url = AppConfig.HOST_UNDERSTAND_PROXY + String.format("dhtml/item/marking_tk.html?itemId=%s&itemType=%s&menuid=-1&labelId=0", resultListBean.getId(), resultListBean.getExam_type());
    }

    @BindView(R.id.title_bar)
    ExaminationTitleBar titleBar;
    @BindView(R.id.webview_layout)
    FrameLayout mWebViewLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
        // This runs after initialize, which is what fills resultListBean.
        titleBar.getTitleView().setText(resultListBean.getExam_name());
    }


    @Override
    protected int getContentViewId() {
        return R.layout.examination_review_detail_activity;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    /**
     * The order matters: initIntent must set url before initWebView loads it, and showLoading
     * comes first so the page-complete callback has something to hide.
     */
    private void initialize() {
        showLoading();
        initIntent();
        initWebView();
        initPresenter();
    }

    private void initPresenter() {
        mPresenter = new ReviewDetailPresenter(this);
        mPresenter.init();
    }

    private void initWebView() {
        mWebView = EWebViewEngine.getInstance().createWebView(this);
        mWebView.attachBaseView(this);
        mWebViewLayout.addView(mWebView.getWebView());
        // Mixed-content mode exists only from API 21. Compatibility mode lets an HTTPS page load
        // some HTTP resources.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebView.getWebView().getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // The session id is taken from the static ReviewActivity.COOKIE. It is set for the proxy
        // host before loadUrl so that the first page request carries it.
        String cookieStr = "JSESSIONID" + "=" + ReviewActivity.COOKIE;
        cookieManager.setCookie(AppConfig.HOST_UNDERSTAND_PROXY, cookieStr);
        mWebView.loadUrl(url);
        //设置网页加载结果监听
        mWebView.setOnPageListener(new EWebView.OnPageListener() {
            @Override
            public void onPageLoadStart() {
            }

            @Override
            public void onPageLoadComplete() {
                hideLoading();
            }

            @Override
            public void onLocalJSInject() {
            }

            // Returning false leaves every navigation to the web view itself.
            @Override
            public boolean shouldOverrideUrlLoading(String url) {
                return false;
            }

            @Override
            public void onReceivedError(int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onReceivedSslError(SslErrorHandler handler, SslError error) {
            }

            // Returning false means this listener does not take the file chooser request.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                return false;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String s, String s1) {
            }
        });
    }
}
