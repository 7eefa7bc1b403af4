/*
 * Looks up the frame layout and title bar by id in the source view and assigns them to the
 * activity's fields, and unbind clears both fields again. The one-argument constructor searches
 * the window decor view, so the activity's content must already be set when it runs. A missing or
 * wrongly typed view fails at bind time.
 */
package com.pingan.education.portal.school;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pingan.education.portal.R;
import com.pingan.education.ui.titlebar.CommonTitleBar;

public final class SchoolPublishActivity_ViewBinding implements Unbinder {
  private SchoolPublishActivity target;

  @UiThread
  public SchoolPublishActivity_ViewBinding(SchoolPublishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchoolPublishActivity_ViewBinding(SchoolPublishActivity target, View source) {
    this.target = target;

    target.mWebViewLayout = Utils.findRequiredViewAsType(source, R.id.wv_layout, "field 'mWebViewLayout'", FrameLayout.class);
    target.ctb_layout = Utils.findRequiredViewAsType(source, R.id.ctb_layout, "field 'ctb_layout'", CommonTitleBar.class);
  }

  @Override
  public void unbind() {
    SchoolPublishActivity target = this.target;
    // Unbinding twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebViewLayout = null;
    target.ctb_layout = null;
  }
}
