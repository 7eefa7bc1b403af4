/*
 * Wires the person-report activity's views to its fields and its change button to the activity's
 * click handler, then clears those links on teardown. The constructor finds each view under a
 * root, casts it to its field type and stores it on the activity. unbind reverses that, so it must
 * run once, after the activity has stopped using the views.
 */
package com.pingan.education.homework.teacher.report.person;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pingan.education.homework.R;
import com.pingan.education.ui.glideimageview.ShapeImageView;
import com.pingan.education.ui.titlebar.CommonTitleBar;
import com.pingan.education.ui.widget.ShapeTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PersonReportActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the same activity; unbind sets it to null, which is how a second
   * unbind call is detected and rejected.
   */
  private PersonReportActivity target;

  /**
   * Kept apart from the typed field so unbind can still remove the listener after the activity's
   * field has been nulled.
   */
  private View mChangeTvView;

  @UiThread
  public PersonReportActivity_ViewBinding(PersonReportActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonReportActivity_ViewBinding(final PersonReportActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is absent or the view has the wrong type; the quoted text
    // names the field in that error.
    target.mCtbLayout = Utils.findRequiredViewAsType(source, R.id.ctb_layout, "field 'mCtbLayout'", CommonTitleBar.class);
    target.mReportHeadBg = Utils.findRequiredViewAsType(source, R.id.report_head_bg, "field 'mReportHeadBg'", ShapeImageView.class);
    target.mReportHeadContent = Utils.findRequiredViewAsType(source, R.id.report_head_content, "field 'mReportHeadContent'", LinearLayout.class);
    target.mReportHeadPicTv = Utils.findRequiredViewAsType(source, R.id.report_head_pic_tv, "field 'mReportHeadPicTv'", ImageView.class);
    target.mReportHeadTv = Utils.findRequiredViewAsType(source, R.id.report_head_tv, "field 'mReportHeadTv'", TextView.class);
    target.mReportLevelTv = Utils.findRequiredViewAsType(source, R.id.report_level_tv, "field 'mReportLevelTv'", TextView.class);
    target.mReportDescritionTv = Utils.findRequiredViewAsType(source, R.id.report_descrition_tv, "field 'mReportDescritionTv'", TextView.class);
    target.mReportDetailLl = Utils.findRequiredViewAsType(source, R.id.hreport_detail_ll, "field 'mReportDetailLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.report_change_stv, "field 'mChangeTv' and method 'onViewClicked'");
    target.mChangeTv = Utils.castView(view, R.id.report_change_stv, "field 'mChangeTv'", ShapeTextView.class);
    mChangeTvView = view;
    // The debouncing listener ignores further clicks until the main thread has finished the
    // current one, so a double tap runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.report_body, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCtbLayout = null;
    target.mReportHeadBg = null;
    target.mReportHeadContent = null;
    target.mReportHeadPicTv = null;
    target.mReportHeadTv = null;
    target.mReportLevelTv = null;
    target.mReportDescritionTv = null;
    target.mReportDetailLl = null;
    target.mChangeTv = null;
    target.mSmartRefreshLayout = null;

    // Removing the listener drops the anonymous listener, and with it the reference it captured to
    // the activity.
    mChangeTvView.setOnClickListener(null);
    mChangeTvView = null;
  }
}
