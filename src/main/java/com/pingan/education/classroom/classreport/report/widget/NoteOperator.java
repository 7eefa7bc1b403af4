/*
 * Inflates an icon and a count into itself. init picks which icon drawable is shown, and updateNum
 * and increaseNumWithAnim set the count and its active state. The selected state of both the icon
 * and the count stands for active, which lets the selector drawable switch between its plain and
 * filled looks.
 */
package com.pingan.education.classroom.classreport.report.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.education.classroom.R;

/**
 * A praise or copy button with its count; active (praised, copied) shows the filled icon.
 */
public class NoteOperator extends LinearLayout {
    private final ImageView mIcon;
    private final TextView mCount;

    public NoteOperator(Context context) {
        this(context, null);
    }

    public NoteOperator(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.class_report_note_operator, this, true);
        mIcon = findViewById(R.id.iv_operator_icon);
        mCount = findViewById(R.id.tv_operator_count);
    }

    /**
     * kind 0 praise, 1 copy.
     */
    public void init(int kind) {
        // Any kind other than 0 gets the copy icon, not only 1.
        mIcon.setImageResource(kind == 0 ? R.drawable.class_report_note_praise_selector : R.drawable.class_report_note_copy_selector);
    }

    public void updateNum(int count, boolean active) {
        mCount.setText(String.valueOf(count));
        mIcon.setSelected(active);
        // The count is selected together with the icon so that both change appearance at once.
        mCount.setSelected(active);
    }

    /**
     * Shows the raised count, active, with a short pop of the icon.
     */
    public void increaseNumWithAnim(int count) {
        updateNum(count, true);
        // Each axis grows from 1 to 1.3 and back over 300 ms; the two animators start together and
        // leave the icon at its normal size.
        ObjectAnimator.ofFloat(mIcon, "scaleX", 1f, 1.3f, 1f).setDuration(300).start();
        ObjectAnimator.ofFloat(mIcon, "scaleY", 1f, 1.3f, 1f).setDuration(300).start();
    }
}
