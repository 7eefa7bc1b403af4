package com.pingan.education.examination.violationhistory.data.entity;

/**
 * One violation record of the history: its number, time ("yyyy-MM-dd HH:mm:ss"), and the id and
 * label shown for it.
 */
public class ViolationHistoryEntity {

    private String number;

    private String time;

    private String subjectId;

    private String subjectName;

    public String getNumber() {
        return number;
    }

    public String getTime() {
        return time;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }
}
