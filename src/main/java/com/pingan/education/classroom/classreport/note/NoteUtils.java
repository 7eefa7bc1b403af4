/*
 * Static helpers for note timestamps in "yyyy-MM-dd HH:mm:ss" form. convertTime turns such a
 * timestamp into a localized "N minutes ago" string, and cutTime trims off the seconds. The
 * formatter and the regex are created on first use and kept in static fields shared by all
 * callers.
 */
package com.pingan.education.classroom.classreport.note;

import com.pingan.education.classroom.R;
import com.pingan.education.core.CoreConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NoteUtils {

    private static final String DATE_REG = "(\\d{4}-\\d{2}-\\d{2}\\s+\\d{2}:\\d{2}):\\d{2}";
    private static SimpleDateFormat mDateFormat;
    private static Pattern mPattern;

    public static String convertTime(String date) {

        if (mDateFormat == null) {
            mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        }
        try {
            long lDate = mDateFormat.parse(date).getTime();
            long delta = System.currentTimeMillis() - lDate;
            // A delta of up to 60 s, including a negative delta for a future time, shows 1 minute;
            // longer deltas round up to whole minutes, for example 61000 ms gives 2 and 125000 ms
            // gives ceil(2.08) = 3.
            return delta <= 60 * 1000 ?
                    String.format(CoreConfig.getContext().getString(R.string.class_report_note_detail_minutes_ago), 1) :
                    String.format(CoreConfig.getContext().getString(R.string.class_report_note_detail_minutes_ago), (int) Math.ceil(delta / (60.0 * 1000)));

        } catch (ParseException e) {
            e.printStackTrace();
            // Text that does not parse is returned unchanged, so callers always get something to
            // display.
            return date;
        }
    }

    public static String cutTime(String date) {
        if (mPattern == null) {
            mPattern = Pattern.compile(DATE_REG);
        }
        Matcher m = mPattern.matcher(date);
        // matches() requires the whole string to fit, so only a full date, hour, minute and
        // seconds value is cut to its group up to the minutes; any other shape is returned as it
        // is.
        if (m.matches()) {
            return m.group(1);
        } else {
            return date;
        }
    }
}
