/*
 * Implements every page callback as a no-op, so a listener can override only the events it needs.
 */
package com.pingan.education.webview.core;

import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Page listener that does nothing; override what you need.
 */
public class SimpleOnPageListener implements EWebView.OnPageListener {
    @Override
    public void onLocalJSInject() {
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
    }

    /**
     * Leaving this empty still refuses the certificate, since EWebView cancels the handler after
     * this call.
     */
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
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        // False reports the file chooser as not handled.
        return false;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        // False makes EWebView let the web view load the URL itself.
        return false;
    }
}
