/*
 * Adds a class and grade tab pair to an inherited line chart and keeps one Section of data for
 * each tab. The data setters and setScorePoint only store values in a Section; nothing is drawn
 * until selectBtn runs. selectBtn restyles both tabs and builds the chosen Section's series list,
 * adding the student's point as its own one-point series. It then pushes the labels, series and
 * axis range to the chart and invalidates it.
 */
package com.pingan.education.examination.base.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pingan.education.examination.R;
import com.pingan.education.examination.base.data.entity.LineChartEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Score sections of the class or the grade ("2" / "1", switched by two tabs), with the section of
 * the student's own score as a second series.
 */
public class GradeSectionChartView extends AverageCoefficientChartView {
    /**
     * Type codes: "1" selects the grade Section, and any other value, null included, selects the
     * class one.
     */
    public static final String TYPE_GRADE = "1";
    public static final String TYPE_CLASS = "2";

    private TextView mClassTab;
    private TextView mGradeTab;
    private final Section mClass = new Section();
    private final Section mGrade = new Section();
    private String mType = TYPE_CLASS;

    public GradeSectionChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The marker gets two type labels. Series 0 is labelled with the exam_detail_people text
        // and series 1 with the exam_detail_my_point text. Its values are shown as rounded
        // integers.
        setLineChartLeftDescription(getResources().getString(R.string.exam_detail_people));
        mMarkerView.setTypeList(Arrays.asList(getResources().getString(R.string.exam_detail_people),
                getResources().getString(R.string.exam_detail_my_point)));
        mMarkerView.setTextType(BaseMarkerView.TextType.TYPE_INT);
    }

    @Override
    protected View getContentView() {
        // Returned as this chart's content view. Each tab's click calls selectBtn with its own
        // type code.
        LinearLayout tabs = new LinearLayout(getContext());
        tabs.setOrientation(HORIZONTAL);
        tabs.setGravity(Gravity.CENTER_HORIZONTAL);
        mClassTab = tab(getResources().getString(R.string.exam_detail_class), TYPE_CLASS);
        mGradeTab = tab(getResources().getString(R.string.exam_detail_grade), TYPE_GRADE);
        tabs.addView(mClassTab);
        tabs.addView(mGradeTab);
        return tabs;
    }

    private TextView tab(String text, final String type) {
        TextView tab = new TextView(getContext());
        tab.setText(text);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // 8 dp at density 3.0 is 24 px, which gives 48 px of horizontal and 24 px of vertical
        // padding.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        tab.setPadding(padding * 2, padding, padding * 2, padding);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBtn(type);
            }
        });
        return tab;
    }

    public void setScorePoint(LineChartEntity.Points myPoint, String type) {
        // This only stores the point; it is drawn on the next selectBtn call.
        section(type).myPoint = myPoint;
    }

    public void setClassData(List<LineChartEntity.Axis> xPoint, List<List<LineChartEntity.Points>> points, float maxY, float minY) {
        mClass.set(xPoint, points, maxY, minY);
    }

    public void setGradleData(List<LineChartEntity.Axis> xPoint, List<List<LineChartEntity.Points>> points, float maxY, float minY) {
        mGrade.set(xPoint, points, maxY, minY);
    }

    /**
     * Shows the class ("2") or grade ("1") sections and marks the tab.
     */
    public void selectBtn(String type) {
        mType = TYPE_GRADE.equals(type) ? TYPE_GRADE : TYPE_CLASS;
        boolean isClass = TYPE_CLASS.equals(mType);
        // When the class tab is active, it gets the checked left background and white text, and
        // the grade tab gets the unchecked right one with blue text. When the grade tab is active,
        // this is reversed.
        mClassTab.setBackgroundResource(isClass ? R.drawable.exam_title_tab_left_checked_bg : R.drawable.exam_title_tab_left_unchecked_bg);
        mClassTab.setTextColor(ContextCompat.getColor(getContext(), isClass ? R.color.font_white : R.color.color_blue_light_268DFF));
        mGradeTab.setBackgroundResource(isClass ? R.drawable.exam_title_tab_right_unchecked_bg : R.drawable.exam_title_tab_right_checked_bg);
        mGradeTab.setTextColor(ContextCompat.getColor(getContext(), isClass ? R.color.color_blue_light_268DFF : R.color.font_white));
        Section section = section(mType);
        // The stored list is copied, so adding the student's point does not grow it on every tab
        // switch. With one stored series, the point becomes series 1 and so takes the second
        // marker label.
        List<List<LineChartEntity.Points>> series = new ArrayList<>(section.points);
        if (section.myPoint != null) {
            series.add(Arrays.asList(section.myPoint));
        }
        setXValue(section.xPoint);
        setPoints(series);
        setAxisLeft(section.maxY, section.minY);
        mLineChart.invalidate();
    }

    private Section section(String type) {
        return TYPE_GRADE.equals(type) ? mGrade : mClass;
    }

    private static class Section {
        List<LineChartEntity.Axis> xPoint = new ArrayList<>();
        List<List<LineChartEntity.Points>> points = new ArrayList<>();
        LineChartEntity.Points myPoint;
        float maxY;
        float minY;

        void set(List<LineChartEntity.Axis> xPoint, List<List<LineChartEntity.Points>> points, float maxY, float minY) {
            // Null lists are stored as empty ones, so selectBtn can copy them without a null
            // check.
            this.xPoint = xPoint == null ? new ArrayList<LineChartEntity.Axis>() : xPoint;
            this.points = points == null ? new ArrayList<List<LineChartEntity.Points>>() : points;
            this.maxY = maxY;
            this.minY = minY;
        }
    }
}
