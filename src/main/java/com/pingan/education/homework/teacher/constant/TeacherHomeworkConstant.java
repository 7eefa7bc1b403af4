/*
 * Holds int codes for question types 1 to 10, a custom type string, and the correction mode codes
 * 1 to 4 that the comments beside them describe.
 */
package com.pingan.education.homework.teacher.constant;

public class TeacherHomeworkConstant {
    /**
     * Question type codes run 1 to 10 with no gaps; a new type needs a value not already used.
     */
    public static final int SINGLE_CHOOESE = 1;
    public static final int FILL_BLANK= 2;
    public static final int EXPLANATION= 3;
    public static final int COMPLEX= 4;
    public static final int MUTILPLE_CHOOSE= 5;
    public static final int JUDEGMENT= 6;
    public static final int CLOSE_TEST= 7;
    public static final int CHOOSE_FILL_IN_BLANK= 8;
    public static final int COLUMN_TEST= 9;
    public static final int COMPUTE_QUESTION= 10;
    /**
     * A String, not an int like the other codes here, so it must be compared with equals.
     */
    public static final String CUSTOMTYPE = "1";
    //1在线批改，2扫描批改  3 AI批改


   /* 批改方式
可选值 :
1.在线批改
2.扫描批<br>
 3、AI批改*/

    /**
     *1在线批改
     */
    public static final int SUBMIT_ONLINE = 1;
    /**
     *2扫描批
     */
    public static final int SUBMIT_SCAN = 2;
    /**
     *3、AI批改
             */
    public static final int SUBMIT_AI = 3;
    /**
     * 4、AI批改覆盖
             */
    public static final int SUBMIT_AI_COVER = 4;
}
