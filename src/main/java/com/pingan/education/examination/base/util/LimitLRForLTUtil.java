package com.pingan.education.examination.base.util;

import android.os.SystemClock;

/**
 * A global click throttle: a call is accepted only when at least the given interval has passed
 * since the last accepted call.
 */
public class LimitLRForLTUtil {
    private static long sLastTime = -1;

    public static synchronized boolean IsNormalOperation(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        // a clock behind the last call (a restarted clock) opens a new window
        if (sLastTime >= 0 && now >= sLastTime && now - sLastTime < intervalMs) {
            return false;
        }
        sLastTime = now;
        return true;
    }
}
