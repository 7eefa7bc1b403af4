/*
 * Shrinks and fades each page in a straight line with its distance from the centre, reaching the
 * minimum size and opacity one page away.
 */
package com.pingan.education.homework.student.main.homework.common;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Shrinks and fades the pages beside the current one.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.9f;
    private static final float MIN_ALPHA = 0.6f;

    @Override
    public void transformPage(View page, float position) {
        // Clamped at 1 so pages further off stay at the minimum; e.g. a position of -0.5 gives a
        // scale of 0.95 and an alpha of 0.8, and any position of 1 or beyond gives 0.9 and 0.6.
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
    }
}
