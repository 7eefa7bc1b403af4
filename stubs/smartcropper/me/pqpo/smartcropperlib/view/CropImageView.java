/*
 * Stand-in for SmartCropper 2.x's CropImageView (written from this project's callers): an
 * ImageView that shows a picture with a four-corner crop frame over it. No edge detection runs
 * here: setImageToCrop frames the whole picture; the user drags the corners (or an edge by its
 * middle handle); crop() cuts the framed quadrilateral out with a perspective transform.
 */
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Keeps the frame as four corners in picture pixels, and maps them through the image matrix plus
 * padding whenever it draws them or tests a touch against them. A drag converts the finger's
 * movement into picture pixels using the horizontal scale. It then moves one corner, or both ends
 * of an edge, clamps them to the picture and recomputes the middle handles. crop() averages
 * opposite edge lengths to size the output and draws the picture through a transform solved from
 * the four corners.
 */
public class CropImageView extends ImageView {

    private Point[] mCropPoints;
    private Point[] mEdgeMidPoints;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mDragCorner = -1;
    private int mDragEdge = -1;
    private float mLastX;
    private float mLastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        mLinePaint.setColor(Color.rgb(60, 169, 255));
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(2 * density);
        mHandlePaint.setColor(Color.WHITE);
        mHandlePaint.setStyle(Paint.Style.FILL);
    }

    /** Shows the picture and frames all of it. */
    public void setImageToCrop(Bitmap bitmap) {
        setImageBitmap(bitmap);
        if (bitmap == null) {
            mCropPoints = null;
            mEdgeMidPoints = null;
        } else {
            setFullImgCrop();
        }
    }

    /** The four corners in picture pixels, in order round the frame; null before a picture. */
    public Point[] getCropPoints() {
        return mCropPoints;
    }

    public void setCropPoints(Point[] cropPoints) {
        mCropPoints = cropPoints;
        invalidate();
    }

    /** Frames the whole picture. */
    public void setFullImgCrop() {
        Bitmap bitmap = getBitmap();
        if (bitmap == null) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        mCropPoints = new Point[]{new Point(0, 0), new Point(w, 0), new Point(w, h), new Point(0, h)};
        setEdgeMidPoints();
        invalidate();
    }

    /** Places the handles in the middle of the four edges of the frame. */
    public void setEdgeMidPoints() {
        if (!hasFourPoints()) {
            mEdgeMidPoints = null;
            return;
        }
        mEdgeMidPoints = new Point[4];
        for (int i = 0; i < 4; i++) {
            Point a = mCropPoints[i];
            Point b = mCropPoints[(i + 1) % 4];
            mEdgeMidPoints[i] = new Point((a.x + b.x) / 2, (a.y + b.y) / 2);
        }
        invalidate();
    }

    /** The picture shown, or null. */
    public Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /** True when the frame is a convex quadrilateral with some area. */
    public boolean canRightCrop() {
        if (!hasFourPoints()) {
            return false;
        }
        int sign = 0;
        for (int i = 0; i < 4; i++) {
            long cross = cross(mCropPoints[i], mCropPoints[(i + 1) % 4], mCropPoints[(i + 2) % 4]);
            if (cross == 0) {
                return false;
            }
            int s = cross > 0 ? 1 : -1;
            if (sign != 0 && s != sign) {
                return false;
            }
            sign = s;
        }
        return true;
    }

    /** The framed part of the picture straightened into a rectangle, or null when it can't be cut. */
    public Bitmap crop() {
        Bitmap bitmap = getBitmap();
        if (bitmap == null || !canRightCrop()) {
            return null;
        }
        Point[] p = mCropPoints;
        int width = (int) Math.round((distance(p[0], p[1]) + distance(p[3], p[2])) / 2);
        int height = (int) Math.round((distance(p[0], p[3]) + distance(p[1], p[2])) / 2);
        if (width <= 0 || height <= 0) {
            return null;
        }
        float[] values = perspective(p, new float[]{0, 0, width, 0, width, height, 0, height});
        if (values == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.setValues(values);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, matrix, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * The 3x3 perspective transform (row by row) taking the four corners onto the four target
     * points (x, y pairs): the eight unknowns solved by Gaussian elimination; null when singular.
     */
    private static float[] perspective(Point[] from, float[] to) {
        double[][] a = new double[8][9];
        for (int i = 0; i < 4; i++) {
            double x = from[i].x;
            double y = from[i].y;
            double u = to[2 * i];
            double v = to[2 * i + 1];
            a[2 * i] = new double[]{x, y, 1, 0, 0, 0, -u * x, -u * y, u};
            a[2 * i + 1] = new double[]{0, 0, 0, x, y, 1, -v * x, -v * y, v};
        }
        for (int col = 0; col < 8; col++) {
            int pivot = col;
            for (int row = col + 1; row < 8; row++) {
                if (Math.abs(a[row][col]) > Math.abs(a[pivot][col])) {
                    pivot = row;
                }
            }
            if (Math.abs(a[pivot][col]) < 1e-9) {
                return null;
            }
            double[] swap = a[col];
            a[col] = a[pivot];
            a[pivot] = swap;
            for (int row = 0; row < 8; row++) {
                if (row != col) {
                    double factor = a[row][col] / a[col][col];
                    for (int k = col; k < 9; k++) {
                        a[row][k] -= factor * a[col][k];
                    }
                }
            }
        }
        float[] values = new float[9];
        for (int i = 0; i < 8; i++) {
            values[i] = (float) (a[i][8] / a[i][i]);
        }
        values[8] = 1f;
        return values;
    }

    private boolean hasFourPoints() {
        if (mCropPoints == null || mCropPoints.length != 4) {
            return false;
        }
        for (Point point : mCropPoints) {
            if (point == null) {
                return false;
            }
        }
        return true;
    }

    private static long cross(Point a, Point b, Point c) {
        return (long) (b.x - a.x) * (c.y - b.y) - (long) (b.y - a.y) * (c.x - b.x);
    }

    private static double distance(Point a, Point b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }

    /** Picture pixels to view pixels. */
    private float[] toView(Point point) {
        float[] xy = {point.x, point.y};
        getImageMatrix().mapPoints(xy);
        xy[0] += getPaddingLeft();
        xy[1] += getPaddingTop();
        return xy;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasFourPoints()) {
            return;
        }
        Path path = new Path();
        for (int i = 0; i < 4; i++) {
            float[] xy = toView(mCropPoints[i]);
            if (i == 0) {
                path.moveTo(xy[0], xy[1]);
            } else {
                path.lineTo(xy[0], xy[1]);
            }
        }
        path.close();
        canvas.drawPath(path, mLinePaint);
        float radius = 8 * getResources().getDisplayMetrics().density;
        for (Point point : mCropPoints) {
            float[] xy = toView(point);
            canvas.drawCircle(xy[0], xy[1], radius, mHandlePaint);
            canvas.drawCircle(xy[0], xy[1], radius, mLinePaint);
        }
        if (mEdgeMidPoints != null) {
            for (Point point : mEdgeMidPoints) {
                float[] xy = toView(point);
                canvas.drawCircle(xy[0], xy[1], radius / 2, mHandlePaint);
                canvas.drawCircle(xy[0], xy[1], radius / 2, mLinePaint);
            }
        }
    }

    /** Drags the corner (or the edge, by its middle handle) nearest the touch, kept inside the picture. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Bitmap bitmap = getBitmap();
        if (!hasFourPoints() || bitmap == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragCorner = nearest(mCropPoints, event.getX(), event.getY());
                mDragEdge = mDragCorner < 0 && mEdgeMidPoints != null ? nearest(mEdgeMidPoints, event.getX(), event.getY()) : -1;
                mLastX = event.getX();
                mLastY = event.getY();
                return mDragCorner >= 0 || mDragEdge >= 0 || super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                if (mDragCorner < 0 && mDragEdge < 0) {
                    return super.onTouchEvent(event);
                }
                float[] scale = new float[9];
                getImageMatrix().getValues(scale);
                float factor = scale[Matrix.MSCALE_X] == 0 ? 1 : scale[Matrix.MSCALE_X];
                int dx = Math.round((event.getX() - mLastX) / factor);
                int dy = Math.round((event.getY() - mLastY) / factor);
                if (dx == 0 && dy == 0) {
                    return true;
                }
                mLastX = event.getX();
                mLastY = event.getY();
                if (mDragCorner >= 0) {
                    move(mCropPoints[mDragCorner], dx, dy, bitmap);
                } else {
                    move(mCropPoints[mDragEdge], dx, dy, bitmap);
                    move(mCropPoints[(mDragEdge + 1) % 4], dx, dy, bitmap);
                }
                setEdgeMidPoints();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean dragging = mDragCorner >= 0 || mDragEdge >= 0;
                mDragCorner = -1;
                mDragEdge = -1;
                return dragging || super.onTouchEvent(event);
            default:
                return super.onTouchEvent(event);
        }
    }

    private static void move(Point point, int dx, int dy, Bitmap bitmap) {
        point.x = Math.max(0, Math.min(bitmap.getWidth(), point.x + dx));
        point.y = Math.max(0, Math.min(bitmap.getHeight(), point.y + dy));
    }

    private int nearest(Point[] points, float x, float y) {
        float limit = 24 * getResources().getDisplayMetrics().density;
        int best = -1;
        double bestDistance = limit;
        for (int i = 0; i < points.length; i++) {
            float[] xy = toView(points[i]);
            double d = Math.hypot(xy[0] - x, xy[1] - y);
            if (d <= bestDistance) {
                bestDistance = d;
                best = i;
            }
        }
        return best;
    }
}
