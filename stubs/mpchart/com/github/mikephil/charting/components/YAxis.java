/* Stand-in for MPAndroidChart 3.0.x (written from this project's callers): a y axis (left or right), with a minimum width for its labels (dp). */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private float mMinWidth = 0f;

    public void setMinWidth(float minWidth) {
        mMinWidth = minWidth;
    }

    public float getMinWidth() {
        return mMinWidth;
    }
}
