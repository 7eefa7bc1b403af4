/*
 * Holds one question of a paper and, through smallQuestionItems, its sub-questions as nested
 * QuestionItems, so serializing an item also serializes the tree below it. Scores come in two
 * forms: questionScore and section are doubles, while score and mineScore are kept as text. The
 * id, score and list getters never return null, while answer, title, mineScore and sortNo are
 * returned as stored.
 */
package com.pingan.education.examination.base.data.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionItem implements Serializable {
    private String answer;
    private String questionId;
    private double questionScore;
    private String mineScore;
    private double section;
    private String title;
    private List<QuestionItem> smallQuestionItems;
    private List<AreaScoreItem> scoreItems;
    private String score;
    private String sortNo;
    private int point;

    public String getAnswer() {
        return answer;
    }

    public String getQuestionId() {
        return questionId==null?"":questionId;
    }

    public double getQuestionScore() {
        return questionScore;
    }

    public double getSection() {
        return section;
    }

    public String getTitle() {
        return title;
    }

    public List<QuestionItem> getSmallQuestionItems() {
        // When none is set, each call returns a fresh empty list, so children are attached with
        // setSmallQuestionItems. Adding to the returned list only takes effect once a list exists.
        return smallQuestionItems==null?new ArrayList<QuestionItem>():smallQuestionItems;
    }

    public String getScore() {
        return score==null?"":score;
    }

    public List<AreaScoreItem> getScoreItems() {
        return scoreItems==null?new ArrayList<AreaScoreItem>():scoreItems;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setQuestionScore(double questionScore) {
        this.questionScore = questionScore;
    }

    public void setMineScore(String mineScore) {
        this.mineScore = mineScore;
    }

    public void setSection(double section) {
        this.section = section;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSmallQuestionItems(List<QuestionItem> smallQuestionItems) {
        this.smallQuestionItems = smallQuestionItems;
    }

    public void setScoreItems(List<AreaScoreItem> scoreItems) {
        this.scoreItems = scoreItems;
    }

    public String getMineScore() {
        return mineScore;
    }

    public String getSortNo() {
        return sortNo;
    }

    public void setSortNo(String sortNo) {
        this.sortNo = sortNo;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
