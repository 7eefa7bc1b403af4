/*
 * Builds a video player view whose controls come from a SimplePlayerView face: a subclass may
 * supply one in initPlayerView, otherwise the constructor builds DefaultPlayerView, which adds the
 * picture area, bars, buttons and progress widgets into this view. bindControls then wires both
 * start buttons to clickStartIcon, the seek bar to seekTo and the hide timer, and a tap on the
 * view to toggling the bars. The base class callbacks onPrepared, onStateChanged and
 * onProgressChanged push playback state into the face's widgets. The top and bottom bars are
 * hidden by one delayed task on mHandler, which every restart removes before posting again.
 */
package com.pingan.education.ijkplayer.video.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pingan.education.ijkplayer.utils.PlayerUtils;
import com.pingan.education.ijkplayer.video.BaseVideoView;
import com.pingan.education.ijkplayer.video.view.SimplePlayerView;
import com.pingan.education.ui.R;

/**
 * A video player with controls: start buttons, a progress bar with times, a loading view, and top
 * and bottom bars that hide after a while. The controls come from {@link #mPlayerView}, which
 * subclasses set in {@link #initPlayerView()}.
 */
public class StandardVideoPlayer extends BaseVideoView {

    /**
     * Set once in the constructor and never null after it; every method below dereferences it
     * without a check.
     */
    protected SimplePlayerView mPlayerView;
    /**
     * Milliseconds before the bars hide; a value of 0 or less stops them hiding.
     */
    private int mDismissControlTime = 2500;
    /**
     * False by default, so taps do nothing and onPrepared leaves the bars as they are.
     */
    private boolean mPrepareShowTopAndBottom;

    /**
     * A single instance, so removeCallbacks in cancelDismissControlViewTimer can find and drop the
     * pending post.
     */
    private final Runnable mDismissControlTask = new Runnable() {
        @Override
        public void run() {
            setControlsVisible(false);
        }
    };

