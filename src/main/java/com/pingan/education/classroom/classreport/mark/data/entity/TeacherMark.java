package com.pingan.education.classroom.classreport.mark.data.entity;

import java.util.List;

/**
 * One group of students' marks on a review video, from groupStartTime to groupEndTime ("mm:ss").
 * expansion is kept by the list only.
 */
public class TeacherMark {
    private String groupStartTime;
    private String groupEndTime;
    private int tagAllCount;
    private int studentCount;
    private List<Student> studentList;
    private transient boolean expansion;

    public String getGroupStartTime() {
        return groupStartTime;
    }

    public String getGroupEndTime() {
        return groupEndTime;
    }

    public int getTagAllCount() {
        return tagAllCount;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public List<Student> getStudentList() {
        return studentList;
    }

    public boolean isExpansion() {
        return expansion;
    }

    public void setExpansion(boolean expansion) {
        this.expansion = expansion;
    }

    /**
     * A student who marked within the group, tagCount times.
     */
    public static class Student {
        private String personName;
        private int tagCount;

        public String getPersonName() {
            return personName;
        }

        public int getTagCount() {
            return tagCount;
        }
    }
}
