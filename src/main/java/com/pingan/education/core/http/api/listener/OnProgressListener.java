package com.pingan.education.core.http.api.listener;

/** Progress of an upload, called on the main thread. */
public interface OnProgressListener {
    void update(long current, long max, boolean done);
}
