/*
 * Binds ExamListQueryActivity's title bar, refresh layout and exam list into the activity's fields
 * by id, and unbind nulls them again. The one-argument constructor searches the window's decor
 * view, and the two-argument one searches any given root. A second unbind throws
 * IllegalStateException.
 */
package com.pingan.education.examination.main.activity;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.pingan.education.examination.base.view.widget.ExaminationTitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pingan.education.examination.R;

public class ExamListQueryActivity_ViewBinding implements Unbinder {
  private ExamListQueryActivity target;

  @UiThread
  public ExamListQueryActivity_ViewBinding(ExamListQueryActivity target) {
    // getDecorView covers the whole window, so this works only after the activity has called
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExamListQueryActivity_ViewBinding(ExamListQueryActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", ExaminationTitleBar.class);
    // The refresh layout's id is srl_examquery, so renaming it in the layout breaks binding with
    // an exception that names refreshLayout.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_examquery, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvExamQuery = Utils.findRequiredViewAsType(source, R.id.rv_exam_query, "field 'rvExamQuery'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamListQueryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind fails the null check above.
    this.target = null;

    target.titleBar = null;
    target.refreshLayout = null;
    target.rvExamQuery = null;
  }
}
