package com.pingan.education.examination.answer.data.entity;

/**
 * One cell of the answer situation: a title row (titleType 1) or a question (titleType 2) whose
 * answerStatue is 0 all wrong, 1 all right or 2 half right.
 */
public class ExamAnswerCard {
    public int titleType;
    public String title;
    public int answerStatue;
    private String questionNo;

    public String getQuestionNo() {
        return questionNo;
    }
}
