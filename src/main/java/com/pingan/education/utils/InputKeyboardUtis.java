/*
 * Watches each global layout of the activity's content view and sets that view's height to the
 * visible window height while the soft keyboard is up, and back to MATCH_PARENT otherwise.
 * assistActivity is the only entry point, and it must be called after the content view exists,
 * because the constructor reads its first child.
 */
package com.pingan.education.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * For full-screen screens, where the window does not resize for the soft keyboard: shrinks the
 * content to the part of the window the keyboard leaves visible.
 */
public class InputKeyboardUtis {

    public static void assistActivity(Activity activity) {
        new InputKeyboardUtis(activity);
    }

    private final View mChild;
    private final ViewGroup.LayoutParams mLayoutParams;
    /**
     * Starts at 0, so the first layout always runs the resize.
     */
    private int mUsableHeightPrevious;

    private InputKeyboardUtis(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChild = content.getChildAt(0);
        mLayoutParams = mChild.getLayoutParams();
        mChild.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
    }

    private void possiblyResizeChildOfContent() {
        Rect visible = new Rect();
        mChild.getWindowVisibleDisplayFrame(visible);
        int usableHeight = visible.bottom - visible.top;
        if (usableHeight != mUsableHeightPrevious) {
            int fullHeight = mChild.getRootView().getHeight();
            int keyboardHeight = fullHeight - usableHeight;
            // The keyboard counts as shown when it takes more than a quarter of the root height.
            // With root 1920 and visible 1100, the keyboard is 820 > 480, so the height becomes
            // 1100; with visible 1800 it is 120, so the height goes back to MATCH_PARENT.
            if (keyboardHeight > fullHeight / 4) {
                mLayoutParams.height = fullHeight - keyboardHeight;
            } else {
                mLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            mChild.requestLayout();
            mUsableHeightPrevious = usableHeight;
        }
    }
}
