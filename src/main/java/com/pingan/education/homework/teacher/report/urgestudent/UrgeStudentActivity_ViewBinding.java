/*
 * Binds the activity's views and click handlers by id and releases them again. The one-argument
 * constructor uses the window's decor view as the search root. Each view is looked up as required
 * and cast to its field type. The urge and all-select views both route debounced clicks to
 * onViewClicked and are kept here so unbind can detach their listeners. unbind clears the fields
 * and listeners and may be called only once.
 */
package com.pingan.education.homework.teacher.report.urgestudent;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pingan.education.homework.R;
import com.pingan.education.ui.titlebar.CommonTitleBar;

public class UrgeStudentActivity_ViewBinding implements Unbinder {
  private UrgeStudentActivity target;

  private View tvStuUrgeView;
  private View tvAllSelectView;

  @UiThread
  public UrgeStudentActivity_ViewBinding(UrgeStudentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UrgeStudentActivity_ViewBinding(final UrgeStudentActivity target, View source) {
    this.target = target;

    View view;
    target.titleStu = Utils.findRequiredViewAsType(source, R.id.title_stu, "field 'titleStu'", CommonTitleBar.class);
    // Looked up once as a plain view so the same instance can be cast into the field, stored for
    // unbind and given the click listener.
    view = Utils.findRequiredView(source, R.id.tv_stu_urge, "field 'tvStuUrge' and method 'onViewClicked'");
    target.tvStuUrge = Utils.castView(view, R.id.tv_stu_urge, "field 'tvStuUrge'", TextView.class);
    tvStuUrgeView = view;
    // The debouncing listener suppresses rapid repeat clicks before calling onViewClicked, which
    // limits duplicate urge requests from quick double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRecyclerViewStu = Utils.findRequiredViewAsType(source, R.id.rv_stu, "field 'mRecyclerViewStu'", RecyclerView.class);
    target.mStuContainer = Utils.findRequiredViewAsType(source, R.id.stu_container, "field 'mStuContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_all_selected, "field 'mTvAllSelect' and method 'onViewClicked'");
    target.mTvAllSelect = Utils.castView(view, R.id.tv_all_selected, "field 'mTvAllSelect'", TextView.class);
    tvAllSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlCover = Utils.findRequiredViewAsType(source, R.id.ll_cover, "field 'mLlCover'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UrgeStudentActivity target = this.target;
    // Clearing target first makes a second unbind call fail with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleStu = null;
    target.tvStuUrge = null;
    target.mRecyclerViewStu = null;
    target.mStuContainer = null;
    target.mTvAllSelect = null;
    target.mLlCover = null;

    // Detaching the listeners drops their reference to the activity captured in the anonymous
    // classes.
    tvStuUrgeView.setOnClickListener(null);
    tvStuUrgeView = null;
    tvAllSelectView.setOnClickListener(null);
    tvAllSelectView = null;
  }
}
