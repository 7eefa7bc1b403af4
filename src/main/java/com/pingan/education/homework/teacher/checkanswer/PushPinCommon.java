/*
 * Integer codes for the three comment kinds that BasePicActivity turns into pins: PC comments,
 * text pushpins and voice pushpins.
 */
package com.pingan.education.homework.teacher.checkanswer;

public class PushPinCommon {
    public static final int PC_COMMENT_TYPE = 1;
    public static final int PUSHPIN_TEXT_TYPE = 4;
    public static final int PUSHPIN_RECORD_TYPE = 5;
}
