package com.pingan.education.examination.base.view.widget;

import com.pingan.education.examination.base.data.entity.LineChartEntity;

import java.util.List;

/**
 * What a report line chart is filled with: X labels, the left axis range and the series points.
 */
public interface LineChartInterface {
    void setXValue(List<LineChartEntity.Axis> xValue);

    void setAxisLeft(float maxValue, float minValue);

    void setPoints(List<List<LineChartEntity.Points>> data);
}
