/*
 * Static factory that wraps a platform Toast in ToastInternal, which can move the toast to the
 * bottom centre with offsets added to its current ones before it is shown.
 */
package com.pingan.education.ui.toast;

import android.content.Context;
import android.view.Gravity;

/**
 * Short messages on the platform toast, optionally shifted from their usual place.
 */
public class Toast {

    private Toast() {
    }

    public static ToastInternal makeText(Context context, int resId, int duration) {
        return makeText(context, context.getText(resId), duration);
    }

    public static ToastInternal makeText(Context context, CharSequence text, int duration) {
        // Uses the application context, falling back to the given context when
        // getApplicationContext returns null.
        return new ToastInternal(android.widget.Toast.makeText(context.getApplicationContext() == null
                ? context : context.getApplicationContext(), text, duration));
    }

    public static class ToastInternal {
        private final android.widget.Toast mToast;

        ToastInternal(android.widget.Toast toast) {
            mToast = toast;
        }

        public ToastInternal setOffset(int xOffset, int yOffset) {
            // Offsets add to the current ones and gravity becomes bottom-centre, so calls
            // accumulate: setOffset(0, 50) twice raises the toast 100 pixels above its starting y
            // offset.
            mToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, mToast.getXOffset() + xOffset,
                    mToast.getYOffset() + yOffset);
            return this;
        }

        public void show() {
            mToast.show();
        }
    }
}
