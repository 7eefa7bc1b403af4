/*
 * Read-only holder of one subject's score figures: the student's score and points lost against the
 * full marks, beside class and grade averages and maxima. It has getters only, so its values come
 * from deserialization.
 */
package com.pingan.education.examination.base.data.entity;

/**
 * The student's score of one subject with the class and grade averages and maxima.
 */
public class DetailScoreEntity {
    /**
     * Stored as sent; nothing here derives it from fullMarks and subjectScore.
     */
    private float loseScore;
    private float fullMarks;
    private float subjectScore;
    private float classAvgScore;
    private float gradeAvgScore;
    private float classMaxScore;
    private float gradeMaxScore;

    public float getLoseScore() {
        return loseScore;
    }

    public float getFullMarks() {
        return fullMarks;
    }

    public float getSubjectScore() {
        return subjectScore;
    }

    public float getClassAvgScore() {
        return classAvgScore;
    }

    public float getGradeAvgScore() {
        return gradeAvgScore;
    }

    public float getClassMaxScore() {
        return classMaxScore;
    }

    public float getGradeMaxScore() {
        return gradeMaxScore;
    }
}
