/*
 * Holds one class's identifier, display name and list of students; GradeListAdapter shows only
 * className for each entry.
 */
package com.pingan.education.examination.studentdetails.data;

import java.util.List;

public class ClassBean {
    public String classId;
    public String className;
    public List<StudentBean> studentList;

    public ClassBean(String classId,String className, List<StudentBean> studentList) {
        this.classId=classId;
        this.className = className;
        this.studentList = studentList;
    }
}
