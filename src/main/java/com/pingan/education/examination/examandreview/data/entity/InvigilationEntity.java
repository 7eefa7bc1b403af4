/*
 * Holds a subject and a text in decrib, each set and read through its own getter and setter.
 */
package com.pingan.education.examination.examandreview.data.entity;

public class InvigilationEntity {

    private String subject;

    private String decrib;

    public String getDecrib() {
        return decrib;
    }

    public void setDecrib(String decrib) {
        this.decrib = decrib;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
