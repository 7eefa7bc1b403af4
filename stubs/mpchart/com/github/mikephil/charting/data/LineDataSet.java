/* Stand-in for MPAndroidChart 3.0.x (written from this project's callers): one line: its entries, line colour and the circles drawn on its points. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    private boolean mDrawCircles = true;
    private final List<Integer> mCircleColors = new ArrayList<>();
    private float mCircleRadius = 4f;
    private float mCircleHoleRadius = 2f;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
        mCircleColors.add(Color.rgb(64, 158, 255));
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return mDrawCircles;
    }

    public void setCircleColors(int... colors) {
        mCircleColors.clear();
        for (int color : colors) {
            mCircleColors.add(color);
        }
    }

    @Override
    public int getCircleColor(int index) {
        return mCircleColors.isEmpty() ? getColor(index) : mCircleColors.get(index % mCircleColors.size());
    }

    /** In dp. */
    public void setCircleRadius(float radius) {
        mCircleRadius = radius;
    }

    @Override
    public float getCircleRadius() {
        return mCircleRadius;
    }

    /** In dp. */
    public void setCircleHoleRadius(float holeRadius) {
        mCircleHoleRadius = holeRadius;
    }

    @Override
    public float getCircleHoleRadius() {
        return mCircleHoleRadius;
    }
}
