/*
 * Holds the statistics the battle report shows and exposes them through getters only. With no
 * setters or constructor, values arrive by direct field assignment, as a JSON parser does, and
 * fields left unset stay 0.
 */
package com.pingan.education.student.preclass.data.remote.entity;

/**
 * A student's pre-class study statistics: four rates (0 to 100) and five counts.
 */
public class BattleStatisticResp {
    /**
     * A double, so a rate may carry a fraction such as 87.5.
     */
    private double inTimeRate;
    private double participateDegree;
    private double inRankListRate;
    private double finishRate;
    private int continuityDays;
    private int darenTimes;
    private int pointsRecovered;
    private int shafaTimes;
    private int subjectsRecovered;

    public double getInTimeRate() {
        return inTimeRate;
    }

    public double getParticipateDegree() {
        return participateDegree;
    }

    public double getInRankListRate() {
        return inRankListRate;
    }

    public double getFinishRate() {
        return finishRate;
    }

    public int getContinuityDays() {
        return continuityDays;
    }

    public int getDarenTimes() {
        return darenTimes;
    }

    public int getPointsRecovered() {
        return pointsRecovered;
    }

    public int getShafaTimes() {
        return shafaTimes;
    }

    public int getSubjectsRecovered() {
        return subjectsRecovered;
    }
}
