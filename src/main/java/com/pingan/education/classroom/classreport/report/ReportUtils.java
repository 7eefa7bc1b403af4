/*
 * Holds one stateless static helper that turns plain text into a SpannableString, colouring each
 * match of a key.
 */
package com.pingan.education.classroom.classreport.report;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class ReportUtils {

    /**
     * Colours every occurrence of key in text; a null or empty key leaves the text plain.
     */
    public static CharSequence fillColor(int color, String text, String key) {
        // A null text gives an empty string, never null, so the result can go straight into a
        // TextView.
        if (text == null) {
            return "";
        }
        SpannableString result = new SpannableString(text);
        if (TextUtils.isEmpty(key)) {
            return result;
        }
        int from = text.indexOf(key);
        while (from >= 0) {
            result.setSpan(new ForegroundColorSpan(color), from, from + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Resuming after the whole match keeps spans from overlapping, and the empty-key check
            // above makes sure the loop advances: "aa" in "aaa" colours only 0–2.
            from = text.indexOf(key, from + key.length());
        }
        return result;
    }
}
