/*
 * Binds the six annotated view fields of ExamAndReviewMainActivity by id and clears them on
 * unbind. One constructor searches the activity's window decor view, the other any root view it is
 * given; unbind can run only once per binding.
 */
package com.pingan.education.examination.examandreview.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pingan.education.examination.R;
import com.pingan.education.ui.titlebar.CommonTitleBar;

public class ExamAndReviewMainActivity_ViewBinding implements Unbinder {
    private ExamAndReviewMainActivity target;

    @UiThread
    public ExamAndReviewMainActivity_ViewBinding(ExamAndReviewMainActivity target) {
        // Searching from the decor view finds views anywhere in the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExamAndReviewMainActivity_ViewBinding(ExamAndReviewMainActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has another type, naming
        // the field in the message, so a layout change fails here rather than later with a null
        // field.
        target.mExamReviewTab = Utils.findRequiredViewAsType(source, R.id.exam_and_review_tab, "field 'mExamReviewTab'", TabLayout.class);
        target.mExamReviewViewPager = Utils.findRequiredViewAsType(source, R.id.exam_and_review_viewpager, "field 'mExamReviewViewPager'", ViewPager.class);
        target.commonTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'commonTitleBar'", CommonTitleBar.class);
        target.mTitleText = Utils.findRequiredViewAsType(source, R.id.exam_invigilation_right_title_submit, "field 'mTitleText'", TextView.class);
        target.mTitleReviewText = Utils.findRequiredViewAsType(source, R.id.tv_review_all, "field 'mTitleReviewText'", TextView.class);
        target.mTitleImg = Utils.findRequiredViewAsType(source, R.id.exam_invigilation_right_title_img, "field 'mTitleImg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExamAndReviewMainActivity target = this.target;
        // A second unbind throws instead of passing silently; clearing target next marks this
        // binding as spent.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to the bound views.
        target.mExamReviewTab = null;
        target.mExamReviewViewPager = null;
        target.commonTitleBar = null;
        target.mTitleText = null;
        target.mTitleReviewText = null;
        target.mTitleImg = null;
    }
}
