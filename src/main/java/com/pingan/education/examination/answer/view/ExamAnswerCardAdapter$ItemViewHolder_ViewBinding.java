/*
 * Binds the item holder's number TextView from the row view and clears it again on unbind; unbind
 * may run only once per binding.
 */
package com.pingan.education.examination.answer.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pingan.education.examination.R;

public class ExamAnswerCardAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ExamAnswerCardAdapter.ItemViewHolder target;

  @UiThread
  public ExamAnswerCardAdapter$ItemViewHolder_ViewBinding(ExamAnswerCardAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or is not a TextView, naming the field
    // in its message.
    target.tv_exam_answer_num = Utils.findRequiredViewAsType(source, R.id.tv_exam_answer_num, "field 'tv_exam_answer_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamAnswerCardAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so a second unbind hits the check above.
    this.target = null;

    target.tv_exam_answer_num = null;
  }
}
