/*
 * Stand-in for an analytics service: the real one reports page views and taps to a tracking
 * server, which is not rebuilt here. Each report is only written to the log.
 */
package com.pingan.education.teacher.skyeye;

import android.util.Log;

public class SE_preclass {

    private static final String TAG = "SE_preclass";

    private static void report(String event, String... values) {
        Log.i(TAG, event + (values.length == 0 ? "" : " " + String.join(",", values)));
    }

    public static void reportC050601(String value) {
        report("C050601", value);
    }

    public static void reportC050602(String value) {
        report("C050602", value);
    }

    public static void reportC050603(String value) {
        report("C050603", value);
    }

    public static void reportC050604(String value) {
        report("C050604", value);
    }

}
