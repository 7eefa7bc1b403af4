package com.pingan.education.classroom.classreport.croomreview.data;

import java.io.Serializable;

/**
 * One class review video. videoText is the URL of its .srt captions; empty when it has none.
 */
public class CroomReviewBean implements Serializable {
    private long id;
    private String courseName;
    private String videoPath;
    private String videoText;
    private int tagCount;
    private String classRecordId;

    public long getId() {
        return id;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getVideoText() {
        return videoText;
    }

    public int getTagCount() {
        return tagCount;
    }

    public String getClassRecordId() {
        return classRecordId;
    }
}
