/*
 * Binds the five view fields of QuestionMainFragment to their layout ids through ButterKnife's
 * Unbinder contract.
 */
package com.pingan.education.examination.questionandarbitration.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pingan.education.examination.R;
import com.pingan.education.examination.base.view.widget.ParentViewPager;

public class QuestionMainFragment_ViewBinding implements Unbinder {
  private QuestionMainFragment target;

  @UiThread
  public QuestionMainFragment_ViewBinding(QuestionMainFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type makes ButterKnife throw
    // instead of leaving the field null.
    target.mMainView = Utils.findRequiredViewAsType(source, R.id.main_view, "field 'mMainView'", ConstraintLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ParentViewPager.class);
    target.mRvScores = Utils.findRequiredViewAsType(source, R.id.rv_scores, "field 'mRvScores'", RecyclerView.class);
    target.mIvSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
    target.mScoreView = Utils.findRequiredView(source, R.id.rl_review_score, "field 'mScoreView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionMainFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields lets QuestionMainFragment's null checks on mScoreView, which defer
    // showEmpty, see the view as gone.
    target.mMainView = null;
    target.mViewPager = null;
    target.mRvScores = null;
    target.mIvSearch = null;
    target.mScoreView = null;
  }
}
