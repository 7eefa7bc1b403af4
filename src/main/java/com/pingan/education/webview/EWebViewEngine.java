package com.pingan.education.webview;

import android.app.Activity;
import android.content.Context;
import android.webkit.CookieManager;

import com.pingan.education.webview.core.EWebView;

/**
 * Makes the app's web views.
 */
public class EWebViewEngine {

    private static final EWebViewEngine INSTANCE = new EWebViewEngine();

    private boolean mInitialized;

    private EWebViewEngine() {
    }

    /**
     * Lets the web views keep cookies (the sign-in cookie some pages need). Runs once however
     * often it is called; {@link #createWebView(Activity)} calls it too.
     */
    public static void init(Context context) {
        synchronized (INSTANCE) {
            if (INSTANCE.mInitialized) {
                return;
            }
            INSTANCE.mInitialized = true;
        }
        CookieManager.getInstance().setAcceptCookie(true);
    }

    public static EWebViewEngine getInstance() {
        return INSTANCE;
    }

    public EWebView createWebView(Activity activity) {
        init(activity);
        EWebView webView = new EWebView(activity);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView.getWebView(), true);
        return webView;
    }
}
