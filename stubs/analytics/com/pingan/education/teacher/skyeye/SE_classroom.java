/*
 * Stand-in for an analytics service: the real one reports page views and taps to a tracking
 * server, which is not rebuilt here. Each report is only written to the log.
 */
package com.pingan.education.teacher.skyeye;

import android.util.Log;

public class SE_classroom {

    private static final String TAG = "SE_classroom";

    private static void report(String event, String... values) {
        Log.i(TAG, event + (values.length == 0 ? "" : " " + String.join(",", values)));
    }

    public static void reportD010501() {
        report("D010501");
    }

    public static void reportD010505() {
        report("D010505");
    }

    public static void reportD010506() {
        report("D010506");
    }

    public static void reportD010507() {
        report("D010507");
    }

    public static void reportD0110040201(String value) {
        report("D0110040201", value);
    }

    public static void reportD0110040202(String value) {
        report("D0110040202", value);
    }

    public static void reportD0110040203(String value) {
        report("D0110040203", value);
    }

    public static void reportD0110040205(String value) {
        report("D0110040205", value);
    }

    public static void reportP0301() {
        report("P0301");
    }

    public static void reportP030101() {
        report("P030101");
    }

    public static void reportP030102(String value) {
        report("P030102", value);
    }

    public static void reportP030103(String value) {
        report("P030103", value);
    }

    public static void reportP0401() {
        report("P0401");
    }

    public static void reportP0402() {
        report("P0402");
    }

    public static void reportP04020101() {
        report("P04020101");
    }

    public static void reportP04020103(String value) {
        report("P04020103", value);
    }

    public static void reportP04020104(String value) {
        report("P04020104", value);
    }

    public static void reportP0403() {
        report("P0403");
    }

    public static void reportP040301() {
        report("P040301");
    }

    public static void reportP040302() {
        report("P040302");
    }

    public static void reportP040303() {
        report("P040303");
    }

    public static void reportP0403030103(String value) {
        report("P0403030103", value);
    }

    public static void reportP0403030105(String value) {
        report("P0403030105", value);
    }

    public static void reportP0403030201(String value) {
        report("P0403030201", value);
    }

    public static void reportP0403030202(String value) {
        report("P0403030202", value);
    }

    public static void reportP0403030203(String value) {
        report("P0403030203", value);
    }

    public static void reportP0403030205(String value) {
        report("P0403030205", value);
    }

}
