/*
 * Connects a CompleteFragment to its inflated layout. The constructor looks up eight views in
 * source by id, casts each one to its field's type and stores it in that field; unbind clears
 * those fields again. The target is held only until unbind, which may be called only once.
 */
package com.pingan.education.homework.teacher.report.allclass.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.pingan.education.homework.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CompleteFragment_ViewBinding implements Unbinder {
  private CompleteFragment target;

  @UiThread
  public CompleteFragment_ViewBinding(CompleteFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is missing from source or
    // the view has another type, so the layout and the field types must stay in step.
    target.mRvStudent = Utils.findRequiredViewAsType(source, R.id.lv_student, "field 'mRvStudent'", RecyclerView.class);
    target.mRefreshStudent = Utils.findRequiredViewAsType(source, R.id.refresh_student, "field 'mRefreshStudent'", SmartRefreshLayout.class);
    target.mNsContainer = Utils.findRequiredViewAsType(source, R.id.ns_container, "field 'mNsContainer'", NestedScrollView.class);
    target.mPieChartView = Utils.findRequiredViewAsType(source, R.id.th_complete_piechart, "field 'mPieChartView'", PieChart.class);
    target.mTableRecyclerView = Utils.findRequiredViewAsType(source, R.id.th_complete_recyclerview, "field 'mTableRecyclerView'", RecyclerView.class);
    target.mPieContainer = Utils.findRequiredViewAsType(source, R.id.th_pie_container, "field 'mPieContainer'", LinearLayout.class);
    target.mThHomeworkUnreadTv = Utils.findRequiredViewAsType(source, R.id.th_homework_unread_tv, "field 'mThHomeworkUnreadTv'", TextView.class);
    target.mThHomeworkUnsubmitTv = Utils.findRequiredViewAsType(source, R.id.th_homework_unsubmit_tv, "field 'mThHomeworkUnsubmitTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompleteFragment target = this.target;
    // A second unbind throws here. Nulling target just below is what makes this check work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvStudent = null;
    target.mRefreshStudent = null;
    target.mNsContainer = null;
    target.mPieChartView = null;
    target.mTableRecyclerView = null;
    target.mPieContainer = null;
    target.mThHomeworkUnreadTv = null;
    target.mThHomeworkUnsubmitTv = null;
  }
}
