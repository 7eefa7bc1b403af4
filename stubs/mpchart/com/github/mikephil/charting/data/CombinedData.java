/* Stand-in for MPAndroidChart 3.0.x (written from this project's callers): the data of a combined chart; here only its line data is used. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class CombinedData extends ChartData<ILineDataSet> {

    private LineData mLineData;

    public CombinedData() {
    }

    public void setData(LineData data) {
        mLineData = data;
        mDataSets.clear();
        if (data != null) {
            mDataSets.addAll(data.getDataSets());
        }
    }

    @Override
    public void clearValues() {
        super.clearValues();
        mLineData = null;
    }
}
