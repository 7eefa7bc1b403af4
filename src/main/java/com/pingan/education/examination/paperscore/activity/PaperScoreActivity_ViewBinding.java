/*
 * Binds the activity's title bar and pager fields to layout views by id, using ButterKnife's
 * required lookup, which checks that each view exists and has the stated type. unbind clears both
 * fields again.
 */
package com.pingan.education.examination.paperscore.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pingan.education.examination.R;
import com.pingan.education.examination.base.view.widget.ParentViewPager;
import com.pingan.education.ui.titlebar.CommonTitleBar;

public class PaperScoreActivity_ViewBinding implements Unbinder {
  private PaperScoreActivity target;

  @UiThread
  public PaperScoreActivity_ViewBinding(PaperScoreActivity target) {
    // Without an explicit source, lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaperScoreActivity_ViewBinding(PaperScoreActivity target, View source) {
    this.target = target;

    target.mCommonTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mCommonTitleBar'", CommonTitleBar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ParentViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaperScoreActivity target = this.target;
    // Unbinding works only once; a second call throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonTitleBar = null;
    target.mViewPager = null;
  }
}
