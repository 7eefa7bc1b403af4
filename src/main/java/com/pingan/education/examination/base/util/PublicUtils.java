package com.pingan.education.examination.base.util;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Display helpers of the report charts.
 */
public class PublicUtils {

    /**
     * Turns a number's text into display text without trailing zeros: "20.0" gives "20", "20.50"
     * gives "20.5". Text that is no number comes back unchanged.
     */
    public static String changeValueType(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            BigDecimal decimal = new BigDecimal(value.trim()).stripTrailingZeros();
            return decimal.compareTo(BigDecimal.ZERO) == 0 ? "0" : decimal.toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }
}
