package com.pingan.education.teacher.graffiti;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.content.ContextCompat;

import com.pingan.education.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws hand strokes on a picture, or in pin mode reports taps where a pin is to be put.
 * <p>
 * The picture is fitted into the view at {@link #getPrivateScale()} and centred by
 * {@link #getmCentreTranX()} / {@link #getmCentreTranY()}; a picture that fits at its own size
 * (small-picture mode) keeps it, scale 1. On top of that the user zooms ({@link #getScale()}) and
 * pans ({@link #getTransX()}, {@link #getTransY()}). Strokes are kept in picture coordinates:
 * {@code toX(t) = (t - centreTranX - transX) / (privateScale * scale)}.
 */
public class GraffitiView extends View {

    public static final int ERROR_INIT = -1;

    public enum Pen {
        /** draws strokes */
        HAND,
        /** a tap asks for a pin */
        TEXT
    }

    private static final float DEFAULT_PAINT_SIZE_DP = 3;

    private final GraffitiListener mListener;
    private Bitmap mBitmap;

    /** scale that fits the picture into the view */
    public float mPrivateScale = 1;
    private float mCentreTranX;
    private float mCentreTranY;
    private boolean mLandFill;
    private boolean mIsSmallPicModel;
    private float mScale = 1;
    private float mTransX;
    private float mTransY;
    private int mRotateDegree;
    private boolean mReady;

    private Pen mPen = Pen.HAND;
    private float mPaintSize;
    private boolean mIsDrawableOutside;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final List<Stroke> mStrokes = new ArrayList<>();
    private Stroke mCurrentStroke;
    private float mDownX;
    private float mDownY;
    private boolean mTapCancelled;
    private final int mTouchSlop;

    private static class Stroke {
        final Path path = new Path();
        final float size;
        final int color;

        Stroke(float size, int color) {
            this.size = size;
            this.color = color;
        }
    }

    /**
     * @param eraserImageIsResizeable whether an eraser picture is scaled with the picture (this
     *                                view has no eraser picture)
     * @param isOralResult            the picture is an oral-answer result; drawn the same way
     */
    public GraffitiView(Context context, Bitmap bitmap, boolean eraserImageIsResizeable, GraffitiListener listener,
                        boolean isOralResult) {
        super(context);
        mBitmap = bitmap;
        mListener = listener;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(ContextCompat.getColor(context, R.color.ui_graffiti_pen));
        if (bitmap == null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (mListener != null) {
                    mListener.onError(ERROR_INIT, "bitmap is null");
                }
            });
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mBitmap == null || w == 0 || h == 0) {
            return;
        }
        fit();
        if (!mReady) {
            mReady = true;
            if (mPaintSize <= 0) {
                mPaintSize = DEFAULT_PAINT_SIZE_DP * getResources().getDisplayMetrics().density / mPrivateScale;
            }
            if (mListener != null) {
                mListener.onReady();
            }
        }
    }

    /** fits the picture into the view and centres it */
    private void fit() {
        int w = getWidth();
        int h = getHeight();
        int bw = mBitmap.getWidth();
        int bh = mBitmap.getHeight();
        float scaleX = w / (float) bw;
        float scaleY = h / (float) bh;
        mIsSmallPicModel = bw <= w && bh <= h;
        if (mIsSmallPicModel) {
            mPrivateScale = 1;
            mLandFill = false;
            mCentreTranX = (w - bw) / 2f;
            mCentreTranY = (h - bh) / 2f;
        } else if (scaleX <= scaleY) {
            mPrivateScale = scaleX;
            mLandFill = true;
            mCentreTranX = 0;
            mCentreTranY = (h - bh * mPrivateScale) / 2f;
        } else {
            mPrivateScale = scaleY;
            mLandFill = false;
            mCentreTranX = (w - bw * mPrivateScale) / 2f;
            mCentreTranY = 0;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mBitmap.isRecycled()) {
            return;
        }
        int save = canvas.save();
        canvas.translate(mCentreTranX + mTransX, mCentreTranY + mTransY);
        float totalScale = mPrivateScale * mScale;
        canvas.scale(totalScale, totalScale);
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        if (!mIsDrawableOutside) {
            canvas.clipRect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        }
        drawStrokes(canvas);
        canvas.restoreToCount(save);
    }

    private void drawStrokes(Canvas canvas) {
        for (Stroke stroke : mStrokes) {
            mPaint.setStrokeWidth(stroke.size);
            mPaint.setColor(stroke.color);
            canvas.drawPath(stroke.path, mPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || !mReady) {
            return false;
        }
        float x = toX(event.getX());
        float y = toY(event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mTapCancelled = false;
                if (mPen == Pen.HAND) {
                    mCurrentStroke = new Stroke(mPaintSize, mPaint.getColor());
                    mCurrentStroke.path.moveTo(x, y);
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // a second finger is a pinch, not a stroke
                mCurrentStroke = null;
                mTapCancelled = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mTouchSlop) {
                    mTapCancelled = true;
                }
                if (mCurrentStroke != null) {
                    if (!mStrokes.contains(mCurrentStroke)) {
                        mStrokes.add(mCurrentStroke);
                    }
                    mCurrentStroke.path.lineTo(x, y);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mPen == Pen.TEXT && !mTapCancelled && mListener != null) {
                    mListener.onCreateTuDing(event.getX(), event.getY());
                }
                mCurrentStroke = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mCurrentStroke = null;
                return true;
            default:
                return true;
        }
    }

    public void setPen(Pen pen) {
        mPen = pen;
    }

    public void setPaintSize(float paintSize) {
        mPaintSize = paintSize;
    }

    public float getPaintSize() {
        return mPaintSize;
    }

    public void setIsDrawableOutside(boolean isDrawableOutside) {
        mIsDrawableOutside = isDrawableOutside;
        invalidate();
    }

    /**
     * @return true while any stroke is on the picture
     */
    public boolean isModified() {
        return !mStrokes.isEmpty();
    }

    /**
     * Renders the picture with its strokes at the picture's resolution and hands it to
     * {@link GraffitiListener#onSaved(Bitmap, Bitmap)}.
     */
    public void save() {
        if (mBitmap == null) {
            return;
        }
        Bitmap result = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        drawStrokes(canvas);
        if (mListener != null) {
            mListener.onSaved(result, null);
        }
    }

    public void undo() {
        if (!mStrokes.isEmpty()) {
            mStrokes.remove(mStrokes.size() - 1);
            invalidate();
        }
    }

    public void clear() {
        mStrokes.clear();
        invalidate();
    }

    /**
     * Back to the fitted picture: scale 1, no pan.
     */
    public void centrePic() {
        mScale = 1;
        mTransX = 0;
        mTransY = 0;
        invalidate();
    }

    /**
     * Turns the picture (and its strokes) to the given angle, in steps of 90 degrees.
     */
    public void rotate(int degrees) {
        if (mBitmap == null) {
            return;
        }
        int target = ((degrees / 90) * 90 % 360 + 360) % 360;
        int delta = (target - mRotateDegree + 360) % 360;
        if (delta == 0) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(delta);
        int bw = mBitmap.getWidth();
        int bh = mBitmap.getHeight();
        // keeps the turned picture at the origin
        if (delta == 90) {
            matrix.postTranslate(bh, 0);
        } else if (delta == 180) {
            matrix.postTranslate(bw, bh);
        } else {
            matrix.postTranslate(0, bw);
        }
        Matrix bitmapMatrix = new Matrix();
        bitmapMatrix.setRotate(delta);
        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, bw, bh, bitmapMatrix, true);
        for (Stroke stroke : mStrokes) {
            stroke.path.transform(matrix);
        }
        mRotateDegree = target;
        if (getWidth() > 0 && getHeight() > 0) {
            fit();
        }
    }

    public int getGraffitiRotateDegree() {
        return mRotateDegree;
    }

    public float getScale() {
        return mScale;
    }

    /**
     * Zooms to scale keeping the picture point (pivotX, pivotY) where it is on the view.
     */
    public void setScale(float scale, float pivotX, float pivotY) {
        float old = mScale;
        mTransX += pivotX * mPrivateScale * (old - scale);
        mTransY += pivotY * mPrivateScale * (old - scale);
        mScale = scale;
        invalidate();
    }

    public float getTransX() {
        return mTransX;
    }

    public float getTransY() {
        return mTransY;
    }

    public void setTrans(float transX, float transY) {
        mTransX = transX;
        mTransY = transY;
        invalidate();
    }

    /** view x to picture x */
    public float toX(float touchX) {
        return (touchX - mCentreTranX - mTransX) / (mPrivateScale * mScale);
    }

    /** view y to picture y */
    public float toY(float touchY) {
        return (touchY - mCentreTranY - mTransY) / (mPrivateScale * mScale);
    }

    /** picture x to view x */
    public float toTouchX(float x) {
        return x * mPrivateScale * mScale + mCentreTranX + mTransX;
    }

    /** picture y to view y */
    public float toTouchY(float y) {
        return y * mPrivateScale * mScale + mCentreTranY + mTransY;
    }

    public int getBitmapWidthOnView() {
        return mBitmap == null ? 0 : (int) (mBitmap.getWidth() * mPrivateScale);
    }

    public int getBitmapHeightOnView() {
        return mBitmap == null ? 0 : (int) (mBitmap.getHeight() * mPrivateScale);
    }

    public float getPrivateScale() {
        return mPrivateScale;
    }

    public boolean getIsSmallPicModel() {
        return mIsSmallPicModel;
    }

    public Bitmap getmBitmap() {
        return mBitmap;
    }

    public float getmCentreTranX() {
        return mCentreTranX;
    }

    public float getmCentreTranY() {
        return mCentreTranY;
    }

    /**
     * @return true when the fitted picture fills the view's width (centred vertically)
     */
    public boolean isLandFill() {
        return mLandFill;
    }
}
