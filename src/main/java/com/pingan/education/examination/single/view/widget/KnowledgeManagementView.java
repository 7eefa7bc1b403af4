/*
 * Shows knowledge points as plain text rows in a vertical layout: a title row, then one row per
 * point. Each point's row shows the student's rate and the class's rate, each formatted by
 * PublicUtils.changeValueType and followed by a percent sign. Every setData call removes all rows
 * and rebuilds them from scratch.
 */
package com.pingan.education.examination.single.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pingan.education.examination.R;
import com.pingan.education.examination.base.util.PublicUtils;
import com.pingan.education.examination.single.data.entity.KnowledgePoint;

import java.util.List;

/**
 * The knowledge points of a subject, one row each with the student's and the class's mastery.
 */
public class KnowledgeManagementView extends LinearLayout {

    public KnowledgeManagementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.bg_white));
    }

    public void setData(List<KnowledgePoint.Point> list) {
        removeAllViews();
        addView(row(getResources().getString(R.string.exam_detail_knowledge), 17, R.color.color_title));
        // A null list still leaves the title row on screen, because the title is added before this
        // check.
        if (list == null) {
            return;
        }
        for (KnowledgePoint.Point point : list) {
            // For example, String.valueOf(85.0f) gives "85.0", which changeValueType reshapes
            // before the "%" is appended. The name and the two labelled rates are separated by
            // four spaces.
            addView(row(point.getName() + "    " + getResources().getString(R.string.exam_detail_my_point) + " "
                    + PublicUtils.changeValueType(String.valueOf(point.getRate())) + "%    "
                    + getResources().getString(R.string.exam_detail_class) + " "
                    + PublicUtils.changeValueType(String.valueOf(point.getClassRate())) + "%",
                    14, R.color.color_gray_light_666666));
        }
    }

    private TextView row(String text, int sp, int colorRes) {
        TextView view = new TextView(getContext());
        // 8 dp converted to pixels; rows get twice this on the left and right.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(padding * 2, padding, padding * 2, padding);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        view.setText(text);
        return view;
    }
}
