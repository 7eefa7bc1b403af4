package com.pingan.education.record.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A sound recorder with state events and the raw data it records.
 */
public abstract class AbsRecorder {

    public static final int STATE_IDLE = 0;
    public static final int STATE_STARTING = 1;
    public static final int STATE_RECORDING = 2;
    public static final int STATE_STOPPED = 3;

    public interface OnRecordEvent {
        void onRecordStateChanged(int state);

        /**
         * Each recorded block, on the recording thread.
         */
        void onRecordDataReceive(byte[] buffer, int length);
    }

    private final List<OnRecordEvent> mEvents = new CopyOnWriteArrayList<>();
    private volatile int mState = STATE_IDLE;

    public void addOnRecordEvent(OnRecordEvent event) {
        if (event != null && !mEvents.contains(event)) {
            mEvents.add(event);
        }
    }

    public void removeOnRecordEvent(OnRecordEvent event) {
        mEvents.remove(event);
    }

    public int getState() {
        return mState;
    }

    protected void setState(int state) {
        if (mState == state) {
            return;
        }
        mState = state;
        for (OnRecordEvent event : mEvents) {
            event.onRecordStateChanged(state);
        }
    }

    protected void dispatchData(byte[] buffer, int length) {
        for (OnRecordEvent event : mEvents) {
            event.onRecordDataReceive(buffer, length);
        }
    }

    public abstract void start();

    /**
     * Stops recording and finishes the output; safe to call when not recording.
     */
    public abstract void stop();
}
