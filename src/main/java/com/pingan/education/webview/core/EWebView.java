/*
 * Wraps an Android WebView so page script can run registered native tasks and receive their
 * answers. Bridge calls are posted to the main thread and passed to dispatch. dispatch checks the
 * page's origin, builds the task by reflection from the map that registerTask fills, and hands the
 * request, with a fresh subject, to the task's callback. Answers on that subject become script
 * that send runs in the page. The client classes inject the page script after each load, reset the
 * back-handler flag and forward page events to the optional listener; after destroy, dispatch and
 * send do nothing.
 */
package com.pingan.education.webview.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pingan.education.core.log.ELog;
import com.pingan.education.ui.mvp.BaseView;
import com.pingan.education.webview.core.annotation.TaskConfig;
import com.pingan.education.webview.core.data.BaseTask;
import com.pingan.education.webview.core.data.ParamsIn;
import com.pingan.education.webview.core.data.ParamsOut;
import com.pingan.education.webview.core.data.TaskReq;
import com.pingan.education.webview.core.util.OnTaskCallBack;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

/**
 * A web view whose pages call native tasks by name.
 * <p>
 * A page calls {@code EducationNative.invoke(json)} with {@code {"name", "callbackId", "data"}};
 * the task registered under that name gets the parsed request on the main thread, and each answer
 * it puts on its subject reaches the page as {@code ENative._receive(callbackId, answer)}
 * ({@code _complete} / {@code _error} at the end). The script injected after each page load
 * offers {@code ENative.call(name, data, onAnswer)} and {@code ENative.onBack(handler)}. Calls
 * from a page outside the origin last given to {@link #loadUrl(String)} are dropped.
 */
public class EWebView {

    private static final String TAG = "EWebView";
    public static final String BRIDGE_NAME = "EducationNative";
    /**
     * Defines window.ENative once per page and returns early if it already exists. call numbers
     * ids as cb1, cb2 and so on, and keeps onAnswer under its id until _complete or _error removes
     * it. The id is sent even when no onAnswer is given. ENativeReady fires only when the object
     * was newly created.
     */
    private static final String BRIDGE_JS = "(function(){if(window.ENative){return;}"
            + "var callbacks={},seq=0,backHandler=null;"
            + "window.ENative={"
            + "call:function(name,data,onAnswer){var id='cb'+(++seq);if(onAnswer){callbacks[id]=onAnswer;}"
            + BRIDGE_NAME + ".invoke(JSON.stringify({name:name,callbackId:id,data:data||{}}));return id;},"
            + "onBack:function(handler){backHandler=handler;" + BRIDGE_NAME + ".setBackHandler(!!handler);},"
            + "_back:function(){if(backHandler){backHandler();}},"
            + "_receive:function(id,answer){var cb=callbacks[id];if(cb){cb(answer);}},"
            + "_complete:function(id){delete callbacks[id];},"
            + "_error:function(id,message){var cb=callbacks[id];delete callbacks[id];if(cb){cb({error:message});}}};"
            + "document.dispatchEvent(new Event('ENativeReady'));})();";

    private static final Gson GSON = new Gson();

    public interface OnPageListener {
        void onLocalJSInject();

        void onReceivedError(int errorCode, String description, String failingUrl);

        void onReceivedSslError(SslErrorHandler handler, SslError error);

        void onPageLoadStart();

        void onPageLoadComplete();

        boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                  WebChromeClient.FileChooserParams fileChooserParams);

