/* Stand-in for Android-PickerView 4.x (written from this project's callers): a wheel of items drawn on a Canvas, the current one
 * in the middle between two lines (item 0 at first). Dragging turns it item by item; on release
 * it settles on the middle item, or on the item tapped, and tells the listener that index.
 */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 7;

    private WheelAdapter mAdapter;
    private OnItemSelectedListener mListener;
    private boolean mCyclic = true;
    private int mCurrentItem = 0;
    private float mOffset = 0f;
    private float mDownY;
    private float mLastY;
    private boolean mDragged;
    private final int mTouchSlop;
    private final float mItemHeight;
    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mCenterPaint.setColor(Color.rgb(42, 42, 42));
        mCenterPaint.setTextSize(18 * density);
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        mOuterPaint.setColor(Color.rgb(168, 168, 168));
        mOuterPaint.setTextSize(16 * density);
        mOuterPaint.setTextAlign(Paint.Align.CENTER);
        mDividerPaint.setColor(Color.rgb(214, 214, 214));
        mDividerPaint.setStrokeWidth(density);
        mItemHeight = 18 * density * 2.2f;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        if (mCurrentItem >= count()) {
            mCurrentItem = 0;
        }
        mOffset = 0f;
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    /** The item index i rows from the current one, or -1 when there is none (not cyclic). */
    private int indexAt(int row) {
        int count = count();
        if (count == 0) {
            return -1;
        }
        int index = mCurrentItem + row;
        if (mCyclic) {
            return ((index % count) + count) % count;
        }
        return index >= 0 && index < count ? index : -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (mItemHeight * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float center = getHeight() / 2f;
        float x = getWidth() / 2f;
        canvas.drawLine(0, center - mItemHeight / 2f, getWidth(), center - mItemHeight / 2f, mDividerPaint);
        canvas.drawLine(0, center + mItemHeight / 2f, getWidth(), center + mItemHeight / 2f, mDividerPaint);
        int half = (int) Math.ceil(getHeight() / mItemHeight / 2) + 1;
        for (int row = -half; row <= half; row++) {
            int index = indexAt(row);
            if (index < 0) {
                continue;
            }
            float y = center + row * mItemHeight - mOffset;
            boolean middle = Math.abs(y - center) < mItemHeight / 2f;
            Paint paint = middle ? mCenterPaint : mOuterPaint;
            String text = String.valueOf(mAdapter.getItem(index));
            canvas.drawText(text, x, y - (paint.ascent() + paint.descent()) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mLastY = mDownY;
                mDragged = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mDragged = true;
                }
                if (mDragged) {
                    scrollBy(mLastY - event.getY());
                }
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragged) {
                    // A tap on a row turns the wheel to it.
                    int row = Math.round((event.getY() - getHeight() / 2f) / mItemHeight);
                    if (indexAt(row) >= 0) {
                        mCurrentItem = indexAt(row);
                    }
                }
                settle();
                return true;
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Moves the items up by dy pixels, stepping the current item; the ends stop it when not cyclic. */
    private void scrollBy(float dy) {
        mOffset += dy;
        while (mOffset > mItemHeight / 2f && (mCyclic || mCurrentItem < count() - 1)) {
            mCurrentItem = indexAt(1);
            mOffset -= mItemHeight;
        }
        while (mOffset < -mItemHeight / 2f && (mCyclic || mCurrentItem > 0)) {
            mCurrentItem = indexAt(-1);
            mOffset += mItemHeight;
        }
        if (!mCyclic) {
            mOffset = Math.max(-mItemHeight / 2f, Math.min(mItemHeight / 2f, mOffset));
        }
        invalidate();
    }

    private void settle() {
        mOffset = 0f;
        invalidate();
        if (mListener != null) {
            mListener.onItemSelected(mCurrentItem);
        }
    }
}
