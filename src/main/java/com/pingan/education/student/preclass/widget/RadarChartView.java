/*
 * Draws an animated radar chart: five dashed concentric polygons, spokes from the centre, a title
 * beyond each spoke's end, and a gradient-filled polygon for the current values. setValue turns
 * each value into a fraction of the maximum and clears the finished flag. onDraw then sends a
 * handler message after each frame until every axis reaches its fraction, and the handler grows
 * the drawn fractions a step at a time. onSizeChanged must run before drawing to set the centre,
 * radius and gradient. With exactly four axes, shapes scale by centre x and centre y separately,
 * so they stretch with the view's aspect ratio instead of using the shared radius.
 */
package com.pingan.education.student.preclass.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.pingan.education.student.preclass.R;

public class RadarChartView extends View {
    private Paint PAINT_MAIN, PAINT_VALUE, PAINT_TEXT;
    private int COUNT_NUM = 4;// 维度数量/多边形的边数
    private final int CUT_NUM = 5;// 切割份数
    private String[] TITLES = new String[COUNT_NUM];// 标题文字内容
    /**
     * Keeps its initial length unless setValue receives an array; setValue reads its first
     * COUNT_NUM entries.
     */
    private double[] DATA_VALUES = new double[COUNT_NUM];// 默认坐标系数值
    private double MAX_VALUE = 5.0;// 设置最大值,默认为5
    /**
     * PERCENTS holds each axis's target fraction of MAX_VALUE, and PERCENTS_NOW holds the fraction
     * currently drawn, which the handler raises toward the target.
     */
    private double[] PERCENTS = new double[COUNT_NUM];// 标题间每半径上比例单位
    private double[] PERCENTS_NOW = new double[COUNT_NUM];
    /**
     * While false, each onDraw queues another animation step; the handler sets it once no axis is
     * short of its target.
     */
    private boolean IS_OVER_FLAG = false;
    /**
     * F shrinks the chart to 70% of half the smaller side, leaving a margin for the titles.
     */
    private float RADIUS, ANGLE, F = 0.7f, mTextSize;// 半径, 角度, 图形放缩因子
    private int CENTER_X, CENTER_Y;// 坐标系中心X,Y

    /**
     * Each message moves every axis that is still short of its target up by 0.01 and requests
     * another draw. onDraw then sends the next message, so a value of 1.0 takes about 100 frames.
     * The handler never shrinks an axis, and an axis can overshoot its target by up to 0.01.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            for (int i = 0; i < COUNT_NUM; i++) {
                if (PERCENTS_NOW[i] < PERCENTS[i]) {
                    //每次实际绘制需要画到图形上的数值+0.01
                    PERCENTS_NOW[i] += 0.01;
                }
            }
            IS_OVER_FLAG = true;
            for (int i = 0; i < COUNT_NUM; i++) {
                if (PERCENTS_NOW[i] < PERCENTS[i]) {
                    IS_OVER_FLAG = false;
                    break;
                }
            }
            // Once finished, no redraw is requested, so onDraw stops sending messages and the loop
            // ends.
            if (!IS_OVER_FLAG) {
                postInvalidate();
            }
        }
    };

    /**
     * Creates no paints and leaves COUNT_NUM at its default; only the two-argument constructor
     * reads attributes and builds the paints.
     */
    public RadarChartView(Context context) {
        super(context);
    }

