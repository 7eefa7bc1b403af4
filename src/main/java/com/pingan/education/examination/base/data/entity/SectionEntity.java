package com.pingan.education.examination.base.data.entity;

/**
 * Score sections of a class or the grade, with the section the student's own score falls in.
 */
public class SectionEntity extends BaseDetailEntity {
    private LineChartEntity.Points myPoint;

    public LineChartEntity.Points getMyPoint() {
        return myPoint;
    }
}