    public StandardVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: the face must exist before bindControls, which uses it unguarded.
     * initPlayerView runs before a subclass's own field initializers, so an override must not rely
     * on them.
     */
    public StandardVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPlayerView();
        // Only when the subclass left it unset.
        if (mPlayerView == null) {
            mPlayerView = new DefaultPlayerView(this);
        }
        bindControls();
    }

    /**
     * Sets {@link #mPlayerView}; subclasses call this first, then put their own. Inflates nothing.
     */
    protected void initPlayerView() {
    }

    /**
     * @return the layout of a subclass's face; 0 for the built-in one
     */
    public int getLayoutId() {
        return 0;
    }

    private void bindControls() {
        // One listener shared by both start buttons, so they behave identically.
        View.OnClickListener startClick = v -> clickStartIcon();
        if (mPlayerView.getCenterStartButton() != null) {
            mPlayerView.getCenterStartButton().setOnClickListener(startClick);
        }
        if (mPlayerView.getBottomStartButton() != null) {
            mPlayerView.getBottomStartButton().setOnClickListener(startClick);
        }
        SeekBar seekBar = mPlayerView.getProgressBar();
        if (seekBar != null) {
            // A maximum of 100 makes progress a percent, matching the percent values
            // onProgressChanged writes.
            seekBar.setMax(100);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    // setProgress from onProgressChanged also fires this listener with fromUser
                    // false, so playback updates never seek. Example: a duration of 200000 ms at
                    // progress 25 seeks to 200000 * 25 / 100 = 50000 ms; the long cast comes
                    // before the multiply so it cannot overflow int.
                    if (fromUser) {
                        seekTo((long) getDuration() * progress / 100);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                    // Keeps the bars up while the user drags.
                    cancelDismissControlViewTimer();
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                    // Restarts the full delay on release.
                    startDismissControlViewTimer();
                }
            });
        }
        // a tap on the picture shows the bars again (or hides them)
        setOnClickListener(v -> {
            // Taps are ignored unless setPrepareShowTopAndBottom(true) was called.
            if (!mPrepareShowTopAndBottom) {
                return;
            }
            // The bottom bar's visibility stands for both bars; with no bottom container this is
            // false, so a tap shows them.
            boolean visible = mPlayerView.getBottomContainer() != null
                    && mPlayerView.getBottomContainer().getVisibility() == VISIBLE;
            setControlsVisible(!visible);
            // The hide timer is started only when the bars were just shown.
            if (!visible) {
                startDismissControlViewTimer();
            }
        });
        // Brings the widgets in line with the current state at once, before any state change
        // arrives.
        onStateChanged(getCurrentState());
    }

    /**
     * Only stores the url and title; playback starts with startPlayLogic.
     */
    public void setUp(String url, String title) {
        mUrl = url;
        if (getTitleTextView() != null) {
            getTitleTextView().setText(title);
        }
    }

    public SimplePlayerView getPlayerView() {
        return mPlayerView;
    }

    public View getBackButton() {
        return mPlayerView.getBackView();
    }

    public TextView getTitleTextView() {
        return mPlayerView.getTitle();
    }

    /**
     * Starts preparing the video; it plays once prepared.
     */
    public void startPlayLogic() {
        prepareAndPlay();
    }

    /**
     * Playing: pauses. Paused or finished: plays on. Not started or failed: starts.
     */
    public void clickStartIcon() {
        int state = getCurrentState();
        // Buffering counts as playing, so a tap while buffering pauses. States not named here,
        // such as preparing, make a tap do nothing.
        if (state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PLAYING_BUFFERING_START) {
            pausePlayer();
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStop(mUrl, this);
            }
        } else if (state == CURRENT_STATE_PAUSE || state == CURRENT_STATE_AUTO_COMPLETE) {
            resumePlayer();
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStartIcon(mUrl, this);
            }
        } else if (state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_ERROR) {
            startPlayLogic();
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStartIcon(mUrl, this);
            }
        }
    }

    /**
     * @param dismissControlTime ms after which the bars hide; 0 or less never hides them
     */
    public void setDismissControlTime(int dismissControlTime) {
        mDismissControlTime = dismissControlTime;
    }

    public void startDismissControlViewTimer() {
        // Cancelling first makes repeated calls restart the delay instead of queueing several
        // hides.
        cancelDismissControlViewTimer();
        if (mDismissControlTime > 0) {
            mHandler.postDelayed(mDismissControlTask, mDismissControlTime);
        }
    }

    public void cancelDismissControlViewTimer() {
        mHandler.removeCallbacks(mDismissControlTask);
    }

    /**
     * Whether the top and bottom bars show once the video is prepared (and on a tap).
     */
    public void setPrepareShowTopAndBottom(boolean show) {
        mPrepareShowTopAndBottom = show;
    }

    @Override
    protected void onPrepared() {
        if (mPrepareShowTopAndBottom) {
            setControlsVisible(true);
        }
        // Started even when the bars were not shown; the task then only hides them again.
        startDismissControlViewTimer();
        if (mPlayerView.getTotalTimeTextView() != null) {
            // Filled here so the total shows before the first progress update.
            mPlayerView.getTotalTimeTextView().setText(PlayerUtils.stringForTime(getDuration()));
        }
    }

    @Override
    protected ViewGroup getRenderContainer() {
        View render = mPlayerView.getRenderView();
        // Null when the face's render view is not a ViewGroup; DefaultPlayerView returns a
        // FrameLayout.
        return render instanceof ViewGroup ? (ViewGroup) render : null;
    }

    @Override
    protected void onStateChanged(int state) {
        // Buffering is both playing and loading. Example: PREPARING gives loading true and playing
        // false, so the spinner shows, the centre button hides and the bottom button gets the
        // pause-state image.
        boolean playing = state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PLAYING_BUFFERING_START;
        boolean loading = state == CURRENT_STATE_PREPARING || state == CURRENT_STATE_PLAYING_BUFFERING_START;
        if (mPlayerView.getLoadingProgressBar() != null) {
            mPlayerView.getLoadingProgressBar().setVisibility(loading ? VISIBLE : GONE);
        }
        if (mPlayerView.getCenterStartButton() != null) {
            mPlayerView.getCenterStartButton().setVisibility(playing || loading ? GONE : VISIBLE);
        }
        ImageView bottomStart = mPlayerView.getBottomStartButton();
        if (bottomStart != null) {
            int image = playing ? mPlayerView.getBottomPlayingImageRes() : mPlayerView.getBottomPauseImageRes();
            // A resource id of 0 means no image, and the current one is kept.
            if (image != 0) {
                bottomStart.setImageResource(image);
            }
        }
    }

    @Override
    protected void onProgressChanged(int percent, int bufferPercent, int position, int duration) {
        SeekBar seekBar = mPlayerView.getProgressBar();
        if (seekBar != null) {
            // Both values are expected in 0..100 because the bar's maximum is 100.
            seekBar.setProgress(percent);
            seekBar.setSecondaryProgress(bufferPercent);
        }
        if (mPlayerView.getCurrentTimeTextView() != null) {
            mPlayerView.getCurrentTimeTextView().setText(PlayerUtils.stringForTime(position));
        }
        if (mPlayerView.getTotalTimeTextView() != null) {
            mPlayerView.getTotalTimeTextView().setText(PlayerUtils.stringForTime(duration));
        }
    }

    /**
     * Shows or hides both bars together, skipping any the face lacks.
     */
    private void setControlsVisible(boolean visible) {
        if (mPlayerView.getTopContainer() != null) {
            mPlayerView.getTopContainer().setVisibility(visible ? VISIBLE : GONE);
        }
        if (mPlayerView.getBottomContainer() != null) {
            mPlayerView.getBottomContainer().setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * The built-in face: the picture, a centre start button, a loading view, a title bar and a
     * bottom bar with start button, times and progress.
     */
    private static class DefaultPlayerView extends SimplePlayerView {
        private final FrameLayout mRender;
        private final ImageView mCenterStart;
        private final ProgressBar mLoading;
        private final LinearLayout mTop;
        private final ImageView mBack;
        private final TextView mTitle;
        private final LinearLayout mBottom;
        private final ImageView mBottomStart;
        private final TextView mCurrentTime;
        private final SeekBar mProgress;
        private final TextView mTotalTime;

        /**
         * Children are added in drawing order, picture first, so the later bars and buttons draw
         * above it; the loading view is added after the centre button at the same centred spot, so
         * it draws over it.
         */
        DefaultPlayerView(ViewGroup player) {
            Context context = player.getContext();
            int textColor = ContextCompat.getColor(context, R.color.ui_video_text);
            int barColor = ContextCompat.getColor(context, R.color.ui_video_controls_background);
            // Black fills the space the picture does not cover.
            player.setBackgroundColor(Color.BLACK);
            mRender = new FrameLayout(context);
            player.addView(mRender, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            mTop = new LinearLayout(context);
            mTop.setGravity(Gravity.CENTER_VERTICAL);
            mTop.setBackgroundColor(barColor);
            mBack = new ImageView(context);
            mBack.setImageResource(R.drawable.ui_title_bar_back);
            mTop.addView(mBack);
            mTitle = new TextView(context);
            mTitle.setTextColor(textColor);
            mTop.addView(mTitle);
            player.addView(mTop, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP));

            mCenterStart = new ImageView(context);
            mCenterStart.setImageResource(R.drawable.ui_video_play);
            player.addView(mCenterStart, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            mLoading = new ProgressBar(context);
            player.addView(mLoading, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.CENTER));

            mBottom = new LinearLayout(context);
            mBottom.setGravity(Gravity.CENTER_VERTICAL);
            mBottom.setBackgroundColor(barColor);
            mBottomStart = new ImageView(context);
            mBottom.addView(mBottomStart);
            mCurrentTime = new TextView(context);
            mCurrentTime.setTextColor(textColor);
            mBottom.addView(mCurrentTime);
            mProgress = new SeekBar(context);
            // Zero width with weight 1 lets the seek bar take the width left after the button and
            // both times.
            mBottom.addView(mProgress, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            mTotalTime = new TextView(context);
            mTotalTime.setTextColor(textColor);
            mBottom.addView(mTotalTime);
            player.addView(mBottom, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM));
        }

        @Override
        public View getView() {
            // Returns the player that mRender was added to, falling back to mRender only if it has
            // no View parent.
            return mRender.getParent() instanceof View ? (View) mRender.getParent() : mRender;
        }

        @Override
        public View getRenderView() {
            return mRender;
        }

        @Override
        public ImageView getCenterStartButton() {
            return mCenterStart;
        }

        @Override
        public ImageView getBottomStartButton() {
            return mBottomStart;
        }

        @Override
        public View getLoadingProgressBar() {
            return mLoading;
        }

        @Override
        public SeekBar getProgressBar() {
            return mProgress;
        }

        @Override
        public TextView getCurrentTimeTextView() {
            return mCurrentTime;
        }

        @Override
        public TextView getTotalTimeTextView() {
            return mTotalTime;
        }

        @Override
        public ViewGroup getBottomContainer() {
            return mBottom;
        }

        @Override
        public ViewGroup getTopContainer() {
            return mTop;
        }

        @Override
        public ImageView getBackView() {
            return mBack;
        }

        @Override
        public TextView getTitle() {
            return mTitle;
        }

        @Override
        public int getBottomPlayingImageRes() {
            // While playing, the bottom button shows the pause image; while paused it shows the
            // play image.
            return R.drawable.ui_video_pause;
        }

        @Override
        public int getBottomPauseImageRes() {
            return R.drawable.ui_video_play;
        }
    }
}
