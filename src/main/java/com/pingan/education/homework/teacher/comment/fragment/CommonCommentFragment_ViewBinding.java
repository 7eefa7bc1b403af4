/*
 * Finds the fragment's recycler view in the inflated layout and clears the field on unbind.
 * findRequiredViewAsType fails if the id is absent or is not a RecyclerView. unbind works once; a
 * second call finds target null and throws IllegalStateException.
 */
package com.pingan.education.homework.teacher.comment.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pingan.education.homework.R;

public class CommonCommentFragment_ViewBinding implements Unbinder {
  private CommonCommentFragment target;

  @UiThread
  public CommonCommentFragment_ViewBinding(CommonCommentFragment target, View source) {
    this.target = target;

    target.mCommonCommentRecyclerview = Utils.findRequiredViewAsType(source, R.id.common_comment_recyclerview, "field 'mCommonCommentRecyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonCommentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the field is what makes a repeated unbind hit the check
    // above.
    this.target = null;

    target.mCommonCommentRecyclerview = null;
  }
}
