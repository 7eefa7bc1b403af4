/*
 * ACTION_DOWN records the raw pointer position and the starting margins. Moves beyond the touch
 * slop turn the touch into a drag that rewrites leftMargin and topMargin from those starting
 * values. ACTION_UP then either reports the final margins or performs a click. When dragging is
 * off, or the layout params have no margins, touches get the normal ImageView handling. The
 * remaining fields only hold pin data that callers set and read.
 */
package com.pingan.education.teacher.graffiti;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A comment pin on a picture, placed in a RelativeLayout by its margins. While draggable, a drag
 * moves it inside its parent and reports the new place once, when the finger lifts; a touch that
 * does not move is a click.
 */
public class DragView extends AppCompatImageView {

    public interface IMoveChangeListen {
        void onMoveChange(int left, int top);
    }

    private float mToX;
    private float mToY;
    /** 0 text pin, 1 voice pin */
    private int mCurrentType;
    private String mCommentText;
    private String mAudioPath;
    private int mAudioTime;
    private String mTudingId;
    private boolean mCanDrag = true;
    private View mCommentBubbleView;
    private boolean mShowComment;
    private IMoveChangeListen mMoveChangeListen;

    /**
     * The distance in pixels a finger may move before a press becomes a drag.
     */
    private final int mTouchSlop;
    private float mDownRawX;
    private float mDownRawY;
    private int mDownLeft;
    private int mDownTop;
    private boolean mDragging;

    public DragView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mCanDrag || !(getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return super.onTouchEvent(event);
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves during the drag,
                // which would shift any coordinates taken relative to it.
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mDownLeft = params.leftMargin;
                mDownTop = params.topMargin;
                mDragging = false;
                setPressed(true);
                if (getParent() != null) {
                    // Stops the parent, such as a scrolling container, from taking over the
                    // gesture once it starts on the pin.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                // With a slop of 8 px, a move of (5, 6) is about 7.8 px and stays a press, while
                // (6, 8) is 10 px and starts the drag.
                if (!mDragging && Math.hypot(dx, dy) > mTouchSlop) {
                    mDragging = true;
                    setPressed(false);
                }
                if (mDragging) {
                    // Offsets are added to the margins saved at ACTION_DOWN, not to the previous
                    // move, so rounding does not build up. The (int) cast truncates toward zero.
                    params.leftMargin = clamp(mDownLeft + (int) dx, parentWidth() - getWidth());
                    params.topMargin = clamp(mDownTop + (int) dy, parentHeight() - getHeight());
                    // Reassigning the layout params makes the parent lay the pin out again at its
                    // new margins.
                    setLayoutParams(params);
                }
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (mDragging) {
                    mDragging = false;
                    if (mMoveChangeListen != null) {
                        mMoveChangeListen.onMoveChange(params.leftMargin, params.topMargin);
                    }
                } else {
                    // Reached only when the finger never passed the slop, so a drag never ends in
                    // a click.
                    performClick();
                }
                return true;
            // A cancelled drag leaves the pin where it was last moved and reports nothing to the
            // listener.
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    /**
     * Keeps value within 0..max. When max is 0 or negative (parent not measured, or pin larger
     * than its parent), only the lower bound applies. For max 300: 350 becomes 300 and -20 becomes
     * 0. For max -10: 350 stays 350.
     */
    private static int clamp(int value, int max) {
        return Math.max(0, max > 0 ? Math.min(value, max) : value);
    }

    private int parentWidth() {
        // Returns 0 when the parent is not a View, which leaves clamp with only its lower bound.
        return getParent() instanceof View ? ((View) getParent()).getWidth() : 0;
    }

    private int parentHeight() {
        return getParent() instanceof View ? ((View) getParent()).getHeight() : 0;
    }

    public float getToX() {
        return mToX;
    }

    public void setToX(float toX) {
        mToX = toX;
    }

    public float getToY() {
        return mToY;
    }

    public void setToY(float toY) {
        mToY = toY;
    }

    public int getCurrentType() {
        return mCurrentType;
    }

    public void setCurrentType(int currentType) {
        mCurrentType = currentType;
    }

    public String getCommentText() {
        return mCommentText;
    }

    public void setCommentText(String commentText) {
        mCommentText = commentText;
    }

    public String getAudioPath() {
        return mAudioPath;
    }

    public void setAudioPath(String audioPath) {
        mAudioPath = audioPath;
    }

    public int getAudioTime() {
        return mAudioTime;
    }

    public void setAudioTime(int audioTime) {
        mAudioTime = audioTime;
    }

    public String getTudingId() {
        return mTudingId;
    }

    public void setTudingId(String tudingId) {
        mTudingId = tudingId;
    }

    public void setCanDrag(boolean canDrag) {
        mCanDrag = canDrag;
    }

    public View getCommentBubbleView() {
        return mCommentBubbleView;
    }

    public void setCommentBubbleView(View commentBubbleView) {
        mCommentBubbleView = commentBubbleView;
    }

    public boolean isShowComment() {
        return mShowComment;
    }

    public void setShowComment(boolean showComment) {
        mShowComment = showComment;
    }

    /**
     * Falls back to 0 when the layout params have no margins, the same case in which dragging is
     * disabled.
     */
    public int getMarginLeft() {
        return getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                ? ((ViewGroup.MarginLayoutParams) getLayoutParams()).leftMargin : 0;
    }

    public int getMarginTop() {
        return getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                ? ((ViewGroup.MarginLayoutParams) getLayoutParams()).topMargin : 0;
    }

    /**
     * The listener receives the left and top margins in pixels after each completed drag.
     */
    public void setiMoveChangeListen(IMoveChangeListen listen) {
        mMoveChangeListen = listen;
    }
}
