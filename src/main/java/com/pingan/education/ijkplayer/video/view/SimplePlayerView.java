package com.pingan.education.ijkplayer.video.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The widgets of a player's face: where the picture goes and the controls.
 */
public abstract class SimplePlayerView {

    public abstract View getView();

    /** a ViewGroup the picture is put into */
    public abstract View getRenderView();

    public abstract ImageView getCenterStartButton();

    public abstract ImageView getBottomStartButton();

    public abstract View getLoadingProgressBar();

    public abstract SeekBar getProgressBar();

    public abstract TextView getCurrentTimeTextView();

    public abstract TextView getTotalTimeTextView();

    public abstract ViewGroup getBottomContainer();

    public abstract ViewGroup getTopContainer();

    public abstract ImageView getBackView();

    public abstract TextView getTitle();

    /** bottom start button image while playing */
    public abstract int getBottomPlayingImageRes();

    /** bottom start button image while paused */
    public abstract int getBottomPauseImageRes();
}
