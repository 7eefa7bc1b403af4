/*
 * Reuses the average-coefficient line chart to show score rate by difficulty. Only the left-axis
 * description and the marker's two series labels change, with the student's label listed first and
 * the class label second.
 */
package com.pingan.education.examination.single.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.pingan.education.examination.R;
import com.pingan.education.examination.base.view.widget.AverageCoefficientChartView;

import java.util.Arrays;

/**
 * Score rate of the student and of the class by question difficulty.
 */
public class GetScoreDifficultyChartView extends AverageCoefficientChartView {

    public GetScoreDifficultyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLineChartLeftDescription(getResources().getString(R.string.exam_detail_score_rate));
        // mMarkerView is inherited and must already exist once the super constructor returns.
        mMarkerView.setTypeList(Arrays.asList(getResources().getString(R.string.exam_detail_my_point),
                getResources().getString(R.string.exam_detail_class)));
    }
}
