package com.pingan.education.core.http.api;

import com.pingan.education.core.http.core.exception.ApiException;
import com.pingan.education.core.log.ELog;

import io.reactivex.functions.Consumer;

/** The central handling of request errors: it logs them and never throws. */
public class ApiErrorConsumer {

    private static final String TAG = "ApiErrorConsumer";

    public static final Consumer<Throwable> sErrorConsumer = ApiErrorConsumer::handle;

    public static void handle(Throwable throwable) {
        try {
            if (throwable instanceof ApiException) {
                ApiException e = (ApiException) throwable;
                ELog.e(TAG, "server error " + e.getCode() + ": " + e.getMessage());
            } else {
                ELog.e(TAG, "network error: " + throwable);
            }
        } catch (Throwable ignored) {
            // error handling must not raise another error
        }
    }
}
