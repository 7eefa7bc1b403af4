/*
 * Records a failed upload: the file path, the same class, comment and question values that
 * GraffitiUploadApi's constructor takes, and the student's id and name.
 */
package com.pingan.education.homework.teacher.data.bean;

public class UpLoadFailBean {
    public String filePath;
    public String classId;

    public String commentImageUrl;
    public String commentSource;
    public String homeworkId;
    public String questionDetailId;
    public String questionId;
    public String studentId;
    public String studentName;

    /**
     * Leaves every field null, for callers that fill the public fields one by one.
     */
    public UpLoadFailBean() {
    }

    public UpLoadFailBean(String filePath, String classId, String commentImageUrl, String commentSource, String homeworkId, String questionDetailId, String questionId, String studentId, String studentName) {
        this.filePath = filePath;
        this.classId = classId;
        this.commentImageUrl = commentImageUrl;
        this.commentSource = commentSource;
        this.homeworkId = homeworkId;
        this.questionDetailId = questionDetailId;
        this.questionId = questionId;
        this.studentId = studentId;
        this.studentName = studentName;
    }
}
