/*
 * Binds the activity's five view fields to views found by id under a root view and clears them on
 * unbind. The one-argument constructor uses the window's decor view as the root. Each required
 * lookup throws if its view is missing, and `unbind` throws when the bindings were already
 * cleared.
 */
package com.pingan.education.examination.paperscorehistory.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pingan.education.examination.R;
import com.pingan.education.examination.base.view.widget.ExaminationTitleBar;

public class PaperScoreHistoryActivity_ViewBinding implements Unbinder {
  private PaperScoreHistoryActivity target;

  @UiThread
  public PaperScoreHistoryActivity_ViewBinding(PaperScoreHistoryActivity target) {
    // Using the decor view searches the whole window, so the content view has to be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaperScoreHistoryActivity_ViewBinding(PaperScoreHistoryActivity target, View source) {
    this.target = target;

    target.mCommonTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mCommonTitleBar'", ExaminationTitleBar.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'mFrameLayout'", FrameLayout.class);
    target.mRvScores = Utils.findRequiredViewAsType(source, R.id.rv_scores, "field 'mRvScores'", RecyclerView.class);
    target.mIvSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
    // The score panel is bound as a plain `View`, so no type check is made for it.
    target.mScoreView = Utils.findRequiredView(source, R.id.rl_review_score, "field 'mScoreView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PaperScoreHistoryActivity target = this.target;
    // A second `unbind` call fails here, because the first call set `target` to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so the check above catches any repeat
    // call.
    this.target = null;

    target.mCommonTitleBar = null;
    target.mFrameLayout = null;
    target.mRvScores = null;
    target.mIvSearch = null;
    target.mScoreView = null;
  }
}