    public RadarChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RadarChartView);
        COUNT_NUM = typedArray.getInt(R.styleable.RadarChartView_count_num, COUNT_NUM);
        // Angle between neighbouring spokes; for example, 6 axes give PI/3, or 60 degrees.
        ANGLE = (float) (Math.PI * 2 / COUNT_NUM);
        int nameId = typedArray.getResourceId(R.styleable.RadarChartView_names, 0);
        // drawText indexes this array up to COUNT_NUM - 1, so the names resource needs at least
        // that many entries; an id of 0 makes getStringArray throw Resources.NotFoundException.
        TITLES = getResources().getStringArray(nameId);
        PERCENTS = new double[COUNT_NUM];
        PERCENTS_NOW = new double[COUNT_NUM];
        // getDimension returns pixels; the fallback of 15 is also treated as pixels.
        mTextSize = typedArray.getDimension(R.styleable.RadarChartView_textSize, 15);
        typedArray.recycle();
        PAINT_MAIN = new Paint();
        PAINT_MAIN.setColor(Color.parseColor("#DCE4EB"));
        PAINT_MAIN.setPathEffect(new DashPathEffect(new float[]{3, 2}, 0));
        PAINT_MAIN.setStrokeWidth(3);
        PAINT_MAIN.setAntiAlias(true);
        PAINT_MAIN.setStyle(Paint.Style.STROKE);

        PAINT_TEXT = new Paint();
        PAINT_TEXT.setColor(Color.parseColor("#414859"));
        PAINT_TEXT.setStrokeWidth(1);
        PAINT_TEXT.setTextSize(mTextSize);
        PAINT_TEXT.setAntiAlias(true);
        PAINT_TEXT.setStyle(Paint.Style.FILL);
        PAINT_TEXT.setTypeface(Typeface.DEFAULT);

        // Gets its shader in onSizeChanged, and drawRegion switches its style and alpha on every
        // frame.
        PAINT_VALUE = new Paint();
        PAINT_VALUE.setStrokeWidth(3);
        PAINT_VALUE.setAntiAlias(true);
        PAINT_VALUE.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public RadarChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RadarChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Math.min(h, w) / 2 is integer division before scaling: w=600, h=401 gives 200 * 0.7 =
        // 140.
        RADIUS = Math.min(h, w) / 2 * F;
        CENTER_X = w / 2;
        CENTER_Y = h / 2;
        //数值区域的纵向渐变色
        Shader mShader = new LinearGradient(CENTER_X, CENTER_Y - (int) (RADIUS * 1.1), CENTER_X, CENTER_Y + (int) (RADIUS * 1.1), new int[]{0xFF52E4FE, 0xFF6E97FE}, null, Shader.TileMode.REPEAT);
        PAINT_VALUE.setShader(mShader);
        postInvalidate();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * The value region is drawn last so it sits on top of the grid, spokes and titles.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPolygon(canvas);
        drawLines(canvas);
        drawText(canvas);
        drawRegion(canvas);
        if (!IS_OVER_FLAG) {
            mHandler.sendEmptyMessage(1);
        }
    }

    // 绘制正多边形
    private void drawPolygon(Canvas canvas) {
        Path path = new Path();
        // Set on every frame; drawLines draws with this same paint afterwards, so the spokes get
        // this 5-on, 5-off dash too.
        PAINT_MAIN.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        // Four axes use CENTER_X and CENTER_Y as separate half-extents: in a 600x400 view the
        // outer ring reaches 210 px sideways and 140 px vertically, and r_x = 300 * 0.7 / 5 = 42.
        if (COUNT_NUM == 4) {
            float r_x = CENTER_X * F / CUT_NUM; // 每等分在x轴的长度
            float r_y = CENTER_Y * F / CUT_NUM; // 每等分在y轴的长度
            for (int i = 1; i <= CUT_NUM; i++) {
                float curR_x = r_x * i;
                float curR_y = r_y * i;
                path.reset();
                for (int j = 0; j < COUNT_NUM; j++) {
                    // Vertex 0 sits straight above the centre, since its angle is -PI/2; later
                    // vertices go clockwise in screen coordinates.
                    if (j == 0) {
                        path.moveTo(CENTER_X, CENTER_Y - curR_y);
                    } else {
                        float x = (float) (CENTER_X + curR_x * Math.cos(ANGLE * j - Math.PI / 2));
                        float y = (float) (CENTER_Y + curR_y * Math.sin(ANGLE * j - Math.PI / 2));
                        path.lineTo(x, y);
                    }
                }
                path.close();
                canvas.drawPath(path, PAINT_MAIN);
            }
        } else {
            // Ring spacing; rings 1 to 5 reach 1/5 to 5/5 of RADIUS.
            float r = RADIUS / CUT_NUM;
            for (int i = 1; i <= CUT_NUM; i++) {
                float curR = r * i;
                path.reset();
                for (int j = 0; j < COUNT_NUM; j++) {
                    if (j == 0) {
                        path.moveTo(CENTER_X, CENTER_Y - curR);
                    } else {
                        float x = (float) (CENTER_X + curR * Math.cos(ANGLE * j - Math.PI / 2));
                        float y = (float) (CENTER_Y + curR * Math.sin(ANGLE * j - Math.PI / 2));
                        path.lineTo(x, y);
                    }
                }
                path.close();
                canvas.drawPath(path, PAINT_MAIN);
            }
        }
    }

    // 绘制相交于中心的直线
    private void drawLines(Canvas canvas) {
        Path path = new Path();
        if (COUNT_NUM == 4) {
            for (int i = 0; i < COUNT_NUM; i++) {
                path.reset();
                path.moveTo(CENTER_X, CENTER_Y);
                float x = (float) (CENTER_X + CENTER_X * F * Math.cos(ANGLE * i - Math.PI / 2));
                float y = (float) (CENTER_Y + CENTER_Y * F * Math.sin(ANGLE * i - Math.PI / 2));
                path.lineTo(x, y);
                canvas.drawPath(path, PAINT_MAIN);
            }
        } else {
            for (int i = 0; i < COUNT_NUM; i++) {
                path.reset();
                path.moveTo(CENTER_X, CENTER_Y);
                float x = (float) (CENTER_X + RADIUS * Math.cos(ANGLE * i - Math.PI / 2));
                float y = (float) (CENTER_Y + RADIUS * Math.sin(ANGLE * i - Math.PI / 2));
                path.lineTo(x, y);
                canvas.drawPath(path, PAINT_MAIN);
            }
        }
    }

    // 绘制标题
    private void drawText(Canvas canvas) {
        Paint.FontMetrics fm = PAINT_TEXT.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;

        if (COUNT_NUM == 4) {
            for (int i = 0; i < COUNT_NUM; i++) {
                // Each title's baseline point lies half a text height past the spoke's end.
                float x = (float) (CENTER_X + (CENTER_X * F + textHeight / 2) * Math.cos(ANGLE * i- Math.PI / 2));
                float y = (float) (CENTER_Y + (CENTER_Y * F + textHeight / 2) * Math.sin(ANGLE * i- Math.PI / 2));
                float dis = PAINT_TEXT.measureText(TITLES[i]);// 标题文字的长度
                // Titles on the left side are shifted left by their own width so they end at the
                // spoke: with 5 axes, 5 / 2 = 2, so indexes 3 and 4 shift; with 4 axes, only index
                // 3 shifts, and the top and bottom titles start at x.
                if (i > COUNT_NUM / 2) {
                    canvas.drawText(TITLES[i], x - dis, y, PAINT_TEXT);
                } else {
                    canvas.drawText(TITLES[i], x, y, PAINT_TEXT);
                }
            }
        } else {
            for (int i = 0; i < COUNT_NUM; i++) {
                float x = (float) (CENTER_X + (RADIUS + textHeight / 2) * Math.cos(ANGLE * i- Math.PI / 2));
                float y = (float) (CENTER_Y + (RADIUS + textHeight / 2) * Math.sin(ANGLE * i- Math.PI / 2));
                float dis = PAINT_TEXT.measureText(TITLES[i]);// 标题文字的长度
                if (i > COUNT_NUM / 2) {
                    canvas.drawText(TITLES[i], x - dis, y, PAINT_TEXT);
                } else {
                    canvas.drawText(TITLES[i], x, y, PAINT_TEXT);
                }
            }
        }
    }

    // 绘制相应坐标的点形成的多边形区域
    private void drawRegion(Canvas canvas) {
        Path path = new Path();
        //值范围的多边形边框
        PAINT_VALUE.setAlpha(255);
        if (COUNT_NUM == 4) {
            for (int i = 0; i < COUNT_NUM; i++) {
                // Each vertex lies at PERCENTS_NOW[i] of the spoke's length; a fraction above 1
                // reaches past the outer ring.
                float x = (float) (CENTER_X + CENTER_X * F * Math.cos(ANGLE * i - Math.PI / 2) * PERCENTS_NOW[i]);
                float y = (float) (CENTER_Y + CENTER_Y * F * Math.sin(ANGLE * i - Math.PI / 2) * PERCENTS_NOW[i]);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
        } else {
            for (int i = 0; i < COUNT_NUM; i++) {
                float x = (float) (CENTER_X + RADIUS * Math.cos(ANGLE * i - Math.PI / 2) * PERCENTS_NOW[i]);
                float y = (float) (CENTER_Y + RADIUS * Math.sin(ANGLE * i - Math.PI / 2) * PERCENTS_NOW[i]);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
        }
        path.close();
        // The outline is drawn at full opacity, then the same path is filled at alpha 127, about
        // half, so the border stays stronger than the fill.
        PAINT_VALUE.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, PAINT_VALUE);
        //值范围的多边形背景
        PAINT_VALUE.setAlpha(127);
        PAINT_VALUE.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawPath(path, PAINT_VALUE);
    }

    /**
     * @param values:数值数组，应从标题第一个开始
     * @param max 最大值
     */
    public void setValue(double[] values, int max) {
        // A null array keeps the previous values; a non-null one needs at least COUNT_NUM entries
        // or the loop below throws ArrayIndexOutOfBoundsException.
        if (values != null) {
            DATA_VALUES = values;
        }
        // A max of 0 becomes 5 to avoid dividing by zero. For example, value 3 with max 4 gives a
        // target of 0.75, which the animation reaches in about 75 steps of 0.01.
        MAX_VALUE = max == 0 ? 5 : max;
        for (int i = 0; i < COUNT_NUM; i++) {
            PERCENTS[i] = DATA_VALUES[i] / MAX_VALUE;
            // The handler only grows the drawn values, so a lower target is applied at once
            // instead of animating down.
            if (PERCENTS_NOW[i] > PERCENTS[i]) {
                PERCENTS_NOW[i] = PERCENTS[i];
            }
        }
        // Clearing the flag makes the next onDraw restart the message loop.
        IS_OVER_FLAG = false;
        postInvalidate();
    }
}
