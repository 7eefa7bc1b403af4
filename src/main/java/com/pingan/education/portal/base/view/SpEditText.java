/*
 * Filters what can be typed or pasted into a password field. setSpChara always installs a length
 * cap parsed from maxLength. With filterSpecial set, it first runs a character filter, so the cap
 * counts only the characters that survive that filter.
 */
package com.pingan.education.portal.base.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Password entry: setSpChara(true, max) keeps letters, digits and common symbols only (no spaces,
 * no other characters) and caps the length at max.
 */
public class SpEditText extends AppCompatEditText {

    public SpEditText(Context context) {
        super(context);
    }

    public SpEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * maxLength must parse as an int, or Integer.parseInt throws. setFilters replaces every filter
     * set before, so calling this again swaps the rules rather than stacking them.
     */
    public void setSpChara(boolean filterSpecial, String maxLength) {
        InputFilter length = new InputFilter.LengthFilter(Integer.parseInt(maxLength));
        if (!filterSpecial) {
            setFilters(new InputFilter[]{length});
            return;
        }
        InputFilter special = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    // Keeps only characters above the space and below 127. For pasted "ab c" the
                    // kept text is "abc", and that replaces the insertion.
                    if (c > ' ' && c < 127) {
                        kept.append(c);
                    }
                }
                // Returning null accepts the input unchanged, so a changed string is returned only
                // when some character was dropped.
                return kept.length() == end - start ? null : kept.toString();
            }
        };
        // The character filter comes before the length filter, so the cap applies to the text
        // after unwanted characters are removed.
        setFilters(new InputFilter[]{special, length});
    }
}