        void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture);

        boolean shouldOverrideUrlLoading(String url);
    }

    private final WebView mWebView;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Registration> mTasks = new HashMap<>();
    /**
     * Holds each answer subscription so destroy can end them all at once.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    private OnPageListener mOnPageListener;
    private BaseView mBaseView;
    /**
     * Written by Bridge.setBackHandler on the bridge's thread and read on the main thread, hence
     * volatile. It goes back to false whenever a page starts, is loaded or is reloaded.
     */
    private volatile boolean mPageHandlesBack;
    private boolean mDestroyed;
    /**
     * Origin form of the URL last passed to loadUrl. It is null until then, and while it is null
     * dispatch drops every call.
     */
    private String mTrustedOrigin;

    private static class Registration {
        final Class<? extends BaseTask> taskClass;
        final OnTaskCallBack callback;

        Registration(Class<? extends BaseTask> taskClass, OnTaskCallBack callback) {
            this.taskClass = taskClass;
            this.callback = callback;
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    public EWebView(Activity activity) {
        mWebView = new WebView(activity);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        mWebView.setWebViewClient(new Client());
        mWebView.setWebChromeClient(new ChromeClient());
    }

    public WebView getWebView() {
        return mWebView;
    }

    public void loadUrl(String url) {
        // The new page has not registered a back handler yet.
        mPageHandlesBack = false;
        mTrustedOrigin = originOf(url);
        mWebView.loadUrl(url);
    }

    private static String originOf(String url) {
        if (url == null) {
            return null;
        }
        // The web view reports "file:/a" as "file:///a" and drops a default port, so a missing host
        // counts as "" and a missing port as the scheme's default.
        Uri uri = Uri.parse(url);
        String scheme = String.valueOf(uri.getScheme()).toLowerCase(Locale.ROOT);
        int port = uri.getPort() != -1 ? uri.getPort() : "http".equals(scheme) ? 80 : "https".equals(scheme) ? 443 : -1;
        return (scheme + "://" + (uri.getHost() == null ? "" : uri.getHost()) + ":" + port).toLowerCase(Locale.ROOT);
    }

    public void reload() {
        mPageHandlesBack = false;
        mWebView.reload();
    }

    /**
     * Ends the answers still pending and destroys the web view; later calls do nothing.
     */
    public void destroy() {
        if (mDestroyed) {
            return;
        }
        mDestroyed = true;
        // Ending the subscriptions first stops pending answers from reaching the page, and
        // removing the handler's messages drops bridge calls not yet dispatched.
        mDisposables.clear();
        mMainHandler.removeCallbacksAndMessages(null);
        mTasks.clear();
        if (mWebView.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) mWebView.getParent()).removeView(mWebView);
        }
        mWebView.destroy();
    }

    /**
     * Ties the page's pending answers to the screen's life: they end when it is destroyed.
     */
    public void attachBaseView(BaseView baseView) {
        // Only calls dispatched after this get the binding; answers to earlier calls keep running
        // until they end or destroy is called.
        mBaseView = baseView;
    }

    public void setOnPageListener(OnPageListener listener) {
        mOnPageListener = listener;
    }

    public <Q extends TaskReq<? extends ParamsIn>, P extends ParamsOut> void registerTask(
            Class<? extends BaseTask<Q, P>> taskClass, OnTaskCallBack<Q, P> callback) {
        // Needs @TaskConfig retained at runtime. The (String, EWebView) constructor that dispatch
        // uses is checked only when a page calls the task.
        TaskConfig config = taskClass.getAnnotation(TaskConfig.class);
        if (config == null) {
            ELog.e(TAG, "registerTask(): " + taskClass.getName() + " has no @TaskConfig");
            return;
        }
        mTasks.put(config.name(), new Registration(taskClass, callback));
    }

    /**
     * @return true when the page registered a back handler, which then gets the back press
     */
    public boolean interceptBackPressed() {
        // The script runs later, asynchronously, so true is returned before the page's handler has
        // run.
        if (!mPageHandlesBack) {
            return false;
        }
        mWebView.evaluateJavascript("window.ENative && window.ENative._back();", null);
        return true;
    }

    @SuppressWarnings("unchecked")
    private void dispatch(String rawJson) {
        if (mDestroyed) {
            return;
        }
        // Uses the URL shown now, not the one loaded. After the page navigates to another origin,
        // its calls are dropped until loadUrl is called again.
        String origin = originOf(mWebView.getUrl());
        if (origin == null || !origin.equals(mTrustedOrigin)) {
            ELog.i(TAG, "dispatch(): call from a page outside the loaded origin");
            return;
        }
        String name;
        final String callbackId;
        // A parse failure, a message that is not an object, or a name or id that is an object or
        // array ends the call with only a log entry, because no callback id has been taken yet.
        try {
            JsonObject message = JsonParser.parseString(rawJson).getAsJsonObject();
            name = message.has("name") ? message.get("name").getAsString() : null;
            // A missing or null callbackId is allowed; the task still runs, but send drops all its
            // answers.
            callbackId = message.has("callbackId") && !message.get("callbackId").isJsonNull()
                    ? message.get("callbackId").getAsString() : null;
        } catch (RuntimeException e) {
            ELog.e(TAG, "dispatch(): not a task call: " + rawJson);
            return;
        }
        Registration registration = name == null ? null : mTasks.get(name);
        if (registration == null) {
            ELog.i(TAG, "dispatch(): no task registered under " + name);
            return;
        }
        BaseTask task;
        try {
            // Needs a public constructor taking (String, EWebView). If that constructor is
            // missing, or fails while parsing the request, the page gets the error bad request.
            Constructor<? extends BaseTask> constructor =
                    registration.taskClass.getConstructor(String.class, EWebView.class);
            task = constructor.newInstance(rawJson, this);
        } catch (Exception e) {
            ELog.e(TAG, "dispatch(): cannot make task " + name + ": " + e);
            sendError(callbackId, "bad request");
            return;
        }
        // One subject per call. observeOn moves answers emitted on any thread to the main thread
        // before they touch the web view.
        PublishSubject subject = PublishSubject.create();
        Observable answers = subject.observeOn(AndroidSchedulers.mainThread());
        if (mBaseView != null) {
            answers = answers.compose(mBaseView.bindUntilDestroy());
        }
        // Subscribed before onReceive runs, so answers the callback emits at once are not lost: a
        // PublishSubject does not replay.
        mDisposables.add(answers.subscribe(
                answer -> send(callbackId, "_receive", GSON.toJson(answer)),
                error -> sendError(callbackId, String.valueOf(((Throwable) error).getMessage())),
                () -> send(callbackId, "_complete", null)));
        // The callback ends the call by completing the subject, which sends _complete, or by
        // erroring it, which sends the error's message.
        registration.callback.onReceive(task.getReq(), subject);
    }

    private void sendError(String callbackId, String message) {
        // The message is encoded as a JSON string, so bad request reaches the page as quoted text.
        send(callbackId, "_error", GSON.toJson(message));
    }

    private void send(String callbackId, String function, String argument) {
        if (mDestroyed || callbackId == null) {
            return;
        }
        // The id is JSON-encoded too, so quotes in it stay inside the string. Id cb3 with argument
        // {"a":1} gives window.ENative && window.ENative._receive("cb3",{"a":1}); a null argument,
        // as for _complete, passes the id alone.
        String script = "window.ENative && window.ENative." + function + "(" + GSON.toJson(callbackId)
                + (argument == null ? "" : "," + argument) + ");";
        mWebView.evaluateJavascript(script, null);
    }

    /**
     * Object the page calls (as {@value #BRIDGE_NAME}); calls arrive on a background thread and are
     * handed to the main thread.
     */
    public final class Bridge {
        @JavascriptInterface
        public void invoke(final String json) {
            // dispatch uses the web view and the task map, which belong to the main thread, so the
            // call is posted there.
            mMainHandler.post(() -> dispatch(json));
        }

        @JavascriptInterface
        public void setBackHandler(boolean handlesBack) {
            // The injected script passes !!handler, so setting a falsy handler turns interception
            // off.
            mPageHandlesBack = handlesBack;
        }
    }

    private class Client extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mPageHandlesBack = false;
            if (mOnPageListener != null) {
                mOnPageListener.onPageLoadStart();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Injected after each load; the script's own guard makes a second injection into the
            // same page do nothing.
            view.evaluateJavascript(BRIDGE_JS, null);
            if (mOnPageListener != null) {
                mOnPageListener.onLocalJSInject();
                mOnPageListener.onPageLoadComplete();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Errors in sub-resources such as images are not reported.
            if (request.isForMainFrame() && mOnPageListener != null) {
                mOnPageListener.onReceivedError(error.getErrorCode(), String.valueOf(error.getDescription()),
                        request.getUrl().toString());
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (mOnPageListener != null) {
                mOnPageListener.onReceivedSslError(handler, error);
            }
            // no page may pass a certificate error
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Without a listener, false lets the web view load the URL itself.
            return mOnPageListener != null && mOnPageListener.shouldOverrideUrlLoading(request.getUrl().toString());
        }
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // False tells the web view the chooser is not handled.
            return mOnPageListener != null
                    && mOnPageListener.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }

        /**
         * Called by older web views in place of onShowFileChooser.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            if (mOnPageListener != null) {
                mOnPageListener.openFileChooser(valueCallback, acceptType, capture);
            }
        }
    }
}
