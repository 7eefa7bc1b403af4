/*
 * Binds the search screen's views by ID into the activity's fields and wires a tap on the clear
 * icon to the activity's clear method; unbind undoes both. The constructor must run after the
 * activity's layout is set, because each lookup requires its view to exist and fails otherwise,
 * naming the field in the message. After unbind the activity's view fields are null, so code that
 * touches them must not run later.
 */
package com.pingan.education.classroom.classreport.report.teacher.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pingan.education.classroom.R;
import com.pingan.education.classroom.classreport.report.teacher.ClassReportTitleBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class ClassReportSearchActivity_ViewBinding implements Unbinder {
  private ClassReportSearchActivity target;

  private View clearView;

  @UiThread
  public ClassReportSearchActivity_ViewBinding(ClassReportSearchActivity target) {
    // With no explicit root, the window's decor view is searched, since it holds the whole content
    // of the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassReportSearchActivity_ViewBinding(final ClassReportSearchActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_clear_iv, "field 'clear' and method 'clear'");
    target.clear = Utils.castView(view, R.id.search_clear_iv, "field 'clear'", ImageView.class);
    // The clear view is kept so that unbind can detach its click listener.
    clearView = view;
    // A debouncing listener drops a tap that follows another too closely, so a double tap does not
    // run clear twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
    target.classReportTitleBar = Utils.findRequiredViewAsType(source, R.id.class_report_title_bar, "field 'classReportTitleBar'", ClassReportTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassReportSearchActivity target = this.target;
    // A second unbind throws, because the target has already been dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.editText = null;
    target.clear = null;
    target.classReportTitleBar = null;

    clearView.setOnClickListener(null);
    clearView = null;
  }
}
