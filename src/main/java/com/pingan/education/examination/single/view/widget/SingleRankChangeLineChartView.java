/*
 * Reuses the average-coefficient line chart to show rank across exams. It labels the left axis as
 * rank and sets the marker's text type to TYPE_INT, leaving the rest of the chart behaviour to the
 * parent class.
 */
package com.pingan.education.examination.single.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.pingan.education.examination.R;
import com.pingan.education.examination.base.view.widget.AverageCoefficientChartView;
import com.pingan.education.examination.base.view.widget.BaseMarkerView;

import java.util.Arrays;

/**
 * The student's class and grade rank in this subject over the recent exams.
 */
public class SingleRankChangeLineChartView extends AverageCoefficientChartView {

    public SingleRankChangeLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLineChartLeftDescription(getResources().getString(R.string.exam_detail_rank));
        mMarkerView.setTextType(BaseMarkerView.TextType.TYPE_INT);
    }
}
