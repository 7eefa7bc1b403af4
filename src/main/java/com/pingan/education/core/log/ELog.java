/*
 * Static wrappers over android.util.Log; each message goes through String.valueOf, so a null
 * message is logged as "null".
 */
package com.pingan.education.core.log;

import android.util.Log;

/** The app's log, written to android.util.Log. */
public class ELog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * The throwable's text becomes the message, and passing the throwable itself adds its stack
     * trace.
     */
    public static void e(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }
}
