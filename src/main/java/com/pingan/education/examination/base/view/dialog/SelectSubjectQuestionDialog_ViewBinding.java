/*
 * Fills seven view fields of a SelectSubjectQuestionDialog from the dialog's layout: the subject
 * and question wheels, the cancel and next buttons, the empty-state layout, and the top and bottom
 * rows. unbind nulls the same seven. Each lookup is a required one, so a layout missing any of
 * these ids fails while binding instead of leaving a null field for the dialog to trip over later.
 */
package com.pingan.education.examination.base.view.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.pingan.education.examination.base.view.wheelview.widget.WheelView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pingan.education.examination.R;

public class SelectSubjectQuestionDialog_ViewBinding implements Unbinder {
  private SelectSubjectQuestionDialog target;

  @UiThread
  public SelectSubjectQuestionDialog_ViewBinding(SelectSubjectQuestionDialog target) {
    // With no root given, the decor view of the dialog's window is where the ids are searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectSubjectQuestionDialog_ViewBinding(SelectSubjectQuestionDialog target, View source) {
    this.target = target;

    target.wvSubject = Utils.findRequiredViewAsType(source, R.id.wv_subject, "field 'wvSubject'", WheelView.class);
    target.wvQuestion = Utils.findRequiredViewAsType(source, R.id.wv_question, "field 'wvQuestion'", WheelView.class);
    target.btCancel = Utils.findRequiredViewAsType(source, R.id.bt_cancel, "field 'btCancel'", Button.class);
    target.btNext = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'btNext'", Button.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectSubjectQuestionDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means that any later unbind call throws rather than
    // running twice.
    this.target = null;

    target.wvSubject = null;
    target.wvQuestion = null;
    target.btCancel = null;
    target.btNext = null;
    target.rlEmpty = null;
    target.llTop = null;
    target.llBottom = null;
  }
}
