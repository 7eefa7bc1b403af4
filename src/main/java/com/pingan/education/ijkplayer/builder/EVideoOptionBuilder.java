/*
 * A fluent holder for player options. Each setter stores a value and returns this. build pushes
 * the stored values onto a StandardVideoPlayer in a fixed order: tag, then setUp with URL and
 * title, then dismiss time, then the two listeners. Unset fields stay null and are passed on as
 * null; only the dismiss time has a default of 2500 ms. One builder can be applied to several
 * players.
 */
package com.pingan.education.ijkplayer.builder;

import com.pingan.education.ijkplayer.listener.VideoAllCallBack;
import com.pingan.education.ijkplayer.listener.VideoProgressListener;
import com.pingan.education.ijkplayer.video.player.StandardVideoPlayer;

/**
 * Collects a video's options and applies them to a player.
 */
public class EVideoOptionBuilder {

    private String mPlayTag;
    private String mUrl;
    private String mVideoTitle;
    /**
     * The default time before the controls hide is 2500 ms.
     */
    private int mDismissControlTime = 2500;
    private VideoAllCallBack mVideoAllCallBack;
    private VideoProgressListener mVideoProgressListener;

    public EVideoOptionBuilder setPlayTag(String playTag) {
        mPlayTag = playTag;
        return this;
    }

    /**
     * The platform player streams without a local cache, so this changes nothing.
     */
    public EVideoOptionBuilder setCacheWithPlay(boolean cacheWithPlay) {
        // The argument is ignored; the method exists only so that call chains written with it
        // still compile.
        return this;
    }

    public EVideoOptionBuilder setUrl(String url) {
        mUrl = url;
        return this;
    }

    public EVideoOptionBuilder setVideoTitle(String videoTitle) {
        mVideoTitle = videoTitle;
        return this;
    }

    /**
     * @param dismissControlTime ms after which the controls hide; 0 or less never hides them
     */
    public EVideoOptionBuilder setDismissControlTime(int dismissControlTime) {
        mDismissControlTime = dismissControlTime;
        return this;
    }

    public EVideoOptionBuilder setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
        return this;
    }

    public EVideoOptionBuilder setVideoProgressListener(VideoProgressListener listener) {
        mVideoProgressListener = listener;
        return this;
    }

    /**
     * Every field is passed, null ones included, so a null listener here replaces whatever the
     * player had before.
     */
    public void build(StandardVideoPlayer player) {
        player.setPlayTag(mPlayTag);
        player.setUp(mUrl, mVideoTitle);
        player.setDismissControlTime(mDismissControlTime);
        player.setVideoAllCallBack(mVideoAllCallBack);
        player.setVideoProgressListener(mVideoProgressListener);
    }
}
