/*
 * Fills the marker's one TextView each time a chart point is highlighted, building the text from
 * the stored X labels, series points and type labels, and places the marker centred above the
 * point. The setters only store references. The text is worked out again on the next highlight, so
 * data set in between is picked up then.
 */
package com.pingan.education.examination.base.view.widget;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.pingan.education.examination.R;
import com.pingan.education.examination.base.data.entity.LineChartEntity;
import com.pingan.education.examination.base.util.PublicUtils;

import java.util.List;

/**
 * The marker of a report chart: on a tapped point it shows the X label and each series' value at
 * that index, labelled from the type list.
 */
public class BaseMarkerView extends MarkerView {

    public enum TextType {
        TYPE_FLOAT, TYPE_INT, TYPE_PERCENT
    }

    private final TextView mTextView;
    private List<LineChartEntity.Axis> mXValue;
    private List<List<LineChartEntity.Points>> mPoints;
    private List<String> mTypeList;
    private TextType mTextType = TextType.TYPE_FLOAT;

    public BaseMarkerView(Context context) {
        super(context, R.layout.exam_marker_view);
        mTextView = findViewById(R.id.exam_marker_text);
    }

    public void setXValue(List<LineChartEntity.Axis> xValue) {
        mXValue = xValue;
    }

    public void setPoints(List<List<LineChartEntity.Points>> points) {
        mPoints = points;
    }

    public void setTypeList(List<String> typeList) {
        mTypeList = typeList;
    }

    public void setTextType(TextType textType) {
        mTextType = textType;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The entry's x is rounded to the nearest index, so an x of 1.9999 reads index 2. The text
        // is set before the superclass call, so the marker is laid out with the new text.
        mTextView.setText(getText(Math.round(e.getX())));
        super.refreshContent(e, highlight);
    }

    /**
     * The marker text of the index: the label, then one "type: value" line per series.
     */
    String getText(int index) {
        StringBuilder text = new StringBuilder();
        if (mXValue != null && index >= 0 && index < mXValue.size() && mXValue.get(index).name != null) {
            text.append(mXValue.get(index).name);
        }
        if (mPoints != null) {
            for (int i = 0; i < mPoints.size(); i++) {
                for (LineChartEntity.Points point : mPoints.get(i)) {
                    // Each series adds one line for every point whose rounded position equals the
                    // index. Series i is prefixed with type label i only if that label exists.
                    // Example: index 2 with a series-0 point of value 35 gives the X label, a
                    // newline, then type 0, ": " and 35 formatted.
                    if (Math.round(point.position) == index) {
                        if (text.length() > 0) {
                            text.append('\n');
                        }
                        if (mTypeList != null && i < mTypeList.size()) {
                            text.append(mTypeList.get(i)).append(": ");
                        }
                        text.append(format(point.value));
                    }
                }
            }
        }
        return text.toString();
    }

    private String format(float value) {
        switch (mTextType) {
            case TYPE_INT:
                // Math.round rounds half up: 34.5 becomes 35 and 34.4 becomes 34.
                return String.valueOf(Math.round(value));
            case TYPE_PERCENT:
                return PublicUtils.changeValueType(String.valueOf(value)) + "%";
            default:
                return PublicUtils.changeValueType(String.format(java.util.Locale.US, "%.1f", value));
        }
    }

    @Override
    public MPPointF getOffset() {
        // Shifting by minus half the width and minus the whole height puts the marker's bottom
        // centre on the highlighted point.
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
