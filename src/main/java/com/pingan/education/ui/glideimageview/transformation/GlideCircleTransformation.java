/*
 * Glide bitmap transformation that crops each picture to a circle, with an identity built so
 * Glide's caches treat every instance as the same transformation.
 */
package com.pingan.education.ui.glideimageview.transformation;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Crops a picture to the circle inscribed in the target size.
 */
public class GlideCircleTransformation extends BitmapTransformation {

    private static final String ID = "com.pingan.education.ui.glideimageview.transformation.GlideCircleTransformation";
    /**
     * UTF-8 bytes of ID, mixed into the disk cache key so circle-cropped results are stored apart
     * from other transformations' results.
     */
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    public boolean equals(Object o) {
        // All instances are equal, which agrees with hashCode and the cache key, since both depend
        // only on the constant ID.
        return o instanceof GlideCircleTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
