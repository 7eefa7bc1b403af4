/*
 * Inflates a layout into a given parent and hands the base player view the controls it finds there
 * by id: the render surface, the start buttons, the loading indicator, the seek bar, the time
 * labels, the top and bottom bars, the back button and the title. Each getter runs findViewById
 * again on every call rather than caching the result. Each cast assumes the view with that id has
 * the expected type, or the cast throws. Three extra getters, which are not overrides, expose the
 * mark list title, the mark list container and the MarkCanNotLayout.
 */
package com.pingan.education.classroom.classreport.croomreview.croomreviewplayer.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pingan.education.classroom.R;
import com.pingan.education.classroom.classreport.widget.MarkCanNotLayout;
import com.pingan.education.ijkplayer.video.view.SimplePlayerView;

public class ClassRoomReviewVideoView extends SimplePlayerView {

    private Context mContext;
    protected View mPlayerView;

    public ClassRoomReviewVideoView(Context context, ViewGroup mViewGroup, int mLayoutId) {
        mContext = context;
        // With a non-null parent, LayoutInflater.inflate attaches the layout to mViewGroup and
        // returns that parent, not the layout root. So getView returns the parent, and every
        // lookup searches the whole parent.
        mPlayerView = LayoutInflater.from(mContext).inflate(mLayoutId, mViewGroup);
    }

    @Override
    public View getView() {
        return mPlayerView;
    }

    @Override
    public View getRenderView() {
        return mPlayerView.findViewById(R.id.surface_container);
    }

    @Override
    public ImageView getCenterStartButton() {
        return (ImageView) mPlayerView.findViewById(R.id.iv_large_start);
    }

    @Override
    public ImageView getBottomStartButton() {
        return (ImageView) mPlayerView.findViewById(R.id.ijk_mc_pause);
    }

    @Override
    public View getLoadingProgressBar() {
        return mPlayerView.findViewById(R.id.progress_bar);
    }

    @Override
    public SeekBar getProgressBar() {
        return (SeekBar) mPlayerView.findViewById(R.id.ijk_mc_mediacontroller_progress);
    }

    @Override
    public TextView getCurrentTimeTextView() {
        return (TextView) mPlayerView.findViewById(R.id.ijk_mc_time_current);
    }

    @Override
    public TextView getTotalTimeTextView() {
        return (TextView) mPlayerView.findViewById(R.id.ijk_mc_time);
    }

    @Override
    public ViewGroup getBottomContainer() {
        return (ViewGroup) mPlayerView.findViewById(R.id.video_bottom_bar);
    }

    @Override
    public ViewGroup getTopContainer() {
        return (ViewGroup) mPlayerView.findViewById(R.id.video_title);
    }

    @Override
    public ImageView getBackView() {
        return (ImageView) mPlayerView.findViewById(R.id.iv_back);
    }

    @Override
    public TextView getTitle() {
        return (TextView) mPlayerView.findViewById(R.id.tv_video_full_title);
    }

    @Override
    public int getBottomPlayingImageRes() {
        // The image shown while the video is playing is the pause icon, because the bottom button
        // offers the opposite action.
        return R.drawable.class_report_icon_media_pause;
    }

    @Override
    public int getBottomPauseImageRes() {
        // Likewise, while the video is paused the bottom button shows the play icon.
        return R.drawable.class_report_icon_media_play;
    }

    public TextView getMarkTitle() {
        return (TextView) mPlayerView.findViewById(R.id.tv_mark_list);
    }

    public LinearLayout getMarkView() {
        return (LinearLayout) mPlayerView.findViewById(R.id.ll_mark_list);
    }

    public MarkCanNotLayout getMarkCanNotLayout() {
        return (MarkCanNotLayout) mPlayerView.findViewById(R.id.mark_can_not_layout);
    }
}
