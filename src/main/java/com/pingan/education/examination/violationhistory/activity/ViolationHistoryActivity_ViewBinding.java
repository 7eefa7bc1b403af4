/*
 * Binds the content recycler view and the refresh layout of a ViolationHistoryActivity from a root
 * view by their ids. unbind clears both fields, so the activity no longer holds references to
 * these views.
 */
package com.pingan.education.examination.violationhistory.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pingan.education.examination.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ViolationHistoryActivity_ViewBinding implements Unbinder {
    private ViolationHistoryActivity target;

    @UiThread
    public ViolationHistoryActivity_ViewBinding(ViolationHistoryActivity target) {
        // Using the decor view as the root requires setContentView to have run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ViolationHistoryActivity_ViewBinding(ViolationHistoryActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.exam_rv_content, "field 'mRecyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.exam_sl_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ViolationHistoryActivity target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.refreshLayout = null;
    }
}
