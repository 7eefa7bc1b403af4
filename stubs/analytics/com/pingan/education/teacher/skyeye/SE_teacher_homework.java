/*
 * Stand-in for an analytics service: the real one reports page views and taps to a tracking
 * server, which is not rebuilt here. Each report is only written to the log.
 */
package com.pingan.education.teacher.skyeye;

import android.util.Log;

public class SE_teacher_homework {

    private static final String TAG = "SE_teacher_homework";

    private static void report(String event, String... values) {
        Log.i(TAG, event + (values.length == 0 ? "" : " " + String.join(",", values)));
    }

    public static void reportE011101(String value1, String value2) {
        report("E011101", value1, value2);
    }

    public static void reportE01110101() {
        report("E01110101");
    }

    public static void reportE01110102() {
        report("E01110102");
    }

    public static void reportE01110103() {
        report("E01110103");
    }

    public static void reportE01110104() {
        report("E01110104");
    }

    public static void reportE01110105(String value) {
        report("E01110105", value);
    }

    public static void reportE01110106(String value) {
        report("E01110106", value);
    }

    public static void reportE0111010601(String value1, String value2) {
        report("E0111010601", value1, value2);
    }

    public static void reportE011101060101(String value1, String value2) {
        report("E011101060101", value1, value2);
    }

    public static void reportE011101060102(String value1, String value2, String value3) {
        report("E011101060102", value1, value2, value3);
    }

    public static void reportE01110107() {
        report("E01110107");
    }

    public static void reportE0111010701(String value) {
        report("E0111010701", value);
    }

    public static void reportE0111010702() {
        report("E0111010702");
    }

    public static void reportE0111010703() {
        report("E0111010703");
    }

    public static void reportE0111010704() {
        report("E0111010704");
    }

    public static void reportE0111010705() {
        report("E0111010705");
    }

    public static void reportE0111010706() {
        report("E0111010706");
    }

    public static void reportE0111010707() {
        report("E0111010707");
    }

    public static void reportE0111010708() {
        report("E0111010708");
    }

    public static void reportE0111010709(String value1, String value2) {
        report("E0111010709", value1, value2);
    }

    public static void reportE0111010710() {
        report("E0111010710");
    }

    public static void reportE0111010711() {
        report("E0111010711");
    }

    public static void reportE0111010713() {
        report("E0111010713");
    }

    public static void reportE0111010714() {
        report("E0111010714");
    }

    public static void reportE01110108(String value) {
        report("E01110108", value);
    }

    public static void reportE0111010801(String value) {
        report("E0111010801", value);
    }

    public static void reportE0111010802(String value) {
        report("E0111010802", value);
    }

    public static void reportE0111010803(String value) {
        report("E0111010803", value);
    }

    public static void reportE0111010804(String value) {
        report("E0111010804", value);
    }

    public static void reportE0111010805(String value) {
        report("E0111010805", value);
    }

    public static void reportE0111010806(String value) {
        report("E0111010806", value);
    }

    public static void reportE0111010807(String value) {
        report("E0111010807", value);
    }

    public static void reportE01110109() {
        report("E01110109");
    }

    public static void reportE01110110() {
        report("E01110110");
    }

    public static void reportE01110111() {
        report("E01110111");
    }

    public static void reportE01110112() {
        report("E01110112");
    }

}
