/*
 * Binds four views of the note records layout into fields of NoteRecordsFragment. The constructor
 * looks up each id in source and casts it, failing with an error that names the field when a view
 * is missing or of another type. unbind nulls the same fields and is allowed once; a second call
 * throws.
 */
package com.pingan.education.classroom.classreport.note.recordlist;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pingan.education.classroom.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NoteRecordsFragment_ViewBinding implements Unbinder {
  private NoteRecordsFragment target;

  @UiThread
  public NoteRecordsFragment_ViewBinding(NoteRecordsFragment target, View source) {
    // Kept so unbind knows which fragment to clear and whether it already has.
    this.target = target;

    target.mllRecord = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'mllRecord'", LinearLayout.class);
    target.mRvRecord = Utils.findRequiredViewAsType(source, R.id.rv_record, "field 'mRvRecord'", RecyclerView.class);
    target.mTlSubjecType = Utils.findRequiredViewAsType(source, R.id.tl_subjec_type, "field 'mTlSubjecType'", TabLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteRecordsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind hits the check above.
    this.target = null;

    target.mllRecord = null;
    target.mRvRecord = null;
    target.mTlSubjecType = null;
    target.mRefreshLayout = null;
  }
}
