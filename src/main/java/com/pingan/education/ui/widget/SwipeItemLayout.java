/*
 * Lays out a list row as content plus a menu placed just past its right edge, and slides both left
 * by an offset to reveal the menu. The offset is clamped between minus the menu width and 0;
 * changing it requests a layout, and onLayout moves the children. The nested list touch listener
 * drives the offset. It records the touched row on down and claims horizontal drags past the touch
 * slop. While dragging it moves the offset, and on release it snaps the row open or closed. It
 * remembers one open row and closes it on the next touch anywhere but that row's menu.
 */
package com.pingan.education.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row whose first child is the content and whose second child is a menu that a left swipe
 * reveals at the right edge. The swipes come from {@link OnSwipeItemTouchListener} on the list.
 */
public class SwipeItemLayout extends ViewGroup {

    /** horizontal shift of the content: 0 closed, minus the menu width open */
    private int mOffset;

    public SwipeItemLayout(Context context) {
        super(context);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View getContentView() {
        // Only the first two children are used; any further child is never measured or laid out.
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private View getMenuView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int getMenuWidth() {
        View menu = getMenuView();
        // Relies on the last measure pass. Before the first measure it is 0, so open() leaves the
        // row closed.
        return menu == null ? 0 : menu.getMeasuredWidth();
    }

    public void open() {
        setOffset(-getMenuWidth());
    }

    public void close() {
        setOffset(0);
    }

    public boolean isOpen() {
        return mOffset != 0;
    }

    void setOffset(int offset) {
        // Example with a 200 px menu: -250 becomes -200 and +30 becomes 0, so the content can
        // never slide right.
        int clamped = Math.max(-getMenuWidth(), Math.min(0, offset));
        if (clamped != mOffset) {
            mOffset = clamped;
            // The children move only in onLayout, so a layout pass is needed for the new offset to
            // show.
            requestLayout();
            invalidate();
        }
    }

    int getOffset() {
        return mOffset;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getContentView();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            height = content.getMeasuredHeight();
            // With an unspecified width the row takes the content's own width; otherwise it uses
            // the size the spec gives.
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                width = content.getMeasuredWidth();
            }
        }
        View menu = getMenuView();
        if (menu != null) {
            LayoutParams params = menu.getLayoutParams();
            // A fixed width in the menu's layout params is used exactly. A negative width, which
            // is match_parent or wrap_content, measures the menu at its natural width. Its height
            // is always forced to the content's height.
            int menuWidthSpec = params.width >= 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            menu.measure(menuWidthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View content = getContentView();
        if (content != null) {
            // The content keeps the row's full width and only slides. For example, at offset -200
            // it spans from -200 to width minus 200.
            content.layout(mOffset, 0, mOffset + width, height);
        }
        View menu = getMenuView();
        if (menu != null) {
            // The menu sits right after the content. When closed it starts at the row's right
            // edge, outside the visible area. When open, at minus its width, it ends exactly at
            // that edge.
            menu.layout(width + mOffset, 0, width + mOffset + menu.getMeasuredWidth(), height);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Routes horizontal drags in a list to the row under the finger, and closes an open row when
     * the list is touched anywhere but that row's menu.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        /**
         * How far, in pixels, the finger must move before a drag can count as a swipe.
         */
        private final int mTouchSlop;
        /**
         * The single row left open by a swipe. It is closed on the next down event that does not
         * land on its menu.
         */
        private SwipeItemLayout mOpenItem;
        private SwipeItemLayout mTouchedItem;
        private float mDownX;
        private float mDownY;
        /**
         * The row's offset at the down event, so dragging an already open row continues from its
         * open position.
         */
        private int mStartOffset;
        private boolean mDragging;
        /**
         * Set when the down event only closed an open row. The rest of that gesture is then
         * swallowed without any dragging.
         */
        private boolean mConsumeGesture;

        public OnSwipeItemTouchListener(Context context) {
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = e.getX();
                    mDownY = e.getY();
                    mDragging = false;
                    mConsumeGesture = false;
                    // findChildViewUnder returns a direct child of the list, and the swipe row may
                    // be nested inside it, so that child's tree is searched depth first.
                    mTouchedItem = findSwipeItem(rv.findChildViewUnder(e.getX(), e.getY()));
                    mStartOffset = mTouchedItem == null ? 0 : mTouchedItem.getOffset();
                    if (mOpenItem != null && mOpenItem.isOpen()) {
                        // A touch on the open row's own menu passes through, so the menu's buttons
                        // still get their clicks.
                        boolean onOpenMenu = mOpenItem == mTouchedItem && isOnMenu(rv, mOpenItem, e.getX());
                        if (!onOpenMenu) {
                            mOpenItem.close();
                            mOpenItem = null;
                            // Any other touch closes the row and intercepts the whole gesture, so
                            // the same tap does not also act on the row under the finger.
                            mConsumeGesture = true;
                            return true;
                        }
                    }
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (mTouchedItem == null) {
                        return false;
                    }
                    float dx = e.getX() - mDownX;
                    float dy = e.getY() - mDownY;
                    // Claims the gesture only for a mostly horizontal move past the slop. For
                    // example, with a slop of 16, dx 30 and dy 10 starts a drag, while dx 10, or
                    // dx 30 with dy 40, leaves the gesture to the list.
                    if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                        mDragging = true;
                        // Keeps the list's ancestors from intercepting the rest of this drag.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            if (mConsumeGesture || !mDragging || mTouchedItem == null) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // The offset follows the finger from the start offset. Starting at -200, a
                    // move 50 px right gives -150. Because setOffset clamps, dragging right on a
                    // closed row has no effect.
                    mTouchedItem.setOffset(mStartOffset + (int) (e.getX() - mDownX));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Snaps open when more than half the menu shows. With a 200 px menu, -120
                    // opens the row and -80 closes it.
                    if (-mTouchedItem.getOffset() > mTouchedItem.getMenuWidth() / 2) {
                        mTouchedItem.open();
                        // Any other open row was already closed by this gesture's down event, so
                        // only one row is ever remembered as open.
                        mOpenItem = mTouchedItem;
                    } else {
                        mTouchedItem.close();
                    }
                    mDragging = false;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        private static boolean isOnMenu(RecyclerView rv, SwipeItemLayout item, float x) {
            int[] listLocation = new int[2];
            int[] itemLocation = new int[2];
            rv.getLocationOnScreen(listLocation);
            item.getLocationOnScreen(itemLocation);
            // Converts the list-relative x into the row's own coordinates through both screen
            // positions, since the row may sit below the list's direct child.
            float xInItem = x + listLocation[0] - itemLocation[0];
            // The menu begins at the row width plus the offset. For a 1000 px row open at -200,
            // any x from 800 counts as a touch on the menu.
            return xInItem >= item.getWidth() + item.getOffset();
        }

        private static SwipeItemLayout findSwipeItem(View view) {
            if (view instanceof SwipeItemLayout) {
                return (SwipeItemLayout) view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    SwipeItemLayout found = findSwipeItem(group.getChildAt(i));
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }
}
