package com.pingan.education.classroom.classreport.croomreview.subtitles;

/**
 * One caption line: shown from star to end (ms of the video).
 */
public class SubtitlesModel {
    public int star;
    public int end;
    public String content;
}
