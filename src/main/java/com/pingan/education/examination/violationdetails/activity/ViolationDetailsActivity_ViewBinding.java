/*
 * Binds seven view fields of a ViolationDetailsActivity from a root view by id: the title bar,
 * four text views for subject, grade, exam room and item, the refresh layout and the list. unbind
 * sets all seven back to null. Every lookup is required, so a missing id or a view of the wrong
 * type throws while the binding is built, and unbind may run only once.
 */
package com.pingan.education.examination.violationdetails.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pingan.education.examination.R;
import com.pingan.education.examination.base.view.widget.ExaminationTitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ViolationDetailsActivity_ViewBinding implements Unbinder {
    private ViolationDetailsActivity target;

    @UiThread
    public ViolationDetailsActivity_ViewBinding(ViolationDetailsActivity target) {
        // The default root is the window's decor view, which must already contain the inflated
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ViolationDetailsActivity_ViewBinding(ViolationDetailsActivity target, View source) {
        this.target = target;

        // The ids here mix camelCase (titleBar, refreshList) with underscore names, and the layout
        // must use exactly these ids.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", ExaminationTitleBar.class);
        target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tvSubject'", TextView.class);
        target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
        target.tvExamRoom = Utils.findRequiredViewAsType(source, R.id.tv_exam_room, "field 'tvExamRoom'", TextView.class);
        target.tvProject = Utils.findRequiredViewAsType(source, R.id.tv_project, "field 'tvProject'", TextView.class);
        target.refreshList = Utils.findRequiredViewAsType(source, R.id.refreshList, "field 'refreshList'", SmartRefreshLayout.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ViolationDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.tvSubject = null;
        target.tvGrade = null;
        target.tvExamRoom = null;
        target.tvProject = null;
        target.refreshList = null;
        target.rvList = null;
    }
}
