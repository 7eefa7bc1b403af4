/*
 * A Glide bitmap transformation that redraws the decoded image through a zero-saturation colour
 * matrix into a bitmap taken from Glide's pool. The fixed ID string is the transformation's
 * identity. It is written into the disk cache key, and equals and hashCode treat every instance as
 * the same. Glide can therefore reuse a cached grey result no matter which instance asked for it.
 */
package com.pingan.education.homework.teacher.report.allclass;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Turns an image grey (saturation 0), e.g. the avatar of a student who has not submitted.
 */
public class GrayscaleTransformation extends BitmapTransformation {
    /**
     * This string goes into the disk cache key, so changing it leaves grey results cached under
     * the old key unreachable.
     */
    private static final String ID = "com.pingan.education.homework.teacher.report.allclass.GrayscaleTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(StandardCharsets.UTF_8);

    public GrayscaleTransformation() {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // getConfig can return null for formats with no public Config value; ARGB_8888 is used in
        // that case.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        // The output keeps the source's own size; outWidth and outHeight are not used.
        Bitmap bitmap = pool.get(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        ColorMatrix saturation = new ColorMatrix();
        // A saturation of 0 maps each pixel to a weighted grey of its red, green and blue and
        // keeps its alpha.
        saturation.setSaturation(0f);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(saturation));
        canvas.drawBitmap(toTransform, 0, 0, paint);
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    public boolean equals(Object o) {
        // The class has no state, so matching on type alone is enough for Glide to treat two
        // requests as using the same transformation.
        return o instanceof GrayscaleTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
