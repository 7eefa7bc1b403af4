/*
 * Image view that clips its drawing to a rectangle, rounded rectangle or circle and strokes the
 * same shape as a border. The shape, corner radius and border come from XML attributes read once
 * in the constructor. onDraw rebuilds the clip path from the current size on every draw.
 */
package com.pingan.education.ui.glideimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

import com.pingan.education.ui.R;

/**
 * Image view drawn inside a rectangle, a rounded rectangle or a circle, with an optional border.
 */
public class ShapeImageView extends AppCompatImageView {

    private static final int SHAPE_RECTANGLE = 0;
    private static final int SHAPE_ROUND_RECT = 1;
    private static final int SHAPE_CIRCLE = 2;

    private int mShapeType;
    private float mCornerRadius;
    private float mBorderWidth;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();

    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShapeImageView);
        mCornerRadius = a.getDimension(R.styleable.ShapeImageView_cornerRadius, 0);
        // With no shapeType attribute, a positive radius picks the rounded rectangle, so a
        // cornerRadius of 8dp gives SHAPE_ROUND_RECT.
        mShapeType = a.getInt(R.styleable.ShapeImageView_shapeType,
                mCornerRadius > 0 ? SHAPE_ROUND_RECT : SHAPE_RECTANGLE);
        mBorderWidth = a.getDimension(R.styleable.ShapeImageView_borderWidth, 0);
        mBorderPaint.setColor(a.getColor(R.styleable.ShapeImageView_borderColor, 0));
        a.recycle();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }

    /**
     * @param cornerRadius radius in dp
     */
    public void setCornerRadius(int cornerRadius) {
        // At density 2, 8 dp becomes 16 px. A rectangle turns into a rounded rectangle, while a
        // circle stays a circle.
        mCornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornerRadius,
                getResources().getDisplayMetrics());
        if (mShapeType == SHAPE_RECTANGLE) {
            mShapeType = SHAPE_ROUND_RECT;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        if (mShapeType == SHAPE_CIRCLE) {
            // A 200x100 px view draws a circle centered at (100, 50) with radius 50.
            mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f,
                    Path.Direction.CW);
        } else if (mShapeType == SHAPE_ROUND_RECT) {
            mClipPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
        } else {
            mClipPath.addRect(mRect, Path.Direction.CW);
        }
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        // The border is drawn after the clip is restored, along the same path; the stroke is
        // centered on that path, so half its width lies outside the shape.
        if (mBorderWidth > 0) {
            canvas.drawPath(mClipPath, mBorderPaint);
        }
    }
}
