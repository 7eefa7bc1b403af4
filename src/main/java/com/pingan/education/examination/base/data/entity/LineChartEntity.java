package com.pingan.education.examination.base.data.entity;

/**
 * Data of a line chart: the labels of the X axis and the points of each series.
 */
public class LineChartEntity {

    /**
     * The X label of one index.
     */
    public static class Axis {
        public String name;

        public Axis() {
        }

        public Axis(String name) {
            this.name = name;
        }
    }

    public static class Points {
        public float position;
        public float value;
    }
}
