/* Stand-in for MPAndroidChart 3.0.x (written from this project's callers): one value of a data set, at an x position. */
package com.github.mikephil.charting.data;

public class Entry {

    private float mX;
    private float mY;

    public Entry(float x, float y) {
        mX = x;
        mY = y;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }
}
