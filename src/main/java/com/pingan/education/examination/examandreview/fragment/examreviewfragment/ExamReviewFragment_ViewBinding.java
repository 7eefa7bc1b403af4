/*
 * Binds ExamReviewFragment's refresh layout, two lists, score panel and search icon into the
 * fragment's fields by id from a given root view, and unbind nulls them again. The root must
 * already contain the fragment's layout when this is constructed. unbind may run only once; a
 * second call throws IllegalStateException.
 */
package com.pingan.education.examination.examandreview.fragment.examreviewfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pingan.education.examination.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ExamReviewFragment_ViewBinding implements Unbinder {
    private ExamReviewFragment target;

    @UiThread
    public ExamReviewFragment_ViewBinding(ExamReviewFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
        // another type, so a layout mismatch fails at bind time rather than as a later null.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_exam_invigilation, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.rvReview = Utils.findRequiredViewAsType(source, R.id.rv_review, "field 'rvReview'", RecyclerView.class);
        target.rvScores = Utils.findRequiredViewAsType(source, R.id.rv_scores, "field 'rvScores'", RecyclerView.class);
        // The id ll_review_score is cast to RelativeLayout, so the view in the layout must
        // actually be a RelativeLayout.
        target.rlReviewScore = Utils.findRequiredViewAsType(source, R.id.ll_review_score, "field 'rlReviewScore'", RelativeLayout.class);
        target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExamReviewFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the check above catches any second call.
        this.target = null;

        // Nulling the fields lets the views be collected while the fragment object itself may live
        // on.
        target.refreshLayout = null;
        target.rvReview = null;
        target.rvScores = null;
        target.rlReviewScore = null;
        target.ivSearch = null;
    }
}
