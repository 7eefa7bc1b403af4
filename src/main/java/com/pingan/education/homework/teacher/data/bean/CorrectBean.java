/*
 * Pairs an answer result with a correction mode code, both set at construction.
 */
package com.pingan.education.homework.teacher.data.bean;

public class CorrectBean {

	public String answerResult;
	public int correctMode;

	public CorrectBean(String answerResult, int correctMode) {
		this.answerResult = answerResult;
		this.correctMode = correctMode;
	}
}
