package com.pingan.education.classroom.classreport.mark.data.entity;

/**
 * One mark a student set on a review video, at videoTagTime seconds.
 */
public class StudentMark {
    private String id;
    private int videoTagTime;

    public String getId() {
        return id;
    }

    public int getVideoTagTime() {
        return videoTagTime;
    }
}
