package com.pingan.education.examination.single.data.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The knowledge points of a subject with the student's and the class's mastery rates (percent).
 */
public class KnowledgePoint {
    private List<Point> list;

    public List<Point> getList() {
        return list == null ? new ArrayList<Point>() : list;
    }

    public static class Point {
        private String name;
        private float rate;
        private float classRate;

        public String getName() {
            return name;
        }

        public float getRate() {
            return rate;
        }

        public float getClassRate() {
            return classRate;
        }
    }
}
