/*
 * A video player that keeps the standard player's behaviour but swaps in a
 * ClassRoomReviewVideoView built from the pad review layout. initPlayerView runs the base setup
 * first and then builds the custom view inside this player. The new view is stored both in the
 * base's mPlayerView and in this class's own field, so callers can reach the mark-list views
 * through getClassRoomReviewVideoView.
 */
package com.pingan.education.classroom.classreport.croomreview.croomreviewplayer.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.pingan.education.classroom.R;
import com.pingan.education.ijkplayer.video.player.StandardVideoPlayer;

public class ClassRoomReviewVideo extends StandardVideoPlayer {

    private static final String TAG = ClassRoomReviewVideo.class.getSimpleName();
    public ClassRoomReviewVideoView mClassRoomReviewVideoView;

    public ClassRoomReviewVideo(Context context) {
        super(context);
    }

    public ClassRoomReviewVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClassRoomReviewVideo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initPlayerView() {
        super.initPlayerView();
        // Passing this as the parent attaches the review layout to this player, and getLayoutId
        // below decides which layout that is; assigning mPlayerView afterwards overwrites the
        // field after the base setup has run.
        mClassRoomReviewVideoView = new ClassRoomReviewVideoView(getContext(), this, getLayoutId());
        mPlayerView = mClassRoomReviewVideoView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.class_room_review_video_pad;
    }

    public ClassRoomReviewVideoView getClassRoomReviewVideoView() {
        return mClassRoomReviewVideoView;
    }
}
