/*
 * Records audio to a timestamped MP3 file in a temporary directory and reports to an optional
 * IResult listener: start() begins recording and calls onStart 300 ms later, and stop() halts the
 * recorder and calls onResult one second later. The result carries the text collected in
 * mResultStr, or the failure string when that text is empty, along with the file path. Both
 * callbacks run on the Android main thread. stop() must follow start(), because its timer reads
 * the builder that start() creates. destory() releases the pending timer and the recorder.
 */
package com.pingan.education.homework.teacher.audio;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.pingan.education.core.file.FileStorage;
import com.pingan.education.core.log.ELog;
import com.pingan.education.homework.R;
import com.pingan.education.record.core.AbsRecorder;
import com.pingan.education.record.core.MP3Recorder;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class Recorder implements AbsRecorder.OnRecordEvent {

    private static final String TAG = Recorder.class.getSimpleName();
    private static final String RECORD_FILE_PREFIX = "edu_";
    /**
     * Resolved once, when the class loads; the trailing separator lets generatePath append a file
     * name directly.
     */
    private static final String RECORD_DEST_DIRECTORY
        = FileStorage.getExternalTempDir("teacherHomework").getAbsolutePath()
        + File.separator;


    /**
     * Replaced in the constructor by a localized string; it is reported in place of empty
     * recognized text.
     */
    private String mFailStr = "";
    private JSONArray mRawTextArray;
    private StringBuilder mResultStr;
    private MP3Recorder mRecorder;
    private String mOutPath;
    private FragmentActivity mActivity;
    private RxPermissions mRxPermissions;
    /**
     * Holds only the most recent timer, so stop()'s timer replaces the reference to start()'s.
     */
    private Disposable mDisposable;
    private IResult onResult;
    private Context context;

    public Recorder(Context context) {
        this.context = context;
        // Needs a Context with resources, because the failure text is loaded here rather than at
        // stop time.
        mFailStr = this.context.getResources().getString(R.string.homework_th_convert_fail);
    }

    public void start (){
        mResultStr = new StringBuilder();
        // A fresh path for each start; for example, a start time of 1000 gives
        // RECORD_DEST_DIRECTORY + "edu_1000.mp3".
        mOutPath = generatePath(System.currentTimeMillis());
        startRecordAndVoice();
    }

    public void stop(){
        ELog.i(TAG, "stop: one");
        stopRecord();
        ELog.i(TAG, "stop: two");
        // The one-second delay happens before the result is read; the listener is checked when the
        // timer fires, not when stop() is called.
        mDisposable = Observable.timer(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    ELog.i(TAG, "result: >>>>>> " + mResultStr);
                    // With no listener set, the timer fires but nothing is reported.
                    if (onResult != null) {
                        String mText = mResultStr.toString();
                        // An empty builder falls back to mFailStr, so the listener never receives
                        // an empty string from this path.
                        if(TextUtils.isEmpty(mResultStr)){
                            mText = mFailStr;
                        }
                        onResult.onResult(mText, mOutPath);
                        ELog.i(TAG, "stop: end");
                    }
                }
            });

        ELog.i(TAG, "stop called: >>>>>> " + mResultStr);


    }

    /**
     * Disposes only the timer stored last, which is stop's if stop() ran after start(), and lets go
     * of a recorder that is still recording.
     */
    public void destory(){
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        if (mRecorder != null) {
            mRecorder.removeOnRecordEvent(this);
            mRecorder.stop();
        }
    }

    private String generatePath(long startTime) {
        return RECORD_DEST_DIRECTORY + RECORD_FILE_PREFIX + startTime + ".mp3";
    }



    private void startRecordAndVoice() {
        ELog.i(TAG, "startRecordAndVoice: start");
        // state 2 means the recorder is currently recording
        if (mRecorder != null && mRecorder.getState() == 2) {
            ELog.i(TAG, "startRecord: already recording");
            return;
        }

        // The previous recorder is detached before it is stopped, so its remaining events cannot
        // reach this object once the new recorder replaces it.
        if (mRecorder != null) {
            mRecorder.removeOnRecordEvent(this);
            mRecorder.stop();
        }

        ELog.i(TAG, "startRecord ");
        // The recorder writes to the mOutPath that start() set just before this call.
        mRecorder = new MP3Recorder(mOutPath);
        mRecorder.addOnRecordEvent(this);
        mRecorder.start();
        // onStart is delivered 300 ms after recording begins, on the main thread.
        mDisposable = Observable.timer(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    if (onResult != null) {
                        onResult.onStart();
                    }
                }
            });
        ELog.i(TAG, "startRecordAndVoice: mRecorder.start()");
    }

    /**
     * Unlike destory(), this keeps this object registered for the recorder's events.
     */
    private void stopRecord() {
        if (mRecorder != null) {
            mRecorder.stop();
        }
    }

    private void stopVoice() {

    }




    @Override
    public void onRecordStateChanged(int state) {

    }

    @Override
    public void onRecordDataReceive(byte[] buffer, int length) {
        // Incoming audio buffers are only logged here; their bytes are not read.
        ELog.i(TAG, "startWrite: length " + length);


    }


    /**
     * onStart is called after recording begins, and onResult is called after stop() with the text
     * and the MP3 path.
     */
    public interface IResult{
        /**
         * 准备
         */
        void onStart();

        /**
         * 结果
         * @param ret：识别到的文字
         * @param path：音频存放的路径
         */
        void onResult(String ret, String path);
    }

    /**
     * The listener is read when each timer fires, so it can be set or replaced any time before
     * then.
     */
    public void setResultListener(IResult listener){
        this.onResult = listener;
    }
}
