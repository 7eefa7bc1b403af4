package com.pingan.education.core.event;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/** One subscription to an event bus; the caller hands it to its CompositeDisposable. */
public class EventSubscription {

    private final Disposable mDisposable;

    public EventSubscription(Disposable disposable) {
        mDisposable = disposable;
    }

    public void addToCompositeDisposable(CompositeDisposable compositeDisposable) {
        compositeDisposable.add(mDisposable);
    }
}
