package com.pingan.education.homework.student.main.homework.common;

import android.content.Context;

import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the student homework home.
 */
public class HomeworkUtil {

    /**
     * The date and Chinese weekday of a time, e.g. "12月17日 星期四"; 0 means now.
     */
    public static String getWeek(Context context, long millis) {
        Date date = millis == 0L ? new Date() : new Date(millis);
        return new SimpleDateFormat("MM月dd日 ", Locale.CHINA).format(date) + TimeUtils.getChineseWeek(date);
    }
}
