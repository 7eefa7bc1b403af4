/*
 * Looks up the title text and the empty-state layout of a SelectQuestionDialog and stores them in
 * the dialog's fields. unbind sets both fields back to null and forgets the dialog.
 */
package com.pingan.education.examination.base.view.dialog;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pingan.education.examination.R;

public class SelectQuestionDialog_ViewBinding implements Unbinder {
  private SelectQuestionDialog target;

  @UiThread
  public SelectQuestionDialog_ViewBinding(SelectQuestionDialog target) {
    // With no explicit root, views are searched in the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectQuestionDialog_ViewBinding(SelectQuestionDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectQuestionDialog target = this.target;
    // A second unbind finds target already cleared and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rlEmpty = null;
  }
}
