package com.pingan.education.core.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/** Timers whose callback runs on the main thread. */
public class RxTimerUtils {

    public interface IRxNext {
        void doNext(Integer number);
    }

    /** Calls next once after the given milliseconds. */
    public static Disposable timer(long millis, IRxNext next) {
        return Observable.timer(millis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(number -> next.doNext(number.intValue()));
    }
}
