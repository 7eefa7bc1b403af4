/*
 * Carries one report's values through read-only getters. There are no setters or constructor
 * arguments, so the values come only from the parsed response and, when the bean is passed on as
 * an extra, from Java serialization. Every field is a String, dates included, so no parsing or
 * formatting happens here and callers do it.
 */
package com.pingan.education.classroom.classreport.report;

import java.io.Serializable;

/**
 * One class report row, as the report lists and searches return it. Passed to the detail page as
 * a Serializable extra.
 */
public class ClassReportBean implements Serializable {
    /**
     * id and reportId are two separate fields, and this class does not relate them.
     */
    private String id;
    private String reportId;
    private String courseId;
    private String gradeName;
    private String className;
    private String subjectName;
    private String teacherName;
    private String startDate;
    private String endDate;
    private String endDate2;
    private String classCode;
    private String startDay;
    private String studentEndDay;

    public String getId() {
        return id;
    }

    public String getReportId() {
        return reportId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getClassName() {
        return className;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndDate2() {
        return endDate2;
    }

    public String getClassCode() {
        return classCode;
    }

    public String getStartDay() {
        return startDay;
    }

    public String getStudentEndDay() {
        return studentEndDay;
    }
}
