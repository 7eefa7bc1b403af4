/*
 * Draws the average-score coefficient chart as one line per series on top of BaseLineChartView.
 * setPoints first lets the base class update the marker and the axis descriptions, then clears the
 * previous lines and chart and rebuilds a LineData with circle markers and alternating colours.
 * setAxisLeft keeps the base axis range and label count and only swaps in a one-decimal label
 * format. setHitTitile picks the title explanation text.
 */
package com.pingan.education.examination.base.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.pingan.education.examination.R;
import com.pingan.education.examination.base.data.entity.LineChartEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 说明：平均分系数分析的折线图样式图表
 */
public class AverageCoefficientChartView extends BaseLineChartView {
    /**
     * 设置线条及线条中小圆点的颜色
     */
    private int[] color_2 = {R.color.color_blue_light_24ADFD, R.color.color_green_light_2CD182};
    /**
     * Series built by the latest setPoints call; the list is emptied and refilled on every call.
     */
    List<ILineDataSet> lines;

    public AverageCoefficientChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Runs after the superclass constructor, so mMarkerView, mLineChartTitle and the description
     * views already exist here.
     */
    public void initView() {
        lines = new ArrayList<>();
        setLineChartLeftDescription(getResources().getString(R.string.exam_detail_scoreaverage));
        mMarkerView.setTypeList(Arrays.asList("班级", "年级"));
        mMarkerView.setTextType(BaseMarkerView.TextType.TYPE_FLOAT);
    }

    /**
     * 根据类型设置标题的说明文字
     */
    public void setHitTitile(int type) {
        // Only type 1 picks the coefficient text; every other value falls back to the overall
        // variant.
        if (type == 1) {
            mLineChartTitle.setExplanationText(getResources().getString(R.string.exam_detail_average_coeffcient));
        } else {
            mLineChartTitle.setExplanationText(getResources().getString(R.string.exam_detail_average_coeffcient_all));
        }

    }

    /**
     * 将服务端返回的折线图实体的Point数据遍历加入到多个ILineDataSet中
     *
     * @param data 折线图实体的数据
     */
    @Override
    public void setPoints(List<List<LineChartEntity.Points>> data) {
        super.setPoints(data);
        // Clearing happens before the null check, so null or empty data leaves a blank chart
        // instead of the old lines.
        lines.clear();
        mCombinedData.clearValues();
        mLineChart.clear();

        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                // Colours alternate by index: series 0 blue, 1 green, 2 blue again.
                int color = ContextCompat.getColor(mContext, color_2[i % 2]);
                LineDataSet mLineDataSet = getLineDataSet(data.get(i));
                mLineDataSet.setDrawCircles(true); // 启用折线图圆形点
                mLineDataSet.setCircleColors(new int[]{color});//设置小圆点颜色
                mLineDataSet.setCircleRadius(this.getResources().getDimension(R.dimen.chart_radius));
                mLineDataSet.setCircleHoleRadius(this.getResources().getDimension(R.dimen.chart_hole_radius));
                mLineDataSet.setDrawIcons(false);
                mLineDataSet.setDrawValues(false);// 不绘制数值
                mLineDataSet.setColors(new int[]{color});
                lines.add(mLineDataSet);
            }
            // All series go into one LineData inside the shared CombinedData, which is then set on
            // the chart.
            LineData combineData = new LineData(lines);
            mCombinedData.setData(combineData);
            mLineChart.setData(mCombinedData);
        }
    }

    @Override
    public void setAxisLeft(float maxValue, float minValve) {
        super.setAxisLeft(maxValue, minValve);
        YAxis yAxis = mLineChart.getAxisLeft();
        yAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Formats every left-axis label with one decimal, e.g. 7 becomes 7.0.
                DecimalFormat df = new DecimalFormat("#0.0");
                String format = df.format(value);
                return format;
            }
        });
    }

}
