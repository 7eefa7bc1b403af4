/*
 * Score-entry widget for marking: a toggle button shows or hides a keypad grid with clear and
 * next/submit buttons, and a list of allowed scores sits below the toggle. Keypad taps edit a text
 * buffer, mStringBuilder, that may not exceed the maximum score, and each accepted change is
 * reported through CalculatorInterface.addTextChangedListener. Picking a score from the list fills
 * the buffer and moves on at once. setMaxScore builds the allowed list, and setIsLastOne decides
 * whether moving on calls submit or nextQuestion. The list and next button call the callback
 * without a null check, so setCalculatorInterface must come before the user can tap them.
 */
package com.pingan.education.examination.base.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pingan.education.examination.R;
import com.pingan.education.examination.base.utils.ExamUtils;
import com.pingan.education.examination.base.view.adapter.CalculatorAdapter;
import com.pingan.education.examination.reviewpaper.view.adapter.ScoreAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CalculatorCustomView extends RelativeLayout implements AdapterView.OnItemClickListener, BaseQuickAdapter.OnItemClickListener, View.OnClickListener {
    private ImageView mCalculator;
    private RecyclerView mScoreRecyclerView;
    private TextView mNextOrSubmit, mClear;
    private GridView mGridView;
    private CalculatorAdapter mCalculatorAdapter;
    private ScoreAdapter mScoreAdapter;
    /**
     * Current score text. Keypad edits are made on a copy and written back only when the result is
     * empty or not above mMaxNumber.
     */
    private StringBuilder mStringBuilder;
    private CalculatorInterface mCalculatorInterface;
    /**
     * Upper bound for a typed score; it is 10 until setMaxScore replaces it.
     */
    private double mMaxNumber;
    /**
     * Picks submit over nextQuestion when moving on, and the next button's label.
     */
    private Boolean isLastOne;

    public CalculatorCustomView(Context context) {
        super(context);
        // initView must run before initData, because initData attaches listeners and the score
        // adapter to the views that initView creates.
        initView(context);
        initData();
    }

    public CalculatorCustomView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
        initData();
    }

    private void initData() {
        mMaxNumber = 10;
        isLastOne = false;
        mStringBuilder = new StringBuilder();
        mScoreAdapter = new ScoreAdapter();
        mScoreRecyclerView.setAdapter(mScoreAdapter);
        mCalculator.setOnClickListener(this);
        mClear.setOnClickListener(this);
        mNextOrSubmit.setOnClickListener(this);
        mGridView.setOnItemClickListener(this);
        mScoreAdapter.setOnItemClickListener(this);
    }

    private void initView(Context context) {
        /** 计算器 */
        mCalculator = new ImageView(context);
        mCalculator.setId(R.id.exam_tv_calculator);
        mCalculator.setImageResource(R.drawable.exam_ic_calculator_unselect);
        mCalculator.setBackgroundResource(R.color.exam_bg_blue_1a268dff);
        mCalculator.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The toggle is 70x35dp at the top right, and the other views are placed by RelativeLayout
        // rules that point at it or at the next button by id.
        LayoutParams mCalculatorParams = new LayoutParams(ConvertUtils.dp2px(70), ConvertUtils.dp2px(35));
        mCalculatorParams.addRule(ALIGN_PARENT_RIGHT);
        mCalculatorParams.addRule(ALIGN_PARENT_TOP);
        addView(mCalculator, mCalculatorParams);

        /** 分分数布局 */
        mScoreRecyclerView = new RecyclerView(context);
        mScoreRecyclerView.setId(R.id.exam_recycler_view_score);
        mScoreRecyclerView.setBackgroundResource(R.color.bg_white);
        mScoreRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        LayoutParams mScoreLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(35));
        // The score list takes the toggle's left and right edges and fills the space from under it
        // to the bottom.
        mScoreLayoutParams.addRule(BELOW, R.id.exam_tv_calculator);
        mScoreLayoutParams.addRule(ALIGN_LEFT, R.id.exam_tv_calculator);
        mScoreLayoutParams.addRule(ALIGN_RIGHT, R.id.exam_tv_calculator);
        mScoreLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mScoreRecyclerView, mScoreLayoutParams);

        /** 下一题 */
        mNextOrSubmit = new TextView(context);
        mNextOrSubmit.setId(R.id.exam_next_submit);
        mNextOrSubmit.setText(context.getResources().getString(R.string.exam_next_question));
        mNextOrSubmit.setTextColor(ContextCompat.getColor(context, R.color.font_white));
        mNextOrSubmit.setTextSize(16);
        mNextOrSubmit.setGravity(Gravity.CENTER);
        mNextOrSubmit.setVisibility(GONE);
        mNextOrSubmit.setBackgroundResource(R.color.exam_bg_blue_ff268dff);
        LayoutParams mNextLayoutParams = new LayoutParams(ConvertUtils.dp2px(105), ConvertUtils.dp2px(35));
        mNextLayoutParams.addRule(LEFT_OF, R.id.exam_tv_calculator);
        mNextLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mNextOrSubmit, mNextLayoutParams);

        /** 清空 */
        mClear = new TextView(context);
        mClear.setId(R.id.exam_clear);
        mClear.setText(context.getResources().getString(R.string.exam_clear));
        mClear.setTextColor(ContextCompat.getColor(context, R.color.color_black_light_4A4A4A));
        mClear.setTextSize(16);
        mClear.setGravity(Gravity.CENTER);
        mClear.setBackgroundResource(R.color.color_gray_light_DDDDDD);
        mClear.setVisibility(GONE);
        LayoutParams mClearLayoutParams = new LayoutParams(ConvertUtils.dp2px(105), LayoutParams.WRAP_CONTENT);
        // Clear sits left of next/submit and shares its top and bottom, so it matches that
        // button's 35dp height.
        mClearLayoutParams.addRule(LEFT_OF, R.id.exam_next_submit);
        mClearLayoutParams.addRule(ALIGN_TOP, R.id.exam_next_submit);
        mClearLayoutParams.addRule(ALIGN_BOTTOM, R.id.exam_next_submit);
        addView(mClear, mClearLayoutParams);

        /** 键盘 */
        mGridView = new GridView(context);
        mGridView.setId(R.id.exam_calculator_grid);
        mGridView.setHorizontalSpacing(2);
        mGridView.setVerticalSpacing(2);
        // Three columns. onItemClick reads keys by position: 0-8 are the digits 1-9, 9 adds .5, 10
        // is 0 and 11 deletes.
        mGridView.setNumColumns(3);
        mGridView.setBackgroundResource(R.color.color_gray_light_DDDDDD);
        mGridView.setScrollBarSize(0);
        mCalculatorAdapter = new CalculatorAdapter(context);
        mGridView.setAdapter(mCalculatorAdapter);
        mGridView.setVisibility(GONE);
        LayoutParams mGridViewLayoutParams = new LayoutParams(ConvertUtils.dp2px(220), ConvertUtils.dp2px(152));
        // The keypad spans from clear's left edge to next's right edge and sits just above them.
        mGridViewLayoutParams.addRule(ALIGN_LEFT, R.id.exam_clear);
        mGridViewLayoutParams.addRule(ALIGN_RIGHT, R.id.exam_next_submit);
        mGridViewLayoutParams.addRule(ABOVE, R.id.exam_next_submit);
        addView(mGridView, mGridViewLayoutParams);
    }

    public void setCalculatorInterface(CalculatorInterface calculatorInterface) {
        this.mCalculatorInterface = calculatorInterface;
    }

    /**
     * 设置分数的最大值和元素的差值
     *
     * @param maxScore 最大值
     * @param difValue 差值
     */
    public void setMaxScore(Double maxScore, Double difValue) {
        mMaxNumber = maxScore;
        List<String> data = new ArrayList<>();
        // Steps up from 0 by difValue while below maxScore, then adds maxScore itself. For
        // example, max 5 with step 2 gives 0, 2, 4, 5. difValue must be positive for the loop to
        // end.
        double temp = 0L;
        while (temp < maxScore) {
            data.add(ExamUtils.formatDouble(temp));
            temp = temp + difValue;
        }
        data.add(ExamUtils.formatDouble(maxScore));
        mScoreAdapter.replaceData(data);
        // Any typed score is reset along with the new range.
        mStringBuilder.delete(0, mStringBuilder.length());
    }

    /**
     * Loads a score into the buffer without notifying the callback. A null score leaves the buffer
     * empty.
     */
    public void setScore(String score) {
        mStringBuilder.delete(0, mStringBuilder.length());
        if (score != null) {
            mStringBuilder.append(ExamUtils.formatString(score));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A copy is used so that a rejected key leaves the buffer as it was.
        StringBuilder tempStringBuilder = new StringBuilder(mStringBuilder);
        if (position == 11) {//back
            // Backspace removes a whole ".5" suffix of two characters when a point is present, so
            // "7.5" becomes "7". Otherwise it removes one digit, so "12" becomes "1". An empty
            // buffer stays empty.
            if (tempStringBuilder.toString().contains(SPOT) && tempStringBuilder.length() > 2) {
                tempStringBuilder.delete(tempStringBuilder.length() - 2, tempStringBuilder.length());
            } else {
                if (tempStringBuilder.length() > 0) {
                    tempStringBuilder.delete(tempStringBuilder.length() - 1, tempStringBuilder.length());
                }
            }
        } else {
            if (position == 9) {//.5
                // The .5 key adds 0.5 to the current value and starts from 0 when the buffer is
                // empty. "" becomes "0.5", "3" becomes "3.5", and "3.5" becomes "4.0", whose ".0"
                // suffix is then stripped to give "4".
                if (tempStringBuilder.length() == 0) {
                    tempStringBuilder.append(0);
                }
                DecimalFormat df = new DecimalFormat("#.0");
                df.format(Double.valueOf(tempStringBuilder.toString()));
                Double db = Double.valueOf(tempStringBuilder.toString());
                db = db + 0.5;
                tempStringBuilder.delete(0, tempStringBuilder.length());
                tempStringBuilder.append(db);
                if (tempStringBuilder.toString().contains(".0")) {
                    tempStringBuilder.delete(tempStringBuilder.length() - 2, tempStringBuilder.length());
                }
            } else {
                // Digits are refused once a point is present, so a half is the only fraction a
                // score can have.
                if (tempStringBuilder.toString().contains(SPOT)) {//2.3 or .5
                    ToastUtils.showShort(R.string.exam_legal_score);
                    return;
                }
                if (position < 9) {//1-9
                    // Position 0 appends 1 and position 8 appends 9. Position 10 appends 0, and
                    // any other position adds nothing.
                    tempStringBuilder.append(position + 1);
                } else {//10-0
                    if (position == 10) {
                        tempStringBuilder.append("0");
                    }
                }
            }
        }
        //非法弹出提示或者回调
        if (tempStringBuilder.length() == 0) {
            // An empty result is always accepted and reported.
            mStringBuilder.delete(0, mStringBuilder.length());
            notifyListener();
        } else {
            // A non-empty result is kept only when its value is not above mMaxNumber. With max 10
            // and "1", pressing 2 gives 12, so a toast is shown and the buffer stays "1".
            if (Double.valueOf(tempStringBuilder.toString()) <= mMaxNumber) {
                mStringBuilder.delete(0, mStringBuilder.length());
                mStringBuilder.append(tempStringBuilder);
                notifyListener();
            } else {
                ToastUtils.showShort(R.string.exam_legal_score);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A picked score is reported, and the buffer is then cleared before moving on, so the next
        // question starts empty.
        String mark = mScoreAdapter.getItem(position);
        mStringBuilder.delete(0, mStringBuilder.length());
        mStringBuilder.append(mark);
        notifyListener();
        mStringBuilder.delete(0, mStringBuilder.length());
        if (isLastOne) {
            mCalculatorInterface.submit();
        } else {
            mCalculatorInterface.nextQuestion();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.exam_tv_calculator) {
            //计算器
            if (mNextOrSubmit.getVisibility() == GONE) {
                mNextOrSubmit.setVisibility(VISIBLE);
                mClear.setVisibility(VISIBLE);
                mGridView.setVisibility(VISIBLE);
                mCalculator.setBackgroundResource(R.color.exam_bg_blue_ff268dff);
                mCalculator.setImageResource(R.drawable.exam_ic_calculator_select);
            } else {
                mNextOrSubmit.setVisibility(GONE);
                mClear.setVisibility(GONE);
                mGridView.setVisibility(GONE);
                mCalculator.setBackgroundResource(R.color.exam_bg_blue_1a268dff);
                mCalculator.setImageResource(R.drawable.exam_ic_calculator_unselect);
            }
        } else if (id == R.id.exam_clear) {
            //清空
            mStringBuilder.delete(0, mStringBuilder.length());
            notifyListener();
        } else if (id == R.id.exam_next_submit) {
            //提交或下一题
            if (legalString()) {
                if (isLastOne) {
                    mCalculatorInterface.submit();
                } else {
                    mCalculatorInterface.nextQuestion();
                }
            } else {
                ToastUtils.showShort(R.string.exam_legal_score);
            }
        }
    }

    /**
     * Formats the buffer with ExamUtils.formatString and compares it with each listed score,
     * stopping at the first match. An empty list gives false.
     */
    private boolean legalString() {
        for (String score : mScoreAdapter.getData()) {
            if (score.equals(ExamUtils.formatString(mStringBuilder.toString()))) {
                return true;
            }
        }
        return false;
    }

    private void notifyListener() {
        // When no callback is set, the change is not reported.
        if (mStringBuilder != null && mCalculatorInterface != null) {
            mCalculatorInterface.addTextChangedListener(mStringBuilder.toString());
        }
    }

    public void setIsLastOne(Boolean isLastOne) {
        this.isLastOne = isLastOne;
        // Only the button label changes here. The choice between submit and nextQuestion reads
        // isLastOne at click time.
        if (isLastOne) {
            mNextOrSubmit.setText(getResources().getString(R.string.exam_submit));
        } else {
            mNextOrSubmit.setText(getResources().getString(R.string.exam_next_question));
        }
    }

    private static final String SPOT = ".";
}
