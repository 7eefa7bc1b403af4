/*
 * Holds the signed-in person's profile and exposes it through getters only. Nothing in the class
 * assigns its fields, so they stay null or 0 until something outside its code sets them.
 */
package com.pingan.education.user.data.entity;

import java.util.List;

/** The signed-in person. Identity 0 is a teacher, 1 a student. */
public class UserInfo {

    public static final int IDENTITY_TEACHER = 0;
    public static final int IDENTITY_STUDENT = 1;

    private String personId;
    /**
     * Compare with IDENTITY_TEACHER or IDENTITY_STUDENT; an instance that was never filled reads
     * 0, which is the teacher value.
     */
    private int identity;
    private String personName;
    private String personCode;
    private String corpName;
    private String photo;
    private String phoneNum;
    private String email;
    private int homeworkPoint;
    private List<ClassInfo> classInfoList;

    public String getPersonId() {
        return personId;
    }

    public int getIdentity() {
        return identity;
    }

    public String getPersonName() {
        return personName;
    }

    public String getPersonCode() {
        return personCode;
    }

    public String getCorpName() {
        return corpName;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getEmail() {
        return email;
    }

    public int getHomeworkPoint() {
        return homeworkPoint;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this object.
     */
    public List<ClassInfo> getClassInfoList() {
        return classInfoList;
    }
}
