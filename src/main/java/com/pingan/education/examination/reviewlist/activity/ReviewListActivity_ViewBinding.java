/*
 * Binds ReviewListActivity's title bar, review list and refresh layout into the activity's fields
 * by id, from the window's decor view or a given root. unbind nulls them again, and a second call
 * throws IllegalStateException.
 */
package com.pingan.education.examination.reviewlist.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pingan.education.examination.R;
import com.pingan.education.examination.base.view.widget.ExaminationTitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ReviewListActivity_ViewBinding implements Unbinder {
    private ReviewListActivity target;

    @UiThread
    public ReviewListActivity_ViewBinding(ReviewListActivity target) {
        // The decor view holds the content only after setContentView, so construction must come
        // later.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReviewListActivity_ViewBinding(ReviewListActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", ExaminationTitleBar.class);
        target.rvReview = Utils.findRequiredViewAsType(source, R.id.rv_review, "field 'rvReview'", RecyclerView.class);
        // The refresh layout's id here is refresh_layout, which differs from the ids used by the
        // other screens' refresh layouts.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReviewListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that repeated unbind calls fail fast.
        this.target = null;

        // Nulling the fields lets the views be collected once the window goes away.
        target.titleBar = null;
        target.rvReview = null;
        target.refreshLayout = null;
    }
}
