package com.pingan.education.homework.student.utils;

import android.app.Activity;

import com.alibaba.android.arouter.facade.Postcard;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Helpers of the student homework screens.
 */
public class CommonUtils {

    /**
     * Opens the route for a result on the main thread; disposing the result before then cancels it.
     */
    public static Disposable navigation(Postcard postcard, Activity activity, int requestCode) {
        return Observable.just(postcard)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(card -> {
                    if (!activity.isFinishing()) {
                        card.navigation(activity, requestCode);
                    }
                });
    }
}
