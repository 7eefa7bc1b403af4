/*
 * One row of the scoring history: the ids locating the item, exam, subject, area and student, the
 * paper's status and score, and the scanned page images. Ids and images are read-only, while
 * status, score, position and time have setters, so a row can be updated in place.
 */
package com.pingan.education.examination.base.data.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One scored paper in the scoring history. status: 0 problem paper, 1 or 6 scanned, 2 or 5 waiting
 * for scan, otherwise scored.
 */
public class HistorySearchEntity {
    private String itemId;
    private String examId;
    private String subjectId;
    private String areaId;
    private String studentId;
    /**
     * Integer rather than int, so an absent status stays null instead of reading as 0, the
     * problem-paper code.
     */
    private Integer status;
    private String score;
    private String position;
    private String time;
    private List<AnswerCardImgItem> imgItems;

    public String getItemId() {
        return itemId;
    }

    public String getExamId() {
        return examId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getStudentId() {
        return studentId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<AnswerCardImgItem> getImgItems() {
        // Null gives a new empty list on each call, and it is never stored back.
        return imgItems == null ? new ArrayList<AnswerCardImgItem>() : imgItems;
    }
}
