package com.pingan.education.examination.examandreview.data.entity;

/**
 * One row of the invigilation report form: its label and its style (0 subject, 1 grade, 2 exam
 * room, 3 violation item, 4 students), which picks the row icon.
 */
public class ExamInvigilateEntity {

    private String name;

    private int style;

    public ExamInvigilateEntity() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
