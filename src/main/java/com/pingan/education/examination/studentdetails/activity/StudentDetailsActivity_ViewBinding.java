/*
 * Fills five view fields of a StudentDetailsActivity by looking each one up by id in a root view:
 * the title bar, the refresh layout, two recycler views and the empty-state layout. unbind sets
 * all five back to null. Every lookup is required, so a layout missing any of these ids fails
 * while the binding is being constructed.
 */
package com.pingan.education.examination.studentdetails.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pingan.education.examination.R;
import com.pingan.education.examination.base.view.widget.ExaminationTitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class StudentDetailsActivity_ViewBinding implements Unbinder {
    private StudentDetailsActivity target;

    @UiThread
    public StudentDetailsActivity_ViewBinding(StudentDetailsActivity target) {
        // Uses the decor view as the root, so the content view must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StudentDetailsActivity_ViewBinding(StudentDetailsActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", ExaminationTitleBar.class);
        target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", SmartRefreshLayout.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.rvStudent = Utils.findRequiredViewAsType(source, R.id.rv_student, "field 'rvStudent'", RecyclerView.class);
        target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StudentDetailsActivity target = this.target;
        // Guards against a second unbind; the first one has already dropped the activity
        // reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.refreshList = null;
        target.rvList = null;
        target.rvStudent = null;
        target.rlEmpty = null;
    }
}
