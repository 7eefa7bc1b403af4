package com.pingan.education.teacher.graffiti;

import android.graphics.Bitmap;

/**
 * Events of a {@link GraffitiView}.
 */
public interface GraffitiListener {

    /**
     * The picture with its strokes, at the picture's own resolution.
     */
    void onSaved(Bitmap bitmap, Bitmap bitmapEraser);

    void onError(int i, String msg);

    /**
     * The view is laid out and the picture fitted into it.
     */
    void onReady();

    void onSelectedItem(GraffitiSelectableItem item, boolean selected);

    void onCreateSelectableItem(GraffitiView.Pen pen, float x, float y);

    /**
     * A tap in pin mode, at view coordinates.
     */
    void onCreateTuDing(float x, float y);
}
