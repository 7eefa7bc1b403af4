package com.pingan.education.classroom.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateHelper {
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * The weekday of a "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd") date, e.g. "周三"; "" when it does
     * not parse.
     */
    public static String dateToWeek(String dateTime) {
        if (dateTime == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(dateTime));
        } catch (ParseException e) {
            return "";
        }
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
