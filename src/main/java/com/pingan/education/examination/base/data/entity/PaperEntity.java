package com.pingan.education.examination.base.data.entity;

/**
 * Page geometry of each answer-card paper format, in the units of AnswerCardImgItem (a 7-unit
 * margin on each side). The name tells format and columns: A32 = A3 with 2 columns.
 */
public class PaperEntity {
    private Bean _8K2;
    private Bean _8K3;
    private Bean A32;
    private Bean A33;
    private Bean A41;
    private Bean B41;
    private Bean _16K1;

    public Bean get_8K2() {
        return _8K2;
    }

    public Bean get_8K3() {
        return _8K3;
    }

    public Bean getA32() {
        return A32;
    }

    public Bean getA33() {
        return A33;
    }

    public Bean getA41() {
        return A41;
    }

    public Bean getB41() {
        return B41;
    }

    public Bean get_16K1() {
        return _16K1;
    }

    public static class Bean {
        private float width;
        private float height;
        private float paperInfoHeight;

        public float getWidth() {
            return width;
        }

        public float getHeight() {
            return height;
        }

        public float getPaperInfoHeight() {
            return paperInfoHeight;
        }
    }
}
