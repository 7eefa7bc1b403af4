package com.pingan.education.examination.studentdetails.data;

import java.io.Serializable;

/**
 * Serializable, as the picked students go back to the invigilation form in an Intent.
 */
public class StudentBean implements Serializable {
    //学生ID
    public String subjectId;
    //学生名称
    public String studentName;
    // 学号
    public String studentNumber;
    // 考号
    public String candidateNumber;
    //是否被选择; StudentDetailAdapter seeds its selection map from it
    public boolean isSelected;
    // 性别
    public int gender;
}
