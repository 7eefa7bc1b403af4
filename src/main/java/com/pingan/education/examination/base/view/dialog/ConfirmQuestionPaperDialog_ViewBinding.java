/*
 * Binds the cancel and next buttons of a ConfirmQuestionPaperDialog from its layout into the
 * dialog's fields, and nulls them again on unbind. A second unbind throws, because the target is
 * cleared before the fields.
 */
package com.pingan.education.examination.base.view.dialog;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pingan.education.examination.R;

public class ConfirmQuestionPaperDialog_ViewBinding implements Unbinder {
  private ConfirmQuestionPaperDialog target;

  @UiThread
  public ConfirmQuestionPaperDialog_ViewBinding(ConfirmQuestionPaperDialog target) {
    // With no root given, the views are looked up in the dialog window's decor view, so the window
    // must already have its content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmQuestionPaperDialog_ViewBinding(ConfirmQuestionPaperDialog target, View source) {
    this.target = target;

    target.btCancel = Utils.findRequiredViewAsType(source, R.id.bt_cancel, "field 'btCancel'", Button.class);
    target.btNext = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'btNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmQuestionPaperDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btCancel = null;
    target.btNext = null;
  }
}
