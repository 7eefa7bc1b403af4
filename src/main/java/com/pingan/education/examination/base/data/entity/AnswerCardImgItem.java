package com.pingan.education.examination.base.data.entity;

import java.io.Serializable;

/**
 * One scanned page of an answer card. paperType: 1 = A3, 2 = A4, 3 = 8K, 5 = 16K, 6 = B4; x, y, w
 * and h locate the question block on the page in paper units.
 */
public class AnswerCardImgItem implements Serializable {
    private String imgUrl;
    private int column;
    private int paperType;
    private float x;
    private float y;
    private float w;
    private float h;

    public String getImgUrl() {
        return imgUrl;
    }

    public int getColumn() {
        return column;
    }

    public int getPaperType() {
        return paperType;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getW() {
        return w;
    }

    public float getH() {
        return h;
    }
}
