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

    public ViolationHistoryEntity() {
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
