/*
 * Shares homework events between screens through one eager singleton. Each event type has its own
 * serialized PublishSubject. post methods push into that subject, and subscribe methods return an
 * EventSubscription that delivers on the main thread until it is disposed.
 */
package com.pingan.education.homework.student.data.event;

import com.pingan.education.core.event.EventSubscription;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Homework event bus, one stream per event type. Subscribers get only the events posted after they
 * subscribe, on the main thread.
 */
public class EventManager {

    private static final EventManager INSTANCE = new EventManager();

    /**
     * toSerialized lets onNext be called from several threads at once without breaking the
     * subject's ordering rules.
     */
    private final Subject<RefreshCorrectEvent> mRefreshCorrectEvents = PublishSubject.<RefreshCorrectEvent>create().toSerialized();
    private final Subject<CheckReportEvent> mCheckReportEvents = PublishSubject.<CheckReportEvent>create().toSerialized();

    public static EventManager getInstance() {
        return INSTANCE;
    }

    public void postRefreshCorrectEvent(RefreshCorrectEvent event) {
        // Reaches only current subscribers; an event posted while nobody is subscribed is dropped.
        mRefreshCorrectEvents.onNext(event);
    }

    public EventSubscription subscribeRefreshCorrectEvent(Consumer<RefreshCorrectEvent> consumer) {
        // observeOn moves delivery to the main thread whichever thread posted. The subject keeps a
        // reference to the consumer until the wrapped Disposable is disposed.
        return new EventSubscription(mRefreshCorrectEvents.observeOn(AndroidSchedulers.mainThread()).subscribe(consumer));
    }

    public void postCheckReportEvent(CheckReportEvent event) {
        mCheckReportEvents.onNext(event);
    }

    public EventSubscription subscribeCheckReportEvent(Consumer<CheckReportEvent> consumer) {
        // Same delivery rules as for RefreshCorrectEvent, on a separate stream, so a subscriber to
        // one type never sees the other.
        return new EventSubscription(mCheckReportEvents.observeOn(AndroidSchedulers.mainThread()).subscribe(consumer));
    }
}
