/* Stand-in for MPAndroidChart 3.0.x (written from this project's callers): the lines of a line chart. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData extends ChartData<ILineDataSet> {

    public LineData(List<ILineDataSet> dataSets) {
        if (dataSets != null) {
            mDataSets.addAll(dataSets);
        }
    }
}
