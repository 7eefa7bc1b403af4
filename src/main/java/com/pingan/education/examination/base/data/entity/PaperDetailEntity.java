/*
 * Holds one exam paper's details as a Serializable object: exam, subject, area, class and student
 * identifiers, progress counters, the answer-card image list, the question list and view flags.
 * Most fields have only getters; time, status, confirmId, extract, state and type can also be set.
 * Getters for the two lists and for areaId, areaName, subjectId, subjectName and status replace
 * null with an empty value. Others, such as examId and time, return the field unchanged.
 */
package com.pingan.education.examination.base.data.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PaperDetailEntity implements Serializable {
    private String examId;
    private String status;
    private String examName;
    private String paperId;
    private String period;
    private String areaId;
    private String areaName;
    private String subjectName;
    private String subjectId;
    private String studentId;
    private int totalNum;
    /**
     * Unlike the int counters, this one is text, and its getter may return null.
     */
    private String unFinishNum;
    private int expectNum;
    private int finishNum;
    private int mineFinishNum;

    private String gradeId;
    private String classId;
    private String cardId;
    /**
     * Kept as long, unlike the int counters above.
     */
    private long problemNum;
    private long arbitrationNum;
    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * When no list is set, each call returns a new empty list that is not stored, so adding to it
     * leaves the entity unchanged.
     */
    public List<AnswerCardImgItem> getImgItems() {
        return imgItems==null?new ArrayList<AnswerCardImgItem>():imgItems;
    }

    public List<QuestionItem> getQuestionItems() {
        return questionItems==null?new ArrayList<QuestionItem>():questionItems;
    }

    private List<AnswerCardImgItem> imgItems;
    private List<QuestionItem> questionItems;

    public String getAreaId() {
        // Null becomes an empty string, so callers can call methods on the result without a null
        // check.
        return areaId==null?"":areaId;
    }

    public String getAreaName() {
        return areaName==null?"":areaName;
    }

    public String getExamId() {
        return examId;
    }

    public String getExamName() {
        return examName;
    }

    public String getSubjectId() {
        return subjectId==null?"":subjectId;
    }

    public String getSubjectName() {
        return subjectName==null?"":subjectName;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public String getUnFinishNum() {
        return unFinishNum;
    }

    public int getExpectNum() {
        return expectNum;
    }

    public int getFinishNum() {
        return finishNum;
    }

    public int getMineFinishNum() {
        return mineFinishNum;
    }

    public String getStatus() {
        return status==null?"":status;
    }

    public String getGradeId() {
        return gradeId;
    }

    public String getClassId() {
        return classId;
    }

    public String getPaperId() {
        return paperId;
    }

    public String getCardId() {
        return cardId;
    }

    public String getPeriod() {
        return period;
    }

    public String getStudentId() {
        return studentId;
    }

    public long getProblemNum() {
        return problemNum;
    }

    public long getArbitrationNum() {
        return arbitrationNum;
    }

    private boolean extract;

    public int getConfirmId() {
        return confirmId;
    }

    public void setConfirmId(int confirmId) {
        this.confirmId = confirmId;
    }

    public boolean isExtract() {
        return extract;
    }

    public void setExtract(boolean extract) {
        this.extract = extract;
    }

    // 查看状态
    private int confirmId;

    // 区分传入的状态
    private int state;
    // 阅卷方式
    private int type;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(String status){
        this.status = status;
    }
}
