/*
 * Read-only holder of a class's id and name and of its grade's id and name. None of its fields has
 * a setter.
 */
package com.pingan.education.user.data.entity;

/** A class the signed-in user teaches or attends. */
public class ClassInfo {

    private String classId;
    private String className;
    /**
     * The grade id is a number, while the class id is a string.
     */
    private int gradeId;
    private String gradeName;

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public int getGradeId() {
        return gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }
}
