package com.pingan.education.examination.violationhistory.data.entity;

/**
 * One violation record of the history: its number, time ("yyyy-MM-dd HH:mm:ss"), the id and
 * label shown for it, and the ids of its exam plan, grade, exam room and violation item, which
 * open its details.
 */
public class ViolationHistoryEntity {

    private String number;

    private String time;

    private String subjectId;

    private String subjectName;

    private String examPlanId;

    private String gradeId;

    private String classroomId;

    private String disciplinaryTypeId;

    public String getNumber() {
        return number;
    }

    public String getTime() {
        return time;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getExamPlanId() {
        return examPlanId;
    }

    public String getGradeId() {
        return gradeId;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public String getDisciplinaryTypeId() {
        return disciplinaryTypeId;
    }
}
