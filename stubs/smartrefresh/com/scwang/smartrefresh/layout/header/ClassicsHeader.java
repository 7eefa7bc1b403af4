/*
 * Stand-in for SmartRefreshLayout 1.1.x's ClassicsHeader (written from this project's callers):
 * a line of text at the top of the layout while a refresh runs, with the time of the last
 * successful refresh unless setEnableLastTime(false).
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows a single line of text at the layout's top: a refreshing message, with the last successful
 * refresh's time as MM-dd HH:mm when enabled and known, then a done or failed message.
 */
public class ClassicsHeader extends TextView implements RefreshHeader {

    private boolean mEnableLastTime = true;
    private Date mLastTime;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setBackgroundColor(Color.WHITE);
    }

    public ClassicsHeader setEnableLastTime(boolean enable) {
        mEnableLastTime = enable;
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStartRefresh() {
        String text = "正在刷新...";
        if (mEnableLastTime && mLastTime != null) {
            text += "\n上次更新 " + new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(mLastTime);
        }
        setText(text);
    }

    @Override
    public void onFinish(boolean success) {
        if (success) {
            mLastTime = new Date();
        }
        setText(success ? "刷新完成" : "刷新失败");
    }
}
