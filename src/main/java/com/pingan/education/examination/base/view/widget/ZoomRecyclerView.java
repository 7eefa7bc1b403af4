/*
 * Zooms and pans everything this list draws by transforming the canvas in dispatchDraw, while the
 * children keep their normal layout. Touches reach it only through onMyTouchEvent, which feeds a
 * ScaleGestureDetector for pinches and tracks one-finger drags. Both paths update the shared scale
 * and offset fields, clamp the offset and redraw. setEnableScale gates all of this, and disabling
 * zoom or calling recoverDefaultScale returns to scale 1 with no offset.
 */
package com.pingan.education.examination.base.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list of answer-card images that can be pinch-zoomed and panned as a whole. The inner lists
 * hand every touch on through onMyTouchEvent.
 */
public class ZoomRecyclerView extends RecyclerView {
    private static final float MAX_SCALE = 3f;
    /**
     * False by default, so onMyTouchEvent ignores every touch until setEnableScale(true) is
     * called.
     */
    private boolean mEnableScale;
    private float mScale = 1f;
    private float mTranslateX;
    private float mTranslateY;
    private float mLastX;
    private float mLastY;
    private final ScaleGestureDetector mScaleDetector;

    public ZoomRecyclerView(Context context) {
        this(context, null);
    }

    public ZoomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Multiplies the running scale by this gesture step's factor and clamps it to [1,
                // 3]. For example, 2.5 × 1.4 = 3.5 becomes 3, and pinching in below 1 stops at 1.
                mScale = Math.max(1f, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
                // Re-clamping after each scale change is needed because zooming out shrinks the
                // allowed pan range, and an old offset could then leave blank space.
                clampTranslation();
                invalidate();
                return true;
            }
        });
    }

    public void setEnableScale(boolean enableScale) {
        mEnableScale = enableScale;
        // Turning zoom off also resets scale and offset, so content is not left zoomed while
        // gestures are ignored.
        if (!enableScale) {
            recoverDefaultScale();
        }
    }

    public void recoverDefaultScale() {
        mScale = 1f;
        mTranslateX = 0;
        mTranslateY = 0;
        invalidate();
    }

    /**
     * Zooms on a pinch and pans the zoomed content on a one-finger drag.
     */
    public boolean onMyTouchEvent(View view, MotionEvent event) {
        if (!mEnableScale) {
            return false;
        }
        // Every event goes to the scale detector first so it can follow multi-finger pinches; the
        // switch below only handles one-finger panning.
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the events come from inner views, whose
                // local coordinates differ from this view's.
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning needs zoom and a single pointer, so a pinch does not also drag the
                // content. The last position is stored either way, so the next move step starts
                // from the current point.
                if (mScale > 1f && event.getPointerCount() == 1) {
                    mTranslateX += event.getRawX() - mLastX;
                    mTranslateY += event.getRawY() - mLastY;
                    clampTranslation();
                    invalidate();
                }
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                break;
            default:
                break;
        }
        // The event counts as consumed only while zoomed; at scale 1 the calling view handles it
        // as usual.
        return mScale > 1f;
    }

    boolean isZoomed() {
        return mScale > 1f;
    }

    private void clampTranslation() {
        // At scale s the content spans s times the view, so it may shift left or up by at most
        // size × (s − 1) and never right or down. For example, width 1000 at scale 2 keeps
        // mTranslateX within [−1000, 0].
        float maxX = getWidth() * (mScale - 1f);
        float maxY = getHeight() * (mScale - 1f);
        mTranslateX = Math.max(-maxX, Math.min(0, mTranslateX));
        mTranslateY = Math.max(-maxY, Math.min(0, mTranslateY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Translating before scaling draws a child point p at p × scale + offset, so the offset is
        // in screen pixels and matches the clamp range. save and restore keep the transform from
        // affecting later drawing.
        canvas.save();
        canvas.translate(mTranslateX, mTranslateY);
        canvas.scale(mScale, mScale);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
