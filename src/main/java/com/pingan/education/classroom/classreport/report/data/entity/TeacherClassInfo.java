package com.pingan.education.classroom.classreport.report.data.entity;

/**
 * Holder of the subject and class entries of the class select screen.
 */
public class TeacherClassInfo {

    public static class SubjectEntity {
        public String subjectId;
        public String subjectName;
    }

    public static class ClassDetail {
        public String classId;
        public String className;
        public String gradeId;
        public String gradeName;
    }
}
