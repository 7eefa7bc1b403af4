package com.pingan.education.ui.utils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Observable;

/**
 * Rx streams of a quick adapter's events.
 */
public final class RxQuickAdapter {

    private RxQuickAdapter() {
    }

    /**
     * Emits the data position of each row click. Takes the adapter's item click listener while
     * subscribed (one subscriber per adapter) and clears it on dispose.
     */
    public static Observable<Integer> onItemClicks(final BaseQuickAdapter<?, ?> adapter) {
        return Observable.create(emitter -> {
            adapter.setOnItemClickListener((quickAdapter, view, position) -> {
                if (!emitter.isDisposed()) {
                    emitter.onNext(position);
                }
            });
            emitter.setCancellable(() -> adapter.setOnItemClickListener(null));
        });
    }
}
