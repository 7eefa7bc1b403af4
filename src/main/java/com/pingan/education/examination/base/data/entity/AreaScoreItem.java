package com.pingan.education.examination.base.data.entity;

import java.io.Serializable;

/**
 * One marker's score of a question; labels come by index from review_score_array.
 */
public class AreaScoreItem implements Serializable {
    private String score;

    public String getScore() {
        return score;
    }
}
