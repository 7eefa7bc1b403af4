/*
 * A mutable event bean. The poster fills it through setters before calling
 * EventManager.postRefreshCorrectEvent, and a subscriber reads it on the main thread. homeworkId
 * and classId pick the card; the other fields carry its new state.
 */
package com.pingan.education.homework.student.data.event;

/**
 * Posted when a report or an AI action changed one class's homework, so its card on the correct
 * list shows the new progress.
 */
public class RefreshCorrectEvent {
    /**
     * Together with classId, names the card to update; both stay null unless set.
     */
    private String homeworkId;
    private String classId;
    /**
     * Like classRightRate, defaults to 0 when the poster does not set it.
     */
    private int submit;
    /**
     * Kept as text, while classRightRate is an int, so the two rates cannot be compared without
     * parsing.
     */
    private String correctRate;
    private int classRightRate;
    private boolean over;
    /**
     * Both booleans default to false, so an event built without these setters reports not over and
     * keeps the AI name shown.
     */
    private boolean needHideAiName;

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public int getSubmit() {
        return submit;
    }

    public void setSubmit(int submit) {
        this.submit = submit;
    }

    public String getCorrectRate() {
        return correctRate;
    }

    public void setCorrectRate(String correctRate) {
        this.correctRate = correctRate;
    }

    public int getClassRightRate() {
        return classRightRate;
    }

    public void setClassRightRate(int classRightRate) {
        this.classRightRate = classRightRate;
    }

    public boolean isOver() {
        return over;
    }

    public void setOver(boolean over) {
        this.over = over;
    }

    public boolean isNeedHideAiName() {
        return needHideAiName;
    }

    public void setNeedHideAiName(boolean needHideAiName) {
        this.needHideAiName = needHideAiName;
    }
}
