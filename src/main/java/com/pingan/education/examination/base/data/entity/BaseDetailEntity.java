package com.pingan.education.examination.base.data.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Data for one line chart of the report: X labels, one list of points per series and the range of
 * the left axis.
 */
public class BaseDetailEntity {
    private List<LineChartEntity.Axis> xPoint;
    private List<List<LineChartEntity.Points>> points;
    private float maxYvalue;
    private float minYvalue;

    public List<LineChartEntity.Axis> getXPoint() {
        return xPoint == null ? new ArrayList<LineChartEntity.Axis>() : xPoint;
    }

    public List<List<LineChartEntity.Points>> getPoints() {
        return points == null ? new ArrayList<List<LineChartEntity.Points>>() : points;
    }

    public float getMaxYvalue() {
        return maxYvalue;
    }

    public float getMinYvalue() {
        return minYvalue;
    }
}
