package com.pingan.education.webview.core.util;

import io.reactivex.subjects.PublishSubject;

/**
 * Receives a page's task call on the main thread; each item put on the subject is sent to the page.
 */
public abstract class OnTaskCallBack<REQ, RESP> {
    public abstract void onReceive(REQ req, PublishSubject<RESP> subject);
}
