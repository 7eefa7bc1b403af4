/*
 * Fills the edit text and title bar fields of a ReviewActivity with views looked up by id, and
 * sets both fields back to null on unbind. One constructor searches the window's decor view and
 * the other searches a given root view. A binding can be unbound only once.
 */
package com.pingan.education.examination.reviewmain.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pingan.education.examination.R;
import com.pingan.education.examination.base.view.widget.ExaminationTitleBar;

public class ReviewActivity_ViewBinding implements Unbinder {
    private ReviewActivity target;

    @UiThread
    public ReviewActivity_ViewBinding(ReviewActivity target) {
        // This searches the whole window, so setContentView must already have run, or the required
        // lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReviewActivity_ViewBinding(ReviewActivity target, View source) {
        this.target = target;

        target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", ExaminationTitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReviewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editText = null;
        target.titleBar = null;
    }
}
