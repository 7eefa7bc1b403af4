/*
 * Binds the about screen's version text field and routes the check-update button's clicks to
 * AboutFragment.onClick. unbind clears both and clears the target first, so a second unbind
 * throws.
 */
package com.pingan.education.portal.setting.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pingan.education.portal.R;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  private View checkUpdateView;

  @UiThread
  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    this.target = target;

    View view;
    target.mVersionTextView = Utils.findRequiredViewAsType(source, R.id.tv_app_version_code, "field 'mVersionTextView'", TextView.class);
    // Only a method is bound for this button, so the view is kept in checkUpdateView just to
    // detach its listener on unbind.
    view = Utils.findRequiredView(source, R.id.btn_check_update, "method 'onClick'");
    checkUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVersionTextView = null;

    checkUpdateView.setOnClickListener(null);
    checkUpdateView = null;
  }
}
