/*
 * Holds a student's id and name; the constructor takes the id first.
 */
package com.pingan.education.homework.teacher.data.bean;

public class StudentInfoBean {
    public String name;
    public String id;

    public StudentInfoBean(String id,String name) {
        this.name = name;
        this.id = id;
    }
}
