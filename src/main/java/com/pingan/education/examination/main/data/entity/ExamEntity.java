/*
 * Read-only holder for one exam row with getters only. Its subject list is never returned as null.
 */
package com.pingan.education.examination.main.data.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One exam of the list with its subjects; a subject's paperId is empty when it has no paper.
 */
public class ExamEntity {
    private String examId;
    private String examName;
    private String examTime;
    private String reviewStatus;
    /**
     * May be null after parsing; getSubjectList hides that from callers.
     */
    private List<SubjectList> subjectList;

    public String getExamId() {
        return examId;
    }

    public String getExamName() {
        return examName;
    }

    public String getExamTime() {
        return examTime;
    }

    public String getReviewStatus() {
        return reviewStatus;
    }

    public List<SubjectList> getSubjectList() {
        // A null field yields a fresh empty list each time, so callers can iterate or call isEmpty
        // without a check. Items added to that empty list are not stored in the entity.
        return subjectList == null ? new ArrayList<SubjectList>() : subjectList;
    }

    /**
     * Each entry gives a subject's id and name plus its paper id, which may be null.
     */
    public static class SubjectList {
        private String subjectId;
        private String subjectName;
        private String paperId;

        public String getSubjectId() {
            return subjectId;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public String getPaperId() {
            return paperId;
        }
    }
}
