/* Stand-in for MPAndroidChart 3.0.x (written from this project's callers): formats the labels of an axis. */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
