/*
 * Binds AnswerDialog's two layout fields by id and clears them on unbind. findRequiredViewAsType
 * fails if a view is missing or of the wrong type.
 */
package com.pingan.education.examination.base.view.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pingan.education.examination.R;

public class AnswerDialog_ViewBinding implements Unbinder {
  private AnswerDialog target;

  @UiThread
  public AnswerDialog_ViewBinding(AnswerDialog target) {
    // Without an explicit source, views are looked up from the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnswerDialog_ViewBinding(AnswerDialog target, View source) {
    this.target = target;

    target.mWebViewLayout = Utils.findRequiredViewAsType(source, R.id.fl_layout, "field 'mWebViewLayout'", FrameLayout.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'mEmptyLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerDialog target = this.target;
    // A second unbind throws, because the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebViewLayout = null;
    target.mEmptyLayout = null;
  }
}
