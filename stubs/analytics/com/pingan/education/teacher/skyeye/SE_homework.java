/*
 * Stand-in for an analytics service: the real one reports page views and taps to a tracking
 * server, which is not rebuilt here. Each report is only written to the log.
 */
package com.pingan.education.teacher.skyeye;

import android.util.Log;

public class SE_homework {

    private static final String TAG = "SE_homework";

    private static void report(String event, String... values) {
        Log.i(TAG, event + (values.length == 0 ? "" : " " + String.join(",", values)));
    }

    public static void reportE0202() {
        report("E0202");
    }

    public static void reportE0203() {
        report("E0203");
    }

    public static void reportE0204070801() {
        report("E0204070801");
    }

    public static void reportE0204070802() {
        report("E0204070802");
    }

    public static void reportE0204070803() {
        report("E0204070803");
    }

    public static void reportE0204070804() {
        report("E0204070804");
    }

    public static void reportE0205() {
        report("E0205");
    }

    public static void reportE0206(String value) {
        report("E0206", value);
    }

}
