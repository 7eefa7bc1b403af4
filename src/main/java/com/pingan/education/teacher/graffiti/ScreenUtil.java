package com.pingan.education.teacher.graffiti;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes and the width of voice comment rows.
 */
public final class ScreenUtil {

    private static final int VOICE_MIN_WIDTH_DP = 80;
    private static final int VOICE_MAX_WIDTH_DP = 220;
    private static final int VOICE_MAX_SECONDS = 60;

    private ScreenUtil() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * @return the width in px of a voice row of that many seconds: it grows with the length, from
     * a minimum for short clips to a maximum reached at one minute
     */
    public static int getVoiceLineWight(Context context, int seconds) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int clamped = Math.max(0, Math.min(VOICE_MAX_SECONDS, seconds));
        float dp = VOICE_MIN_WIDTH_DP + (VOICE_MAX_WIDTH_DP - VOICE_MIN_WIDTH_DP) * clamped / (float) VOICE_MAX_SECONDS;
        return (int) (dp * metrics.density + 0.5f);
    }
}
