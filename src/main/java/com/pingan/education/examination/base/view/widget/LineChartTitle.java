/*
 * Builds a horizontal title bar in code: the title, a hidden "?" badge, a weighted spacer, and
 * then the left and right texts, pushed to the end. Tapping the badge toggles a PopupWindow below
 * it with the explanation text. The popup is shown only once an Activity has been given through
 * setOnClickImage and the explanation text is not empty. Each show builds a new window, so text
 * set in between applies.
 */
package com.pingan.education.examination.base.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pingan.education.examination.R;

/**
 * The title row of a report chart: the title, an optional "?" that toggles a popup with the
 * explanation text, and the left and right axis texts.
 */
public class LineChartTitle extends LinearLayout {
    private final TextView mTitle;
    private final TextView mExplanation;
    private final TextView mLeftText;
    private final TextView mRightText;
    private String mExplanationText;
    private Activity mActivity;
    private PopupWindow mPopupWindow;

    public LineChartTitle(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(12);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(ContextCompat.getColor(context, R.color.bg_white));
        mTitle = text(context, 17, R.color.color_title);
        addView(mTitle);
        mExplanation = text(context, 14, R.color.font_white);
        mExplanation.setText("?");
        mExplanation.setGravity(Gravity.CENTER);
        mExplanation.setBackgroundResource(R.drawable.icon_drop_down);
        mExplanation.setVisibility(GONE);
        LayoutParams params = new LayoutParams(dp(20), dp(20));
        params.leftMargin = dp(6);
        addView(mExplanation, params);
        View space = new View(context);
        // Zero width with weight 1 takes all spare width, which pushes the axis texts to the right
        // edge.
        addView(space, new LayoutParams(0, 1, 1f));
        mLeftText = text(context, 13, R.color.color_gray_light_666666);
        addView(mLeftText);
        mRightText = text(context, 13, R.color.color_gray_light_666666);
        LayoutParams rightParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightParams.leftMargin = dp(12);
        addView(mRightText, rightParams);
        mExplanation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExplanation();
            }
        });
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setExplanationVisibility(Boolean visible) {
        // A null Boolean counts as hidden.
        mExplanation.setVisibility(Boolean.TRUE.equals(visible) ? VISIBLE : GONE);
    }

    public void setLeftText(String text) {
        mLeftText.setText(text);
        // Null or empty text hides the view, so it takes no space in the row.
        mLeftText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setRightText(String text) {
        mRightText.setText(text);
        mRightText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setExplanationText(String text) {
        mExplanationText = text;
    }

    /**
     * The screen the explanation popup is shown on.
     */
    public void setOnClickImage(Activity activity) {
        mActivity = activity;
    }

    public void hideExplanationView() {
        // Does nothing when no popup has been built yet or it is already closed.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    boolean isExplanationShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    private void toggleExplanation() {
        // A second tap on the badge closes the open popup instead of opening another one.
        if (isExplanationShowing()) {
            hideExplanationView();
            return;
        }
        // Nothing is shown without an Activity, while the Activity is finishing, or when the text
        // is null or empty.
        if (mActivity == null || mActivity.isFinishing() || TextUtils.isEmpty(mExplanationText)) {
            return;
        }
        // The popup content is built on the Activity's context, not on this view's.
        TextView content = text(mActivity, 13, R.color.font_white);
        content.setText(mExplanationText);
        content.setPadding(dp(10), dp(8), dp(10), dp(8));
        content.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.color_black_light_444444));
        // 260 dp wide and as tall as the text needs.
        mPopupWindow = new PopupWindow(content, dp(260), ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it. Focusable lets the popup take key events such as back.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.showAsDropDown(mExplanation);
    }

    private TextView text(Context context, int sp, int colorRes) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(ContextCompat.getColor(context, colorRes));
        return view;
    }

    private int dp(int value) {
        // Converts dp to px and drops the fraction: 12 dp at density 1.5 is 18 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
