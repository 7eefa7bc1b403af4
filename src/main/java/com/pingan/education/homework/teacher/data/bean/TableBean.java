/*
 * One serializable table row of grade, person count, percentage text and color type.
 */
package com.pingan.education.homework.teacher.data.bean;

import java.io.Serializable;

public class TableBean implements Serializable {
    public String grade;
    public String person_count;
    public String percent;
    public int colorType;

    /**
     * tableKey becomes grade and tableValue becomes person_count.
     */
    public TableBean(String tableKey, String tableValue, String percent, int colorType) {
        this.grade = tableKey;
        this.person_count = tableValue;
        this.percent = percent;
        this.colorType = colorType;
    }
}
