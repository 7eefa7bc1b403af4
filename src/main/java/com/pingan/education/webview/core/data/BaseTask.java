/*
 * Base for page-callable tasks. The constructor parses the page's raw JSON into the request type
 * given as the first type argument, and getReq exposes the result.
 */
package com.pingan.education.webview.core.data;

import com.google.gson.Gson;
import com.pingan.education.webview.core.EWebView;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A task a page calls by its {@link com.pingan.education.webview.core.annotation.TaskConfig} name.
 * The raw call is parsed into the request type the subclass names.
 */
public abstract class BaseTask<REQ extends TaskReq<? extends ParamsIn>, RESP extends ParamsOut> {

    private static final Gson GSON = new Gson();

    private final EWebView mWebView;
    private final REQ mReq;

    public BaseTask(String rawJson, EWebView webView) {
        mWebView = webView;
        mReq = GSON.fromJson(rawJson, requestType());
    }

    private Type requestType() {
        Class<?> type = getClass();
        // Walks up to the direct subclass of BaseTask, whose declared type arguments hold the
        // request type. For CallNativeTask that is TaskReq<CallNativeTask.Req>, so the request's
        // data parses as Req.
        while (type.getSuperclass() != BaseTask.class) {
            type = type.getSuperclass();
        }
        Type superType = type.getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            return ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
        // A subclass that extends BaseTask without type arguments parses into plain TaskReq.
        return TaskReq.class;
    }

    public REQ getReq() {
        return mReq;
    }

    public EWebView getWebView() {
        return mWebView;
    }
}
