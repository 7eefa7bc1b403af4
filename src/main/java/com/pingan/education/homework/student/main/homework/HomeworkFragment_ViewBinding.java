/*
 * Extends the base binding to also fill HomeworkFragment's own mRvLatest from the same view id.
 * Its unbind clears that field and then lets the base clear the rest.
 */
package com.pingan.education.homework.student.main.homework;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.pingan.education.homework.R;

public class HomeworkFragment_ViewBinding extends HomeworkBaseFragment_ViewBinding {
  private HomeworkFragment target;

  @UiThread
  public HomeworkFragment_ViewBinding(HomeworkFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRvLatest = Utils.findRequiredViewAsType(source, R.id.rv_latest_read, "field 'mRvLatest'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeworkFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvLatest = null;

    // Called last so the base unbind, which throws on a second call, clears the shared fields and
    // the click listener.
    super.unbind();
  }
}
