/*
 * Holds one entry of the note record list as read-only strings. It has only getters and no
 * constructor that takes values, so its fields are filled by whatever parses the reply into it.
 */
package com.pingan.education.classroom.classreport.report.data.entity;

/**
 * One class record with notes, as the note record list returns it.
 */
public class ClassRecordListBean {
    private String subjectId;
    private String subjectName;
    private String classRecordId;
    private String classRecordName;
    private String classStartDate;
    private String classEndDate;
    /**
     * index is a String, so comparing it as text puts "10" before "9".
     */
    private String index;

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getClassRecordId() {
        return classRecordId;
    }

    public String getClassRecordName() {
        return classRecordName;
    }

    public String getClassStartDate() {
        return classStartDate;
    }

    public String getClassEndDate() {
        return classEndDate;
    }

    public String getIndex() {
        return index;
    }
}
