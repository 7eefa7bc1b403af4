/*
 * Builds a title bar whose left side is an inflated back view with a title label, whose text comes
 * from the ClassReportTitleBar styleable title attribute. Tapping the back view finishes the
 * hosting Activity when the context is one. After construction, callers fetch the back view and
 * label to restyle them, or replace the text through setLeftTitle.
 */
package com.pingan.education.classroom.classreport.report.teacher;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pingan.education.classroom.R;
import com.pingan.education.ui.titlebar.CommonTitleBar;

public class ClassReportTitleBar extends CommonTitleBar {
    private View leftBackView;
    private TextView mLeftTitle;
    private Context context;

    public ClassReportTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTitle(context, attrs);
    }

    private void initTitle(final Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ClassReportTitleBar);
        String title = array.getString(R.styleable.ClassReportTitleBar_title);

        // Inflated without a parent, so the layout root's own layout parameters are not applied
        // here and the view is sized by setLeftView's container.
        leftBackView = LayoutInflater.from(context).inflate(R.layout.title_left_class_report, null, false);
        setLeftView(leftBackView);
        leftBackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity context can be finished; with any other context the tap does
                // nothing.
                if(context instanceof Activity){
                    ((Activity)context).finish();
                }
            }
        });

        mLeftTitle = (TextView) leftBackView.findViewById(R.id.title);
        mLeftTitle.setText(title);

        // Recycled only after the title string has been read out of it.
        array.recycle();
        setBackgroundColor(getResources().getColor(R.color.teacher_resource_titlebar_color));
    }

    public View getLeftBackView() {
        return leftBackView;
    }

    public TextView getLeftTitleView() {
        // Falls back to a new detached TextView so callers can style it without a null check,
        // though those changes never reach the screen.
        if (mLeftTitle == null) {
            return new TextView(context);
        }

        return mLeftTitle;
    }

    public void setLeftTitle(String title) {
        mLeftTitle.setText(title);
    }
}
