package com.pingan.education.examination.examandreview.data.entity;

/**
 * One row of the invigilation report form: its label and its style (0 subject, 1 grade, 2 exam
 * room, 3 violation item, 4 students), which picks the row icon, and the id and text of the value
 * chosen. A choice of a row, as GetInvigilationList sends it, has its id, its name and the row's
 * style.
 */
public class ExamInvigilateEntity {

    private String id;

    private String name;

    private int style;

    private String content;

    public ExamInvigilateEntity() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
