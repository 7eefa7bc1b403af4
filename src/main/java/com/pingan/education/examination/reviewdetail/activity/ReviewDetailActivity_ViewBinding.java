/*
 * Binds ReviewDetailActivity's title bar and the frame that holds its web view into the activity's
 * fields by id, and unbind nulls them again. A second unbind throws IllegalStateException.
 */
package com.pingan.education.examination.reviewdetail.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pingan.education.examination.R;
import com.pingan.education.examination.base.view.widget.ExaminationTitleBar;

public class ReviewDetailActivity_ViewBinding implements Unbinder {
    private ReviewDetailActivity target;

    @UiThread
    public ReviewDetailActivity_ViewBinding(ReviewDetailActivity target) {
        // Searches the window's decor view, so it works only after the activity's layout is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReviewDetailActivity_ViewBinding(ReviewDetailActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", ExaminationTitleBar.class);
        // Only the container frame is bound here, so the web view inside it is not one of this
        // binding's fields.
        target.mWebViewLayout = Utils.findRequiredViewAsType(source, R.id.webview_layout, "field 'mWebViewLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReviewDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a second unbind is caught by the check above.
        this.target = null;

        target.titleBar = null;
        target.mWebViewLayout = null;
    }
}
