/*
 * Finds the web view container by id in the activity's view tree and stores it in the activity
 * field, then clears that field on unbind. A binding can be unbound only once.
 */
package com.pingan.education.homework.teacher.subject;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pingan.education.homework.R;

public class SubjectDetailActivity_ViewBinding implements Unbinder {
    private SubjectDetailActivity target;

    @UiThread
    public SubjectDetailActivity_ViewBinding(SubjectDetailActivity target) {
        // Without an explicit source view, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SubjectDetailActivity_ViewBinding(SubjectDetailActivity target, View source) {
        this.target = target;

        // Butter Knife's required lookup throws if wv_layout is missing or is not a FrameLayout.
        target.mWebViewLayout = Utils.findRequiredViewAsType(source, R.id.wv_layout, "field 'mWebViewLayout'", FrameLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SubjectDetailActivity target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebViewLayout = null;

    }
}
