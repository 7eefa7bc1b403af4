/*
 * Binds QuestionAndArbitrationActivity's title bar and view pager into the activity's fields by
 * id, and unbind nulls them again. The one-argument constructor looks them up in the window's
 * decor view, and the two-argument one in any root. A second unbind throws IllegalStateException.
 */
package com.pingan.education.examination.questionandarbitration.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pingan.education.examination.R;
import com.pingan.education.examination.base.view.widget.ExaminationTitleBar;

public class QuestionAndArbitrationActivity_ViewBinding implements Unbinder {
    private QuestionAndArbitrationActivity target;

    @UiThread
    public QuestionAndArbitrationActivity_ViewBinding(QuestionAndArbitrationActivity target) {
        // The decor view holds the content only after setContentView, so binding must follow it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QuestionAndArbitrationActivity_ViewBinding(QuestionAndArbitrationActivity target, View source) {
        this.target = target;

        // The title bar's id is common_title_bar, not the title_bar used by the other activity
        // bindings.
        target.mCommonTitleBar = Utils.findRequiredViewAsType(source, R.id.common_title_bar, "field 'mCommonTitleBar'", ExaminationTitleBar.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QuestionAndArbitrationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the null check above rejects any repeated unbind.
        this.target = null;

        target.mCommonTitleBar = null;
        target.mViewPager = null;
    }
}
