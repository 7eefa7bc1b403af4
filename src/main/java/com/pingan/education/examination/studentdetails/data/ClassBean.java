package com.pingan.education.examination.studentdetails.data;

import java.util.List;

/**
 * Groups one class's students.
 */
public class ClassBean {
    public String classId;
    public String className;
    public List<StudentBean> studentList;
}
