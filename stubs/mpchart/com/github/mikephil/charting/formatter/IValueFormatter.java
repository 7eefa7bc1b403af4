/* Stand-in for MPAndroidChart 3.0.x (written from this project's callers): formats the values a chart writes beside its entries. */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

public interface IValueFormatter {

    String getFormattedValue(float value, Entry entry, int dataSetIndex);
}
