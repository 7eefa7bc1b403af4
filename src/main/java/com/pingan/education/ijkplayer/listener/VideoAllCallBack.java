package com.pingan.education.ijkplayer.listener;

import com.pingan.education.ijkplayer.video.BaseVideoView;

/**
 * Events of a video player.
 */
public interface VideoAllCallBack {

    void onPrepared(String url, BaseVideoView player);

    void onPlayError(String url, BaseVideoView player);

    /** the user paused */
    void onClickStop(String url, BaseVideoView player);

    /** the user started or resumed */
    void onClickStartIcon(String url, BaseVideoView player);
}
