package com.pingan.education.student.preclass.data.remote.entity;

import java.util.List;

/**
 * Rank lists of the day, the week and the month.
 */
public class BattleRankResp {
    public List<PreviewRankCeItemResp> dayRank;
    public List<PreviewRankCeItemResp> weekRank;
    public List<PreviewRankCeItemResp> monthRank;

    /**
     * One rank row.
     */
    public static class PreviewRankCeItemResp {
        public int rank;
        public String personName;
        public String photo;
        public int score;
    }
}
