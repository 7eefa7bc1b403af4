package com.pingan.education.teacher.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.pingan.education.core.log.ELog;

/**
 * Plays one sound (local file or URL) on the platform MediaPlayer. Preparation starts with
 * {@link #setVideoPath(String)}; listeners may be set right after it. Every method is safe in any
 * state; failures reach the error listener, never the caller.
 */
public class EAudioPlayer {

    private static final String TAG = "EAudioPlayer";

    public interface OnPreparedListener {
        void onPrepared(long duration);
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    public interface OnStopListener {
        void onStop();
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mMediaPlayer;
    private boolean mPrepared;
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;
    private OnStopListener mOnStopListener;

    /**
     * Releases any earlier player and makes a new one.
     */
    public void init(Context context) {
        release();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build());
        final MediaPlayer player = mMediaPlayer;
        player.setOnPreparedListener(mp -> {
            if (player != mMediaPlayer) {
                return;
            }
            mPrepared = true;
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mp.getDuration());
            }
        });
        player.setOnCompletionListener(mp -> {
            if (player == mMediaPlayer && mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (player != mMediaPlayer) {
                return true;
            }
            mPrepared = false;
            reportError(what, extra);
            return true;
        });
    }

    /**
     * Sets the source and starts preparing it; the prepared listener then gets the duration in ms.
     */
    public void setVideoPath(String pathOrUrl) {
        if (mMediaPlayer == null) {
            reportErrorLater(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }
        try {
            mPrepared = false;
            mMediaPlayer.setDataSource(pathOrUrl);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            ELog.e(TAG, "setVideoPath(" + pathOrUrl + "): " + e);
            reportErrorLater(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    public void start() {
        if (mMediaPlayer != null && mPrepared) {
            mMediaPlayer.start();
        }
    }

    public void pause() {
        if (mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    /**
     * Stops and releases the player (a new {@link #setVideoPath(String)} follows {@link #init(Context)}),
     * then tells the stop listener.
     */
    public void stopPlayback() {
        if (mMediaPlayer != null) {
            try {
                if (mPrepared) {
                    mMediaPlayer.stop();
                }
                mMediaPlayer.reset();
            } catch (IllegalStateException e) {
                ELog.e(TAG, "stopPlayback(): " + e);
            }
            release();
        }
        if (mOnStopListener != null) {
            mOnStopListener.onStop();
        }
    }

    public boolean isPlaying() {
        try {
            return mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /**
     * @param percent position as a percentage (0 to 100) of the duration
     */
    public void seekTo(int percent) {
        if (mMediaPlayer != null && mPrepared) {
            int clamped = Math.max(0, Math.min(100, percent));
            mMediaPlayer.seekTo((int) ((long) mMediaPlayer.getDuration() * clamped / 100));
        }
    }

    /**
     * @return the position in ms, 0 before preparation
     */
    public long getCurrentPosition() {
        if (mMediaPlayer != null && mPrepared) {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setmOnStopListener(OnStopListener listener) {
        mOnStopListener = listener;
    }

    private void release() {
        mMainHandler.removeCallbacksAndMessages(null);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
    }

    /** the caller sets its listeners after setVideoPath, so an early failure is told a moment later */
    private void reportErrorLater(final int what, final int extra) {
        mMainHandler.post(() -> reportError(what, extra));
    }

    private void reportError(int what, int extra) {
        if (mOnErrorListener != null) {
            mOnErrorListener.onError(what, extra);
        }
    }
}
