/*
 * Binds a subject row holder's views by id. The constructor looks up the name TextView and the
 * underline view in source and fails if either is missing; unbind clears both fields. unbind may
 * run only once, because a second call finds target null and throws IllegalStateException.
 */
package com.pingan.education.classroom.classreport.classselect.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pingan.education.classroom.R;

public class SubjectListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private SubjectListAdapter.ItemViewHolder target;

  @UiThread
  public SubjectListAdapter$ItemViewHolder_ViewBinding(SubjectListAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.subjectName = Utils.findRequiredViewAsType(source, R.id.tv_class_select_subject_name, "field 'subjectName'", TextView.class);
    target.subjectLine = Utils.findRequiredView(source, R.id.v_class_select_subject_line, "field 'subjectLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SubjectListAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subjectName = null;
    target.subjectLine = null;
  }
}
