package com.pingan.education.ui.mvp.api;

import com.pingan.education.core.http.api.ApiErrorConsumer;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.ui.mvp.BaseView;

/** A subscriber for a view: errors get the central handling (logged, no toast, no view call) first. */
public abstract class CustomApiSubscriber<T> extends ApiSubscriber<T> {

    private final BaseView mView;

    public CustomApiSubscriber(BaseView view) {
        mView = view;
    }

    @Override
    public void onError(Throwable t) {
        ApiErrorConsumer.handle(t);
    }
}
