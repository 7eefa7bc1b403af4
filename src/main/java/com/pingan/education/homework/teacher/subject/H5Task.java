/*
 * Shared constants: three string keys, a request code of 10001, and three int values numbered 0 to
 * 2.
 */
package com.pingan.education.homework.teacher.subject;

public interface H5Task {
    String TEACHER_BOARD = "teacherBoard";
    String TEACHER_CONTINUE_REVIEW = "teacherContinueReview";
    String TEACHER_REVIEW = "teacherReview";
    int H5_REQUEST_CODE = 10001;
    int QUESTION_DETAIL = 0;
    int CORRECTING = 1;
    int HOMEWORK_COMMENT = 2;
}
