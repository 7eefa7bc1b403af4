package com.pingan.education.student.preclass.data.remote.entity;

import java.util.List;

/**
 * One pre-class preview as the detail screen shows it.
 */
public class PreviewDetailResp {
    public String title;
    public String endTime;
    public String rankTime;
    public int finishCount;
    public List<String> notices;
    public List<Resource> resources;
    public BattleRankResp rank;

    /**
     * A micro lesson (type WK) or courseware (type KJ) of the preview.
     */
    public static class Resource {
        public String id;
        public String name;
        public String type;
        public boolean finished;
    }
}
