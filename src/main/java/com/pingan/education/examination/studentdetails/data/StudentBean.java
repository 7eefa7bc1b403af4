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
    //是否被选择
    public boolean isSelected;
    // 性别
    public int gender;

    /**
     * isSelected is the starting selection; StudentDetailAdapter seeds its selection map from it.
     */
    public StudentBean(String subjectId,String studentName,String  studentNumber,String candidateNumber,boolean isSelected, int gender) {
        this.subjectId=subjectId;
        this.studentName = studentName;
        this.studentNumber = studentNumber;
        this.candidateNumber = candidateNumber;
        this.isSelected = isSelected;
        this.gender = gender;
    }
}
