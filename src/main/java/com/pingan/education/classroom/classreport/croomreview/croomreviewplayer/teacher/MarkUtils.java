/*
 * Turns a minutes-and-seconds text such as "12:05" into a count of seconds (725) for video
 * playback.
 */
package com.pingan.education.classroom.classreport.croomreview.croomreviewplayer.teacher;

public class MarkUtils {
    /**
     * 计算视频播放时间
     */
    public static int getVideoSecond(String groupStartTime) {
        String[] timeStr = convertStrToArray(groupStartTime);
        // Anything that does not split into exactly two parts returns 0. For example, "1:02:03"
        // has three parts and so gives 0.
        if (timeStr.length != 2) {
            return 0;
        }

        int minues = Integer.parseInt(timeStr[0]);
        int secend = Integer.parseInt(timeStr[1]);
        return minues * 60 + secend;
    }

    /**
     * 分割时间
     */
    public static String[] convertStrToArray(String str) {
        return str.split(":");// 分割
    }
}
