/*
 * Plain holder pairing a Date with a title string, with public mutable fields and no behavior.
 */
package com.pingan.education.homework.teacher.teacherhomework.data.entity;

import java.util.Date;

public class TimeBean {
    public Date date;
    public String titleTime;

    public TimeBean() {
    }

}
