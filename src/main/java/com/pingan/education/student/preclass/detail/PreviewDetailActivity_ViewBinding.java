/*
 * Finds the preview detail screen's title bar, notice icon and scroller, list, rank tabs and
 * pager, time and count labels, three image views, top content area and no-data views inside a
 * view tree. It assigns each of them to a field of the activity, and unbind sets every field back
 * to null. No click handlers are attached, so unbind only has to clear field references and has no
 * listeners to detach.
 */
package com.pingan.education.student.preclass.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pingan.education.student.preclass.R;
import com.pingan.education.student.preclass.widget.CustomPagerView;
import com.pingan.education.student.preclass.widget.NoticeScrollView;
import com.pingan.education.ui.tabbar.CommonTabBar;
import com.pingan.education.ui.titlebar.CommonTitleBar;

/**
 * @description --生成的预览详情 Activity ViewBinding 类辅助类
 */
public class PreviewDetailActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is null after unbind, which marks the binding as cleared.
   */
  private PreviewDetailActivity target;

  @UiThread
  public PreviewDetailActivity_ViewBinding(PreviewDetailActivity target) {
    // Searches from the window's decor view, so the activity's content layout must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewDetailActivity_ViewBinding(PreviewDetailActivity target, View source) {
    this.target = target;

    // Every lookup is required: a missing id, or a view not of the requested class, throws at once
    // with the quoted field name in the message, and later fields are left unassigned.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", CommonTitleBar.class);
    // Icon, mTop_content and mView_No_Data are taken as plain View without any class check.
    target.Icon = Utils.findRequiredView(source, R.id.preclass_detail_notice_icon, "field 'Icon'");
    target.mNoticeScrollView = Utils.findRequiredViewAsType(source, R.id.notice_scroll_view, "field 'mNoticeScrollView'", NoticeScrollView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRankTabBar = Utils.findRequiredViewAsType(source, R.id.tb_rank, "field 'mRankTabBar'", CommonTabBar.class);
    target.mContentPagerView = Utils.findRequiredViewAsType(source, R.id.cpv_content, "field 'mContentPagerView'", CustomPagerView.class);
    target.mTxt_time = Utils.findRequiredViewAsType(source, R.id.student_preclass_detail_time, "field 'mTxt_time'", TextView.class);
    target.mTxt_time_rank = Utils.findRequiredViewAsType(source, R.id.preclass_detail_rank_time, "field 'mTxt_time_rank'", TextView.class);
    target.mTxt_person = Utils.findRequiredViewAsType(source, R.id.student_preclass_detail_person_count, "field 'mTxt_person'", TextView.class);
    target.mGiv_0 = Utils.findRequiredViewAsType(source, R.id.student_preclass_detail_giv0, "field 'mGiv_0'", ImageView.class);
    target.mGiv_1 = Utils.findRequiredViewAsType(source, R.id.student_preclass_detail_giv1, "field 'mGiv_1'", ImageView.class);
    target.mGiv_2 = Utils.findRequiredViewAsType(source, R.id.student_preclass_detail_giv2, "field 'mGiv_2'", ImageView.class);
    target.mTop_content = Utils.findRequiredView(source, R.id.preclass_detail_top_content, "field 'mTop_content'");
    target.mView_No_Data = Utils.findRequiredView(source, R.id.preclass_detail_no_data, "field 'mView_No_Data'");
    target.mImg_No_Data = Utils.findRequiredViewAsType(source, R.id.preclass_detail_no_data_img, "field 'mImg_No_Data'", ImageView.class);
    target.mTxt_No_Data = Utils.findRequiredViewAsType(source, R.id.preclass_detail_no_data_txt, "field 'mTxt_No_Data'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewDetailActivity target = this.target;
    // A second unbind throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the activity drop its view references; the order of these resets has
    // no effect.
    target.mTitleBar = null;
    target.Icon = null;
    target.mNoticeScrollView = null;
    target.mRecyclerView = null;
    target.mRankTabBar = null;
    target.mContentPagerView = null;
    target.mTxt_time = null;
    target.mTxt_time_rank = null;
    target.mTxt_person = null;
    target.mGiv_0 = null;
    target.mGiv_1 = null;
    target.mGiv_2 = null;
    target.mTop_content = null;
    target.mView_No_Data = null;
    target.mImg_No_Data = null;
    target.mTxt_No_Data = null;
  }
}
