/*
 * Binds the wv_layout FrameLayout from the activity's view tree into mWebViewLayout, and unbind()
 * clears that field and the stored target.
 */
package com.pingan.education.homework.teacher.autocheck;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pingan.education.homework.R;

public class AutoCheckActivity_ViewBinding implements Unbinder {
  private AutoCheckActivity target;

  @UiThread
  public AutoCheckActivity_ViewBinding(AutoCheckActivity target) {
    // Uses the window's decor view as the root, so the lookup covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutoCheckActivity_ViewBinding(AutoCheckActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a FrameLayout.
    target.mWebViewLayout = Utils.findRequiredViewAsType(source, R.id.wv_layout, "field 'mWebViewLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoCheckActivity target = this.target;
    // A second unbind() fails, because the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebViewLayout = null;
  }
}
