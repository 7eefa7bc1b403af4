/*
 * Callback reporting whether an image load succeeded, with its bitmap.
 */
package com.pingan.education.ui.glideimageview.progress;

import android.graphics.Bitmap;

public interface OnImageLoadListener {
    void onResult(boolean success, Bitmap bmp);
}
