/*
 * Holds a checked flag and an optional answer; the one-argument constructor leaves the answer
 * null.
 */
package com.pingan.education.homework.teacher.data.bean;

public class CheckedBean {
    public boolean isChecked;
    public String answerResult; //答案

    public CheckedBean(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public CheckedBean(boolean isChecked, String answerResult) {
        this.isChecked = isChecked;
        this.answerResult = answerResult;
    }
}
