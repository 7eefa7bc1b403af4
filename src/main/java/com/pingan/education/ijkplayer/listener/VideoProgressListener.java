package com.pingan.education.ijkplayer.listener;

/**
 * Playback progress, about once a second while playing.
 */
public interface VideoProgressListener {

    /**
     * @param progress        played part in percent
     * @param secProgress     buffered part in percent
     * @param currentPosition position in ms
     * @param duration        duration in ms
     */
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
