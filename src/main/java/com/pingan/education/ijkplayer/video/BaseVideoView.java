/*
 * An abstract FrameLayout that plays one URL through MediaPlayer into a TextureView placed in the
 * subclass's render container. prepareAndPlay releases any earlier player, builds a new one with
 * listeners and calls prepareAsync. Those listeners drive setState, which tells the subclass about
 * each state and starts or stops the one-second progress task that runs only in PLAYING. Every
 * player listener first checks that its player is still mMediaPlayer, so events from a replaced
 * player are ignored. The surface and the preparation can finish in either order; whichever comes
 * second connects them. All work runs on the main thread through mHandler.
 */
package com.pingan.education.ijkplayer.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pingan.education.core.log.ELog;
import com.pingan.education.ijkplayer.listener.VideoAllCallBack;
import com.pingan.education.ijkplayer.listener.VideoProgressListener;

/**
 * A video player on the platform MediaPlayer: plays one URL into a TextureView, keeps the state
 * and reports events and progress. Preparing does not wait for the picture's surface; the surface
 * is attached when it arrives.
 */
public abstract class BaseVideoView extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    /**
     * The progress task's period: the subclass and the listener get one update per second while
     * playing.
     */
    private static final long PROGRESS_INTERVAL_MS = 1000;

    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    private static final String IJK_HTTP_HOOK = "ijkhttphook:";

    protected String mUrl;
    protected String mPlayTag = "BaseVideoView";
    protected VideoAllCallBack mVideoAllCallBack;
    protected VideoProgressListener mVideoProgressListener;
    private MediaPlayer mMediaPlayer;
    private Surface mSurface;
    private TextureView mTextureView;
    private int mCurrentState = CURRENT_STATE_NORMAL;
    private boolean mPrepared;
    /**
     * A value of -1 means no seek is waiting; seekTo stores a position here while the player is
     * not yet prepared.
     */
    private long mPendingSeek = -1;
    private int mBufferPercent;
    /**
     * Set by onVideoPause when the video was playing or preparing. The prepared listener reads it
     * to stay paused, and onVideoResume reads it to decide whether to play on, then clears it.
     */
    private boolean mPausedByHost;

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            // The task stops rescheduling itself once the state leaves PLAYING or the player is
            // released; setState also removes it.
            if (mPrepared && mMediaPlayer != null && mCurrentState == CURRENT_STATE_PLAYING) {
                int position = mMediaPlayer.getCurrentPosition();
                int duration = mMediaPlayer.getDuration();
                // The multiplication is done in long because position * 100 overflows an int
                // beyond about 21.47 million ms (about 6 h). For 30 000 of 120 000 ms the percent
                // is 25. A duration of 0 or less gives 0.
                int percent = duration > 0 ? (int) (position * 100L / duration) : 0;
                // The subclass is updated first, then the external listener, with the same
                // numbers.
                onProgressChanged(percent, mBufferPercent, position, duration);
                if (mVideoProgressListener != null) {
                    mVideoProgressListener.onProgress(percent, mBufferPercent, position, duration);
                }
                mHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public BaseVideoView(Context context) {
        super(context);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** the ViewGroup the picture is drawn in */
    protected abstract ViewGroup getRenderContainer();

    /** called on every state change */
    protected abstract void onStateChanged(int state);

    /** called with each progress tick */
    protected abstract void onProgressChanged(int percent, int bufferPercent, int position, int duration);

    public void setPlayTag(String playTag) {
        if (playTag != null) {
            mPlayTag = playTag;
        }
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setVideoProgressListener(VideoProgressListener listener) {
        mVideoProgressListener = listener;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    protected void setState(int state) {
        mCurrentState = state;
        // Removing before the possible post means only one progress chain exists, however many
        // state changes arrive.
        mHandler.removeCallbacks(mProgressTask);
        if (state == CURRENT_STATE_PLAYING) {
            // The first tick runs on the next pass of the main loop and then once every
            // PROGRESS_INTERVAL_MS.
            mHandler.post(mProgressTask);
        }
        onStateChanged(state);
    }

    /**
     * @return the duration in ms, 0 before the video is prepared
     */
    public int getDuration() {
        // MediaPlayer's getDuration is valid only once the player is prepared, so 0 is returned
        // before then and after a release.
        return mPrepared && mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
    }

    /**
     * @return the position in ms while playing or paused, else 0
     */
    public int getCurrentPositionWhenPlaying() {
        // A buffering pause also counts as playing, so the position stays readable while the
        // stream stalls.
        if (mPrepared && mMediaPlayer != null
                && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START)) {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Seeks to ms; before the video is prepared the seek is applied once it is.
     */
    public void seekTo(long ms) {
        if (mPrepared && mMediaPlayer != null) {
            // Negative targets are clamped to 0.
            mMediaPlayer.seekTo((int) Math.max(0, ms));
        } else {
            // A negative ms leaves nothing to apply, because the prepared listener seeks only for
            // values of 0 or more.
            mPendingSeek = ms;
        }
    }

    /**
     * Prepares the URL and plays it once prepared, unless the host has paused meanwhile.
     */
    protected void prepareAndPlay() {
        // Releasing first guarantees a single live player, which the identity checks in the
        // listeners depend on.
        releasePlayer();
        // An existing texture view in the container is reused, so a replay keeps its surface.
        addTextureView();
        // PREPARING is set before the player exists, so onVideoPause during preparation records
        // mPausedByHost.
        setState(CURRENT_STATE_PREPARING);
        mMediaPlayer = new MediaPlayer();
        // The listeners compare against this captured player to ignore callbacks from a player
        // that a later prepareAndPlay or release has replaced.
        final MediaPlayer player = mMediaPlayer;
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                .build());
        player.setOnPreparedListener(mp -> {
            if (player != mMediaPlayer) {
                return;
            }
            mPrepared = true;
            // A seek requested before preparation is applied before playback starts, then cleared.
            if (mPendingSeek >= 0) {
                mp.seekTo((int) mPendingSeek);
                mPendingSeek = -1;
            }
            // If the host paused during preparation, the video stays in PAUSE without starting,
            // and onVideoResume starts it later.
            if (mPausedByHost) {
                setState(CURRENT_STATE_PAUSE);
            } else {
                mp.start();
                setState(CURRENT_STATE_PLAYING);
            }
            // The subclass hook runs before the external callback, and both run after the state
            // has been set.
            onPrepared();
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onPrepared(mUrl, this);
            }
        });
        player.setOnCompletionListener(mp -> {
            if (player == mMediaPlayer) {
                // In AUTO_COMPLETE, resumePlayer restarts from position 0.
                setState(CURRENT_STATE_AUTO_COMPLETE);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (player == mMediaPlayer) {
                ELog.e(mPlayTag, "play error " + what + "/" + extra + " for " + mUrl);
                playError();
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        // The buffered percent is only stored here; the next progress tick reports it.
        player.setOnBufferingUpdateListener((mp, percent) -> mBufferPercent = percent);
        player.setOnInfoListener((mp, what, extra) -> {
            if (player != mMediaPlayer) {
                return false;
            }
            // Only the PLAYING and BUFFERING_START states swap here. The progress task stops while
            // buffering because setState posts it only for PLAYING.
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && mCurrentState == CURRENT_STATE_PLAYING) {
                setState(CURRENT_STATE_PLAYING_BUFFERING_START);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END
                    && mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                setState(CURRENT_STATE_PLAYING);
            }
            return false;
        });
        // If a surface already exists, it is attached now; otherwise onSurfaceTextureAvailable
        // attaches it when it arrives.
        if (mSurface != null) {
            player.setSurface(mSurface);
        }
        try {
            // ijkplayer's "ijkhttphook:" prefix names its HTTP protocol; MediaPlayer takes the plain URL
            player.setDataSource(mUrl.startsWith(IJK_HTTP_HOOK) ? mUrl.substring(IJK_HTTP_HOOK.length()) : mUrl);
            player.prepareAsync();
        } catch (Exception e) {
            ELog.e(mPlayTag, "cannot play " + mUrl + ": " + e);
            // The error is posted rather than reported directly, so it arrives after
            // prepareAndPlay has returned and the PREPARING state has been seen.
            mHandler.post(this::playError);
        }
    }

    /** called once the video is prepared */
    protected void onPrepared() {
    }

    private void playError() {
        // Clearing mPrepared stops duration, position, seek and resume from touching the failed
        // player.
        mPrepared = false;
        setState(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mUrl, this);
        }
    }

    protected void pausePlayer() {
        // pause is called only if the player is really playing, but the state becomes PAUSE in
        // every case. Only mPausedByHost keeps a preparing video from starting: if this runs
        // during preparation, the prepared listener still starts playback and sets PLAYING.
        if (mPrepared && mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        setState(CURRENT_STATE_PAUSE);
    }

    protected void resumePlayer() {
        // Before preparation this does nothing and leaves the state as it was.
        if (mPrepared && mMediaPlayer != null) {
            if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
                mMediaPlayer.seekTo(0);
            }
            mMediaPlayer.start();
            setState(CURRENT_STATE_PLAYING);
        }
    }

    /**
     * Pauses for the host's pause; {@link #onVideoResume()} plays on if it was playing or preparing.
     */
    public void onVideoPause() {
        // The flag is computed before pausing. A video the user had already paused gives false, so
        // the host's resume does not restart it. A preparing video is not paused here; the
        // prepared listener holds it in PAUSE instead.
        mPausedByHost = mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PREPARING;
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            pausePlayer();
        }
    }

    public void onVideoResume() {
        // Playback resumes only if nothing has moved the state away from PAUSE in the meantime,
        // for example an error.
        if (mPausedByHost && mCurrentState == CURRENT_STATE_PAUSE) {
            resumePlayer();
        }
        // The flag is cleared in every case, so a later preparation is not held paused by a stale
        // value.
        mPausedByHost = false;
    }

    /**
     * Releases the player and its timers.
     */
    public void release() {
        // This drops every pending post, including a queued error report, before releasing.
        mHandler.removeCallbacksAndMessages(null);
        releasePlayer();
        // The state is set directly rather than through setState, so onStateChanged is not told
        // about NORMAL.
        mCurrentState = CURRENT_STATE_NORMAL;
    }

    private void releasePlayer() {
        mHandler.removeCallbacks(mProgressTask);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // mPendingSeek is kept, so a seek requested before a replay still applies to the next
        // preparation.
        mPrepared = false;
        mBufferPercent = 0;
    }

    private void addTextureView() {
        ViewGroup container = getRenderContainer();
        // Nothing is added when there is no container, or when the current texture view is already
        // inside it.
        if (container == null || (mTextureView != null && mTextureView.getParent() == container)) {
            return;
        }
        mTextureView = new TextureView(getContext());
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // The surface goes to the current player if one exists; otherwise prepareAndPlay
                // attaches it to the next player.
                mSurface = new Surface(surfaceTexture);
                if (mMediaPlayer != null) {
                    mMediaPlayer.setSurface(mSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                if (mMediaPlayer != null) {
                    // The player is detached before the surface is released, so it does not keep
                    // drawing into a released surface.
                    mMediaPlayer.setSurface(null);
                }
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });
        // Index 0 puts the picture beneath the container's other children, such as controls drawn
        // on top.
        container.addView(mTextureView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
