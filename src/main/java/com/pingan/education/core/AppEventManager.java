/*
 * A single shared instance owns one subject of CheckSubjectEvent. Posting pushes an event into it,
 * and each subscriber gets its own delivery on the main thread.
 */
package com.pingan.education.core;

import com.pingan.education.core.event.CheckSubjectEvent;
import com.pingan.education.core.event.EventSubscription;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide event bus. Subscribers get only the events posted after they subscribe, on the main
 * thread.
 */
public class AppEventManager {

    private static final AppEventManager INSTANCE = new AppEventManager();

    /**
     * Serialized so that posts from several threads are delivered one at a time.
     */
    private final Subject<CheckSubjectEvent> mCheckSubjectEvents = PublishSubject.<CheckSubjectEvent>create().toSerialized();

    public static AppEventManager getInstance() {
        return INSTANCE;
    }

    public void postCheckSubjectEvent(CheckSubjectEvent event) {
        mCheckSubjectEvents.onNext(event);
    }

    public EventSubscription subscribeCheckSubjectEvent(Consumer<CheckSubjectEvent> consumer) {
        // The caller must add the returned subscription to a CompositeDisposable and dispose it;
        // until then the consumer keeps receiving events.
        return new EventSubscription(mCheckSubjectEvents.observeOn(AndroidSchedulers.mainThread()).subscribe(consumer));
    }
}
