/*
 * Inflates a single mark button. A tap asks the listener for the time, disables the button, and
 * sends a request that saves a mark for the class record, person and video at the second last set.
 * When the reply arrives the button is enabled again. The listener then hears of success, gets the
 * server's message for a failed reply, or gets the error's message. setData must be called before
 * any tap, since its three values go into every request.
 */
package com.pingan.education.classroom.classreport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.pingan.education.classroom.R;
import com.pingan.education.classroom.classreport.mark.data.api.AddMarkApi;
import com.pingan.education.classroom.classreport.mark.data.entity.StudentMark;
import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericResp;

/**
 * The student's mark button on the player. A tap asks the listener for the time (onMarkClick,
 * which calls setTime), then saves a mark there; the button can't be tapped again until the
 * answer is in.
 */
public class MarkCanNotLayout extends FrameLayout {
    private String mClassRecordId;
    private String mPersonId;
    private String mVideoId;
    /**
     * Playback position in seconds, set by the listener through setTime during onMarkClick; with
     * no listener, the value from the last setTime is sent.
     */
    private int mSeconds;
    private MarkResultListener mListener;
    private final View mButton;

    public MarkCanNotLayout(Context context) {
        this(context, null);
    }

    public MarkCanNotLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mButton = LayoutInflater.from(context).inflate(R.layout.mark_can_not_layout, this, true).findViewById(R.id.tv_mark);
        mButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mark();
            }
        });
    }

    public void setData(String classRecordId, String personId, String videoId) {
        mClassRecordId = classRecordId;
        mPersonId = personId;
        mVideoId = videoId;
    }

    public void setMarkResultListener(MarkResultListener listener) {
        mListener = listener;
    }

    public void setTime(int seconds) {
        mSeconds = seconds;
    }

    private void mark() {
        if (mListener != null) {
            // The listener runs before the request is built, so the time it sets is the time that
            // gets saved.
            mListener.onMarkClick();
        }
        // The button stays disabled while the request is out, so a second tap can't save a
        // duplicate mark.
        mButton.setEnabled(false);
        ApiExecutor.execute(new AddMarkApi(mClassRecordId, mPersonId, mVideoId, mSeconds).build(),
                new ApiSubscriber<GenericResp<StudentMark>>() {
                    @Override
                    public void onNext(GenericResp<StudentMark> resp) {
                        mButton.setEnabled(true);
                        // The button is enabled again before this check, so it recovers even when
                        // no listener is set.
                        if (mListener == null) {
                            return;
                        }
                        if (resp.isSuccess()) {
                            mListener.onSuccess();
                        } else {
                            mListener.onError(resp.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        mButton.setEnabled(true);
                        if (mListener != null) {
                            mListener.onError(t.getMessage());
                        }
                    }
                });
    }

    public interface MarkResultListener {
        void onMarkClick();

        void onSuccess();

        void onError(String message);
    }
}
