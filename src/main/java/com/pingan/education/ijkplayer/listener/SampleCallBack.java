/*
 * Implements all four VideoAllCallBack methods with empty bodies, so a caller can subclass it and
 * override only the events it needs.
 */
package com.pingan.education.ijkplayer.listener;

import com.pingan.education.ijkplayer.video.BaseVideoView;

/**
 * Video events that do nothing until overridden.
 */
public class SampleCallBack implements VideoAllCallBack {

    @Override
    public void onPrepared(String url, BaseVideoView player) {
    }

    @Override
    public void onPlayError(String url, BaseVideoView player) {
    }

    @Override
    public void onClickStop(String url, BaseVideoView player) {
    }

    @Override
    public void onClickStartIcon(String url, BaseVideoView player) {
    }
}
