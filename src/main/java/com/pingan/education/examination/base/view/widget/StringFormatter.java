/*
 * Labels chart x-axis positions with names from the list given at construction; the list is kept
 * by reference, so later changes to it show up in the labels.
 */
package com.pingan.education.examination.base.view.widget;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.pingan.education.examination.base.data.entity.LineChartEntity;

import java.util.List;

/**
 * X axis labels of a report chart: the value is the index of the label.
 */
public class StringFormatter implements IAxisValueFormatter {
    private final List<LineChartEntity.Axis> mXValue;

    public StringFormatter(List<LineChartEntity.Axis> xValue) {
        mXValue = xValue;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Math.round maps a position such as 2.9999 to index 3, where a plain int cast would give
        // 2 and show the wrong name.
        int index = Math.round(value);
        // A null list, an index outside 0..size-1 or an entry with no name each give an empty
        // label instead of an exception.
        if (mXValue == null || index < 0 || index >= mXValue.size() || mXValue.get(index).name == null) {
            return "";
        }
        return mXValue.get(index).name;
    }
}
