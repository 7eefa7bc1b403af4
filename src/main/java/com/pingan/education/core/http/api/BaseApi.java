/*
 * Gives each request class its plumbing. A subclass implements build to return a Flowable, and
 * execute or executeWithLifecycle hands that Flowable to ApiExecutor for threading and error
 * mapping. createApi returns Retrofit services from HttpCore, built either on the shared Retrofit
 * or on a given client. Request parameters are read by reflection from annotated fields and can be
 * sent as a JSON body or as multipart text parts. A header value with the client type and a
 * timestamp, plus the stored token, can go alongside them.
 */
package com.pingan.education.core.http.api;

import com.google.gson.Gson;
import com.pingan.education.core.http.core.HttpCore;
import com.pingan.education.core.http.core.HttpDataSource;
import com.pingan.education.core.http.core.annotation.ApiParam;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * One request. A subclass declares its parameters as {@link ApiParam} fields and builds its
 * Flowable through a Retrofit interface in {@link #build()}.
 */
public abstract class BaseApi<T> {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
    private static final Gson GSON = new Gson();

    public abstract Flowable<T> build();

    public Disposable execute(ApiSubscriber<T> subscriber) {
        // build runs anew on each call, so each execute sends a fresh request.
        return ApiExecutor.execute(build(), subscriber);
    }

    public Disposable executeWithLifecycle(ApiSubscriber<T> subscriber, LifecycleTransformer<T> transformer) {
        return ApiExecutor.executeWithLifecycle(build(), subscriber, transformer);
    }

    protected <S> S createApi(Class<S> service) {
        return HttpCore.getInstance().getRetrofit().create(service);
    }

    protected <S> S createApi(Class<S> service, OkHttpClient client) {
        return HttpCore.getInstance().createRetrofit(client).create(service);
    }

    /** Common client information, sent as the value of the one header "headerMap". */
    protected String getHeaderMap() {
        Map<String, String> header = new LinkedHashMap<>();
        header.put("clientType", HttpDataSource.getInstance().getClientType());
        // The time is read at each call, so each request carries the moment its header was built.
        header.put("timestamp", String.valueOf(System.currentTimeMillis()));
        return GSON.toJson(header);
    }

    protected String getToken() {
        return HttpDataSource.getInstance().getToken();
    }

    protected String getUrl(String host, String path) {
        // Plain concatenation with no slash handling: a host ending in "/" needs a path without a
        // leading one.
        return host + path;
    }

    /** The {@link ApiParam} fields of this request by name; fields holding null are left out. */
    protected Map<String, Object> getRequestMap() {
        List<Class<?>> classes = new ArrayList<>();
        // Walks from this class up to, but not including, BaseApi, inserting each class at the
        // front. The list therefore runs from the class just below BaseApi down to this class, and
        // the superclass fields come first in the map.
        for (Class<?> c = getClass(); c != null && c != BaseApi.class; c = c.getSuperclass()) {
            classes.add(0, c);
        }
        Map<String, Object> map = new LinkedHashMap<>();
        for (Class<?> c : classes) {
            for (Field field : c.getDeclaredFields()) {
                if (!field.isAnnotationPresent(ApiParam.class) || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(this);
                    if (value != null) {
                        // If a subclass redeclares a parameter name, put replaces the earlier
                        // value but keeps its first position, so the subclass's value is sent.
                        map.put(field.getName(), value);
                    }
                } catch (IllegalAccessException e) {
                    // An access failure is rethrown unchecked, so a request is never built with a
                    // parameter silently missing.
                    throw new IllegalStateException(e);
                }
            }
        }
        return map;
    }

    /** The parameters as a JSON body. */
    protected RequestBody getJsonBody() {
        return RequestBody.create(JSON, GSON.toJson(getRequestMap()));
    }

    /** The parameters as multipart text parts. */
    protected Map<String, RequestBody> getRequestBodyMap() {
        Map<String, RequestBody> parts = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : getRequestMap().entrySet()) {
            // Each value becomes its String.valueOf text; for example, an Integer 3 is sent as
            // "3".
            parts.put(entry.getKey(), RequestBody.create(TEXT, String.valueOf(entry.getValue())));
        }
        return parts;
    }
}
