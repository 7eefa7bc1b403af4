/*
 * Binds ClassReportDetailActivity's annotated fields to views found under a given root, defaulting
 * to the window's decor view. Both lookups are required, so a missing id or wrong view type fails
 * at bind time with the field name in the message. unbind clears both fields and the stored
 * target, and a second call throws.
 */
package com.pingan.education.classroom.classreport.report.teacher.detail;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pingan.education.classroom.R;
import com.pingan.education.classroom.classreport.report.teacher.ClassReportTitleBar;

public class ClassReportDetailActivity_ViewBinding implements Unbinder {
    private ClassReportDetailActivity target;

    @UiThread
    public ClassReportDetailActivity_ViewBinding(ClassReportDetailActivity target) {
        // The decor view is searched, so this must run after the activity's content view is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ClassReportDetailActivity_ViewBinding(ClassReportDetailActivity target, View source) {
        this.target = target;

        target.mWebViewLayout = Utils.findRequiredViewAsType(source,R.id.wv_layout, "field 'mWebViewLayout'", FrameLayout.class);
        target.classReportTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'classReportTitleBar'", ClassReportTitleBar.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        ClassReportDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mWebViewLayout = null;
        target.classReportTitleBar = null;
    }
}
