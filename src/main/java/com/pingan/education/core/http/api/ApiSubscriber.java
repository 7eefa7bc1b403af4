package com.pingan.education.core.http.api;

import io.reactivex.subscribers.DisposableSubscriber;

/** Receives the reply of one request; a failed envelope arrives in onNext, transport or HTTP failures in onError. */
public abstract class ApiSubscriber<T> extends DisposableSubscriber<T> {

    @Override
    public abstract void onNext(T t);

    @Override
    public abstract void onError(Throwable t);

    @Override
    public void onComplete() {
    }
}
