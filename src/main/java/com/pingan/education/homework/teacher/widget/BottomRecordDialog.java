/*
 * Records a voice comment in a bottom-anchored dialog, then lets the user replay it and save or
 * discard it. A state field moves from start (recording) to save (recorded, idle) to play and
 * back, and throttled clicks on the state button pick the next step from it. One counter,
 * mCurrentTime, ticks each second during both recording and playback to drive the time label;
 * stopping a recording turns it into the duration, which the file's real length may then replace.
 * The recorder hands back the path and a text content asynchronously, results go to
 * ICommentRecordListener, and dismiss stops playback and releases the recorder and timers.
 */
package com.pingan.education.homework.teacher.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.jakewharton.rxbinding3.view.RxView;
import com.pingan.education.core.log.ELog;
import com.pingan.education.homework.R;
import com.pingan.education.homework.teacher.audio.Recorder;
import com.pingan.education.teacher.player.EAudioPlayer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Formatter;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class BottomRecordDialog extends Dialog implements View.OnClickListener {

    /**
     * The shortest recording, in seconds, that the state button will stop, and the lower bound for
     * accepting a duration read from the file.
     */
    public static final int RECORD_MIN_TIME = 5;
    private static final String TAG = BottomRecordDialog.class.getSimpleName();
    /**
     * Recording stops itself once the counter reaches this many seconds, which is three minutes.
     */
    private static final int RECORD_MAX_TIME = 180;
    private RecordType mCurrentRecordType;
    private RelativeLayout mStartLayout, mRecordLayout;
    private ImageView mStartRecord;
    private LineWaveVoiceView mLineWaveVoiceView;
    private ImageView mRecordState;
    private TextView mRecordCancel, mRecordSave;
    private Context mContext;
    /**
     * True from the moment recording starts until dismiss; while it is set, back does not close
     * the dialog and outside touches are turned off.
     */
    private boolean mHasStartRecord;
    /**
     * The text content the recorder returns with the file path, passed on unchanged on save.
     */
    private String mVoiceContent;
    /**
     * Seconds counted by whichever timer is running; stopCount resets it to zero.
     */
    private int mCurrentTime = 0;
    /**
     * Holds the state-button subscription and the short delay timers, so dismiss can drop them all
     * at once.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private ICommentRecordListener iCommentRecordListener;
    private String mRecordPath;
    private int mDuration;//录音时长
    /**
     * The per-second counter from startCount, kept apart so it can be stopped without touching the
     * other subscriptions.
     */
    private Disposable mDisposable;
    private Recorder mRecorder;
    private EAudioPlayer mPlayer;
    private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Consumes back only after recording has started; before that, back closes the dialog
            // as usual.
            return keyCode == KeyEvent.KEYCODE_BACK && mHasStartRecord;
        }
    };

    private Formatter mFormatter;
    private StringBuilder mFormatBuilder;

    private RecordType getCurrentState() {
        return mCurrentRecordType;
    }

    public enum RecordType {
        TYPE_Start, TYPE_Save, TYPE_Play
    }

    public interface ICommentRecordListener {
        void onRecordSuccess(String path, int duration, String content);

        void onRecordCancel();

        void onDismiss(boolean hasRecord);
    }

    public BottomRecordDialog(@NonNull Context context) {
        this(context, R.style.DialogBottomStyle);
    }

    public void setCommentLisenter(ICommentRecordListener iCommentRecordListener) {
        this.iCommentRecordListener = iCommentRecordListener;
    }

    public BottomRecordDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.th_homework_comment_record_bottom_dialog);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogBottomAnimation);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Outside touches close the dialog only until recording starts; startRecord turns this
        // off.
        setCanceledOnTouchOutside(true);


        initView();
        // One builder and one formatter are reused for every time label.
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

    }

    private void startCount(boolean isRecord) {
        // The first tick arrives one second after subscribing, so the label first changes to 0:01
        // after one second.
        mDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((seconds) -> {
                    if (isRecord) {
                        mCurrentTime++;
                        updateTimeText(mCurrentTime);
                        // For example, the 180th tick shows 3:00 and stops the recording, which
                        // fixes the duration at 180.
                        if (mCurrentTime >= RECORD_MAX_TIME) {
                            stopRecord();
                        }
                    } else {
                        mCurrentTime++;
                        updateTimeText(mCurrentTime);
                    }
                });

    }

    private void stopCount(boolean isRecord) {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        // Only a recording count sets the duration; a playback count is thrown away, so the
        // recorded length survives replays.
        if (isRecord) {
            mDuration = mCurrentTime;
        }
        mCurrentTime = 0;
    }

    /**
     * Splits whole seconds into hours, minutes and seconds: 75 gives 1:15 and 3725 gives 1:02:05.
     */
    private String stringForTime(int totalS) {
        int seconds = totalS % 60;
        int minutes = (totalS / 60) % 60;
        int hours = totalS / 3600;

        // The Formatter appends to the shared builder, so the builder must be emptied first or the
        // labels would run together.
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%01d:%02d", minutes, seconds).toString();
        }
    }


    private void initView() {
        mStartLayout = findViewById(R.id.start_layout);
        mRecordLayout = findViewById(R.id.record_layout);
        mStartRecord = findViewById(R.id.start_record);
        mLineWaveVoiceView = findViewById(R.id.record_line_wave);
        mRecordState = findViewById(R.id.record_state);
        mRecordCancel = findViewById(R.id.record_cancel);
        mRecordSave = findViewById(R.id.record_save);
        mStartRecord.setOnClickListener(this);
        mRecordCancel.setOnClickListener(this);
        mRecordSave.setOnClickListener(this);
        // Only the state button goes through this throttled stream; the other three views use
        // onClick.
        throttleFirst();
        setOnKeyListener(keylistener);
    }


    private void updateTimeText(int time) {
        if (mLineWaveVoiceView != null) {
            mLineWaveVoiceView.setText(stringForTime(time));
        }
    }


    @Override
    public void dismiss() {
        // The listener gets the recording flag before it is reset, so it can tell whether the user
        // ever started recording.
        super.dismiss();
        stopPlayback();
        if (iCommentRecordListener != null) {
            iCommentRecordListener.onDismiss(mHasStartRecord);
        }
        if (mHasStartRecord) {
            mHasStartRecord = false;
        }
        // The recorder and the timers are released whether or not the recording finished.
        if (mRecorder != null) {
            mRecorder.destory();
        }

        if (mDisposable != null) {
            mDisposable.dispose();
        }
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    private void stopPlayback() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stopPlayback();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.record_cancel) {
            if (iCommentRecordListener != null) {
                // Cancel deletes the recorded file, but only when a listener is set, because the
                // deletion sits inside that check.
                if (!TextUtils.isEmpty(mRecordPath)) {
                    File file = new File(mRecordPath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                stopPlay();
                iCommentRecordListener.onRecordCancel();
            }
            dismiss();
        } else if (id == R.id.record_save) {
            // When the path is already known, the result is reported at once.
            if (!TextUtils.isEmpty(mRecordPath)) {
                if (iCommentRecordListener != null) {
                    iCommentRecordListener.onRecordSuccess(mRecordPath, mDuration, mVoiceContent);
                }
                dismiss();
            } else {
                // With no path yet, the result is reported after a 500 ms wait even if the path is
                // still empty; the dismiss inside clears the composite, which stops the interval
                // after its first tick.
                Disposable disposable = Observable.interval(500, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((seconds) -> {
                            //在当翻译失败的情况下,也可继续保存
                            if (iCommentRecordListener != null) {
                                iCommentRecordListener.onRecordSuccess(mRecordPath, mDuration, mVoiceContent);
                            }
                            dismiss();
                        });
                mCompositeDisposable.add(disposable);
            }
        } else if (id == R.id.start_record) {
            startRecord();
        }
    }

    private void stopRecord() {
        // Stops the recorder, fixes the duration from the counter, switches the state button to
        // its play icon and enters the save state.
        mRecorder.stop();

        stopCount(true);
        mLineWaveVoiceView.stopRecord();
        mRecordState.setBackgroundResource(R.drawable.audio_review_play);
        mCurrentRecordType = RecordType.TYPE_Save;
        // Cancel and save appear one second later; the interval keeps showing them each second
        // until dismiss clears it.
        Disposable disposable = Observable.interval(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((seconds) -> {
                    mRecordCancel.setVisibility(View.VISIBLE);
                    mRecordSave.setVisibility(View.VISIBLE);
                });
        mCompositeDisposable.add(disposable);
    }


    private void startPlay() {
        mCurrentRecordType = RecordType.TYPE_Play;
        mRecordState.setBackgroundResource(R.drawable.record_stop_state);

        if (TextUtils.isEmpty(mRecordPath)) {
            return;
        }
        // Each playback gets a fresh player, after any previous one is stopped.
        if (mPlayer != null) {
            mPlayer.stopPlayback();
        }
        mPlayer = new EAudioPlayer();
        mPlayer.init(mContext);
        mPlayer.setVideoPath(mRecordPath);
        // Playback, its counter and the wave animation start only once the file is prepared.
        mPlayer.setOnPreparedListener(duration -> {
            ELog.i(TAG, "onPrepared: " + duration);
            mPlayer.start();
            startCount(false);
            (mLineWaveVoiceView).startRecord();
        });

        // When playback ends on its own, the dialog goes back to the save state, ready to replay,
        // and that count is discarded.
        mPlayer.setOnCompletionListener(() -> {
            ELog.i(TAG, "onCompletion: ");
            mCurrentRecordType = RecordType.TYPE_Save;
            mRecordState.setBackgroundResource(R.drawable.audio_review_play);

            mLineWaveVoiceView.stopRecord();
            stopCount(false);
        });
        mPlayer.setOnErrorListener((what, extra) -> {
            ELog.i(TAG, "onError: ");
            mLineWaveVoiceView.stopRecord();
            return false;
        });

        mPlayer.setmOnStopListener(() -> ELog.i(TAG, "onStop: "));
    }

    /**
     * Also used on cancel and pause; it returns to the save state and, through stopCount(false),
     * leaves the recorded duration untouched.
     */
    private void stopPlay() {
        mCurrentRecordType = RecordType.TYPE_Save;
        mRecordState.setBackgroundResource(R.drawable.audio_review_play);
        mLineWaveVoiceView.stopRecord();
        stopPlayback();
        stopCount(false);
    }

    /**
     * Stops whatever is running when called: a recording is stopped and kept, playback is stopped,
     * and nothing happens in the save state or before recording has begun.
     */
    public void onPause() {
        {
            RecordType recordType = getCurrentState();
            if (recordType != null) {
                switch (recordType) {
                    case TYPE_Start:
                        stopRecord();
                        break;
                    case TYPE_Play:
                        stopPlay();
                        break;
                    case TYPE_Save:
                    default:
                        break;
                }
            }
        }
    }

    private void startRecord() {
        mStartLayout.setVisibility(View.GONE);
        mRecordLayout.setVisibility(View.VISIBLE);
        // From here on, back is consumed and outside touches no longer close the dialog.
        mHasStartRecord = true;
        setCanceledOnTouchOutside(false);

        mRecorder = new Recorder(mContext);
        mRecorder.setResultListener(new Recorder.IResult() {

            // Arrives after the recorder finishes; if the file is readable, its real length can
            // replace the counted duration.
            @Override
            public void onResult(String content, String outPath) {
                mRecordPath = outPath;
                mVoiceContent = content;
                ELog.i(TAG, "onResult: outPath:" + outPath + ",content:" + content);
                // A failure to read the file is only logged, which leaves the counted duration in
                // place.
                try {
                    if (!TextUtils.isEmpty(mRecordPath)) {
                        getRecordDuration(mRecordPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onStart() {
                ELog.i("Recorder", "start count");
                // The counter starts when the recorder reports that it has begun, not when start
                // is called.
                startCount(true);
            }
        });
        mRecorder.start();
        ELog.i("Recorder", "start");

        // Set after start, so the next click on the state button stops the recording.
        mCurrentRecordType = RecordType.TYPE_Start;

        mLineWaveVoiceView.startRecord();
    }

    private void getRecordDuration(String path) throws Exception {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(path);
        String durationstr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        mmr.release();
        if (!TextUtils.isEmpty(durationstr)) {
            ELog.i(TAG, "getRecordDuration: " + durationstr);
            // Milliseconds are cut down to whole seconds: "7890" gives 7, which lies within 5 to
            // 180 and replaces mDuration, while "3200" gives 3 and is ignored.
            int duration = (int) (Long.parseLong(durationstr) / 1000);
            if (duration >= RECORD_MIN_TIME && duration <= RECORD_MAX_TIME) {
                mDuration = duration;
                updateTimeText(mDuration);
            }
            ELog.i(TAG, "getRecordDuration: " + mDuration);
        }
    }

    private void throttleFirst() {
        // Clicks within one second of a handled click are dropped, so a double tap cannot stop and
        // then replay at once.
        Disposable disposable = RxView.clicks(mRecordState)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((o) -> {
                    ELog.i(TAG, "accept:onClick");

                    if (mCurrentRecordType == RecordType.TYPE_Start) {
                        // A recording shorter than RECORD_MIN_TIME seconds cannot be stopped by
                        // hand; a toast says so instead.
                        if (mCurrentTime >= RECORD_MIN_TIME) {
                            stopRecord();
                        } else {
                            Toast.makeText(mContext, mContext.getString(R.string.homework_th_record_min__time_tip), Toast.LENGTH_SHORT).show();
                        }
                    } else if (mCurrentRecordType == RecordType.TYPE_Save) {

                        startPlay();
                    } else if (mCurrentRecordType == RecordType.TYPE_Play) {
                        stopPlay();
                    }
                });
        mCompositeDisposable.add(disposable);
    }
}
