/*
 * Stand-in for an analytics service: the real one reports page views and taps to a tracking
 * server, which is not rebuilt here. Each report is only written to the log.
 */
package com.pingan.education.portal;

import android.util.Log;

public class SE_portal {

    private static final String TAG = "SE_portal";

    private static void report(String event, String... values) {
        Log.i(TAG, event + (values.length == 0 ? "" : " " + String.join(",", values)));
    }

    public static void reportA0305() {
        report("A0305");
    }

    public static void reportA0406() {
        report("A0406");
    }

}
