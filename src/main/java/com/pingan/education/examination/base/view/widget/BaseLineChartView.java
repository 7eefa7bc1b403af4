/*
 * Builds a vertical layout of a title bar, an optional subclass content view and a CombinedChart
 * with left and right description texts, and implements LineChartInterface to feed it data. The
 * constructor reads the title attributes, adds the view returned by getContentView, then inflates
 * and styles the chart, so the three appear in that order. Callers set x labels through setXValue,
 * the left axis range through setAxisLeft and series through setPoints, which also passes the data
 * to the shared BaseMarkerView; subclasses turn points into LineDataSets with getLineDataSet and
 * put them into mCombinedData.
 */
package com.pingan.education.examination.base.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.pingan.education.examination.R;
import com.pingan.education.examination.base.data.entity.LineChartEntity;
import com.pingan.education.examination.base.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：图表的基类，其核心的组件包括 标题 折线 x y轴。
 */

public class BaseLineChartView extends LinearLayout implements LineChartInterface {
    private static final String TAG = BaseLineChartView.class.getSimpleName();
    /**
     * Used both as the maximum number of x-axis labels and as the default number of left y-axis
     * intervals.
     */
    public static final int LABEL_COUNT_Y = 5;
    protected BaseMarkerView mMarkerView;
    protected CombinedChart mLineChart;
    protected CombinedData mCombinedData;
    protected LineChartTitle mLineChartTitle;
    protected Context mContext;
    private TextView mLineChartLeftDescription;
    private TextView mLineChartRightDescription;
    /**
     * Field initializers run before the constructor body, so this is already true when
     * initLineChart reads it.
     */
    private boolean isPad = true;
    private View mLineChartRightLine;
    private View mLineChartLeftLine;
    /**
     * Order matters: getContentView is called here, during superclass construction, so a subclass
     * override runs before that subclass's own fields are initialized.
     */
    public BaseLineChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        initTitle(context, attrs);
        addContentView(getContentView());
        initLineChart(context);
    }

    private void initTitle(Context context, AttributeSet attrs) {
        // All four attributes are read before recycle; a missing string attribute yields null and
        // the explanation flag defaults to false.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BaseLineChartView);
        String title = ta.getString(R.styleable.BaseLineChartView_title);
        Boolean isShowExplanation = ta.getBoolean(R.styleable.BaseLineChartView_show_title_image, false);
        String textLeft = ta.getString(R.styleable.BaseLineChartView_left_text);
        String textRight = ta.getString(R.styleable.BaseLineChartView_right_text);
        ta.recycle();
        mLineChartTitle = new LineChartTitle(context);
        mLineChartTitle.setTitle(title);
        mLineChartTitle.setExplanationVisibility(isShowExplanation);
        mLineChartTitle.setLeftText(textLeft);
        mLineChartTitle.setRightText(textRight);
        //向主图中添加标题View
        addView(mLineChartTitle);
    }

    /**
     * 初始化折线图所需要的控件以及必要的属性
     */
    private void initLineChart(Context context) {
        int lineAxisColor = ContextCompat.getColor(context, R.color.color_gray_light_E0E0E0);
        int textColor = ContextCompat.getColor(context, R.color.color_gray_light_666666);
        float textSize;
        float mMinWidth;
        float mXOffset;
        // With isPad true, labels use size 14, the left axis is at least 110 wide and offset by
        // 14; the else branch holds smaller values.
        if (isPad) {
            textSize = 14F;
            mMinWidth = 110F;
            mXOffset = 14F;
        } else {
            textSize = 10F;
            mMinWidth = 40F;
            mXOffset = 8F;
        }
        //初始化
        mCombinedData = new CombinedData();

        // The chart, its two description texts and side lines come from one inflated layout, added
        // as a single child at the end.
        View mMychartLineView = View.inflate(context, R.layout.view_my_line_chart, null);
        mLineChart = (CombinedChart) mMychartLineView.findViewById(R.id.my_line_chart);
        mLineChartLeftDescription = (TextView) mMychartLineView.findViewById(R.id.line_chart_left_description);
        mLineChartRightDescription = (TextView) mMychartLineView.findViewById(R.id.line_chart_right_description);
        mLineChartRightLine = mMychartLineView.findViewById(R.id.view_line_right);
        mLineChartLeftLine = mMychartLineView.findViewById(R.id.view_line_left);

        //初始化图表相关属性
        //是否绘制网格背景
        mLineChart.setDrawGridBackground(false);
        //是否显示边框，false 表示只显示底边的
        mLineChart.setDrawBorders(false);
        // 禁止X轴y轴两个方向的缩放
        // 设置是否可以触摸,如果不可以,则不能拖拽、缩放等
        mLineChart.setTouchEnabled(true);
        // 能否拖拽
        mLineChart.setDragEnabled(false);
        // 能否缩放
        mLineChart.setScaleEnabled(false);
        // Touch stays enabled with drag and scale off, so taps still highlight values and show the
        // marker without moving the chart.
        mLineChart.setTouchEnabled(true);

        // 设置显示图例
        mLineChart.getLegend().setEnabled(true);
        mLineChart.getLegend().setForm(Legend.LegendForm.NONE); // 图例不显示形状

        // Granularity 1 below keeps x labels on whole indices, which setXValue maps to names
        // through StringFormatter.
        XAxis xAxis = mLineChart.getXAxis();
        // 设置在底部显示x轴数值
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //设置是否能够使用
        xAxis.setEnabled(true);
        //设置x轴label的使用
        xAxis.setDrawLabels(true);
        //设置是否绘制网格线
        xAxis.setDrawGridLines(false);
        //不避免首尾label被裁剪
        xAxis.setAvoidFirstLastClipping(false);
        //设置X轴label显示与水平的角度
        xAxis.setLabelRotationAngle(0f);
        //x轴label的颜色
        xAxis.setTextColor(textColor);
        //x轴label的大小
        xAxis.setTextSize(textSize);
        //坐标轴label网格线颜色
        xAxis.setGridColor(lineAxisColor);
        //坐标轴线的颜色
        xAxis.setAxisLineColor(lineAxisColor);
        //设置x轴label的偏移
        xAxis.setYOffset(textSize);
        //设置坐标轴最小的颗粒度
        xAxis.setGranularity(1f);


        YAxis yAxisLeft = mLineChart.getAxisLeft();
        //启用左边y轴
        yAxisLeft.setEnabled(true);
        //设置Y轴轴线是否显示
        yAxisLeft.setDrawAxisLine(true);
        yAxisLeft.setGridColor(lineAxisColor);
        yAxisLeft.setAxisLineColor(lineAxisColor);
        //设置y轴label的颜色
        yAxisLeft.setTextColor(textColor);
        //设置y轴label的大小
        yAxisLeft.setTextSize(textSize);
        //设置坐标轴最小宽度
        yAxisLeft.setMinWidth(mMinWidth);
        yAxisLeft.setXOffset(mXOffset);
        // The right axis is disabled but still given a fixed 0 to 100 range with 6 labels, i.e. 0,
        // 20, 40, 60, 80, 100, each shown with a % suffix; setPoints only shows the right
        // description and line once a caller has enabled this axis.
        YAxis yAxisRight = mLineChart.getAxisRight();
        //设置右边y轴隐藏
        yAxisRight.setEnabled(false);
        //设置Y轴轴线是否显示
        yAxisRight.setDrawAxisLine(false);
        //设置y轴label的颜色
        yAxisRight.setTextColor(textColor);
        //设置y轴label的大小
        yAxisRight.setTextSize(textSize);

        //不绘制网格线
        yAxisRight.setDrawGridLines(false);
        //设置Y轴有几个部分组成
        yAxisRight.setLabelCount(6, true);
        //设置Y轴最大刻度为100
        yAxisRight.setAxisMaximum(100f);
        //设置y轴最小刻度为0
        yAxisRight.setAxisMinimum(0f);
        //坐标轴线的颜色
        yAxisRight.setAxisLineColor(lineAxisColor);

        //右边y轴label显示%号
        yAxisRight.setValueFormatter(new IndexAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String valueS = PublicUtils.changeValueType(value + "");
                return valueS + "%";
            }
        });
        mLineChart.getDescription().setEnabled(false);
        //设置未设置数据的提示文字
        mLineChart.setNoDataText("");
        //添加自定义标记 (点击有选中的提示框加点击的点)
        mMarkerView = new BaseMarkerView(context);
        mMarkerView.setChartView(mLineChart); // For bounds control
        mLineChart.setMarker(mMarkerView); // Set the marker to the chart
        //向主图中添加折线图View
        addView(mMychartLineView);
    }

    /**
     * A null content view, which the default getContentView returns, adds nothing.
     */
    private void addContentView(View contentView) {
        if (contentView != null) {
            addView(contentView);
        }
    }

    /**
     * 继承于接口
     */

    @Override
    public void setXValue(List<LineChartEntity.Axis> xValue) {
        // Null or empty input changes nothing, so the previous labels and formatter stay.
        if (xValue != null && xValue.size() > 0) {
            //X轴最多显示5个label
            mLineChart.getXAxis().setLabelCount(Math.min(xValue.size(), LABEL_COUNT_Y));
            // Half a unit of padding on each side centres the points at indices 0 to size-1; e.g.
            // 3 x values give the range -0.5 to 2.5 and 3 labels, while 8 values are capped at 5
            // labels.
            mLineChart.getXAxis().setAxisMinimum(-0.5f);
            mLineChart.getXAxis().setAxisMaximum(xValue.size() - 0.5f);
            mLineChart.getXAxis().setValueFormatter(new StringFormatter(xValue));
            mMarkerView.setXValue(xValue);
        }
    }

    @Override
    public void setAxisLeft(float maxValue, float minValve) {
        // The forced count spaces labels evenly from min to max: with the default 5 intervals, a 0
        // to 100 range gets labels at 0, 20, 40, 60, 80 and 100.
        YAxis yAxis = mLineChart.getAxisLeft();
        // label数量比区间数多1
        yAxis.setLabelCount(getLabelCountY() + 1, true);
        yAxis.setAxisMaximum(maxValue);
        yAxis.setAxisMinimum(minValve);
    }

    /**
     * 设置标记的数据，并根据是否有数据显示或隐藏左右轴的描述
     *
     * @param data
     */
    @Override
    public void setPoints(List<List<LineChartEntity.Points>> data) {
        // The marker always receives the data, even when it is null or empty.
        mMarkerView.setPoints(data);
        //判断当前是否有数据，有数据显示左右轴的描述，否则隐藏
        if (data != null && data.size() > 0) {
            mLineChartLeftLine.setVisibility(VISIBLE);
            mLineChartLeftDescription.setVisibility(VISIBLE);
            // The right side only shows when the right axis has been enabled, which initLineChart
            // turns off.
            if (mLineChart.getAxisRight().isEnabled()) {
                mLineChartRightDescription.setVisibility(VISIBLE);
                mLineChartRightLine.setVisibility(VISIBLE);
            }
        } else {
            mLineChartLeftLine.setVisibility(GONE);
            mLineChartRightLine.setVisibility(GONE);
            mLineChartLeftDescription.setVisibility(GONE);
            mLineChartRightDescription.setVisibility(GONE);
        }

    }

    /**
     * 将LineChartEntity.Points转换为LineDataSet
     *
     * @param list
     */
    protected LineDataSet getLineDataSet(List<LineChartEntity.Points> list) {
        // Each point's position becomes the x value and its value the y value; null or empty input
        // gives an empty set. The label is empty and no styling is applied here, so callers set
        // colours and drawing flags.
        List<Entry> yVals = new ArrayList<>();

        if (list != null && list.size() > 0) {
            for (LineChartEntity.Points point : list) {
                yVals.add(new Entry(point.position, point.value));
            }
        }
        LineDataSet set = new LineDataSet(yVals, "");
        return set;
    }

    /**
     * 暴露给外部实现
     *
     * @return null or ContentView
     */
    protected View getContentView() {
        // Returning null means no extra view between title and chart; subclasses override this to
        // insert one.
        return null;
    }

    /**
     * 获得y轴的坐标标签的数量
     */
    protected int getLabelCountY() {
        // Subclasses can override this to change the left-axis interval count that setAxisLeft
        // uses.
        return LABEL_COUNT_Y;
    }

    /**
     * 获得标题
     */
    public LineChartTitle getLineChartTitle() {
        return mLineChartTitle;
    }

    public CombinedChart getCombinedChart() {
        return mLineChart;
    }

    /**
     * 说明： 设置折线的左右两边的说明文字
     *
     * @param text 描述的文字
     */
    public void setLineChartLeftDescription(String text) {
        // Null text is ignored, leaving the previous description in place; the right description
        // follows the same rule.
        if (text != null) {
            mLineChartLeftDescription.setText(text);
        }
    }

    public void setLineChartRightDescription(String text) {
        if (text != null) {
            mLineChartRightDescription.setText(text);
        }
    }

}
