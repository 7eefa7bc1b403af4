/*
 * Fills the fragment's three annotated views from the given root view, by id and type, and clears
 * them on unbind. Each lookup throws if the id is absent or the view is of another type. Unbind
 * may run only once; a second call fails because target is already null.
 */
package com.pingan.education.homework.teacher.teacherhomework.correct;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pingan.education.homework.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class CorrectFragment_ViewBinding implements Unbinder {
  private CorrectFragment target;

  @UiThread
  public CorrectFragment_ViewBinding(CorrectFragment target, View source) {
    this.target = target;

    target.mShowLayout = Utils.findRequiredViewAsType(source, R.id.correct_fragment_show, "field 'mShowLayout'", FrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.correct_fragment_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.correct_fragment_refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CorrectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShowLayout = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
