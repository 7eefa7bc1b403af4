/*
 * Connects AllclassActivity's fields to views found by id. Clicks on the question tab, completion
 * tab, correction button, empty view and tip close icon all go to its single viewClick handler.
 * The constructor needs the layout already inflated. unbind undoes it once, clearing the fields
 * and detaching every listener set here.
 */
package com.pingan.education.homework.teacher.report.allclass;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pingan.education.homework.R;
import com.pingan.education.ui.titlebar.CommonTitleBar;

public class AllclassActivity_ViewBinding implements Unbinder {
  private AllclassActivity target;

  private View questionClickView;
  private View completeClickView;
  private View correctionClickView;
  private View emptyClickView;
  private View tipsClickView;

  @UiThread
  public AllclassActivity_ViewBinding(AllclassActivity target) {
    // The window's decor view is the lookup root, so the content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllclassActivity_ViewBinding(final AllclassActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw with the quoted description if an id is missing or has another type.
    // A layout that drops one of these ids therefore fails here, at bind time, rather than later
    // as a null field.
    target.mCommonTitleBar = Utils.findRequiredViewAsType(source, R.id.th_allclass_title, "field 'mCommonTitleBar'", CommonTitleBar.class);
    target.tvReportAllclassTips = Utils.findRequiredViewAsType(source, R.id.tv_report_allclass_tips, "field 'tvReportAllclassTips'", TextView.class);

    view = Utils.findRequiredView(source, R.id.tv_question, "field 'tvQuestion' and method 'viewClick'");
    target.tvQuestion = Utils.castView(view, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    questionClickView = view;
    // Debouncing listeners share one enabled flag across all bound views. A click that follows
    // another before the main thread re-enables them is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_complete, "field 'tvComplete' and method 'viewClick'");
    target.tvComplete = Utils.castView(view, R.id.tv_complete, "field 'tvComplete'", TextView.class);
    completeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_correction, "field 'tvCorrection' and method 'viewClick'");
    target.tvCorrection = Utils.castView(view, R.id.tv_correction, "field 'tvCorrection'", TextView.class);
    correctionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.flComplete = Utils.findRequiredViewAsType(source, R.id.view_complete, "field 'flComplete'", FrameLayout.class);
    target.flQuestion = Utils.findRequiredViewAsType(source, R.id.view_question, "field 'flQuestion'", FrameLayout.class);
    target.rlTips = Utils.findRequiredViewAsType(source, R.id.rl_tips, "field 'rlTips'", RelativeLayout.class);
    target.ivQuestion = Utils.findRequiredViewAsType(source, R.id.iv_question, "field 'ivQuestion'", ImageView.class);
    target.ivComplete = Utils.findRequiredViewAsType(source, R.id.iv_complete, "field 'ivComplete'", ImageView.class);

    view = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView' and method 'viewClick'");
    // emptyView is kept as a plain View because only its visibility and clicks are used.
    target.emptyView = view;
    emptyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.mLinearlayoutLayered = Utils.findRequiredViewAsType(source, R.id.th_allclass_layered, "field 'mLinearlayoutLayered'", LinearLayout.class);

    // The tip close icon has no field. The view is kept only so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.iv_tips, "method 'viewClick'");
    tipsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AllclassActivity target = this.target;
    // Clearing target first makes a second unbind call fail with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonTitleBar = null;
    target.tvReportAllclassTips = null;
    target.tvQuestion = null;
    target.tvComplete = null;
    target.tvCorrection = null;
    target.flComplete = null;
    target.flQuestion = null;
    target.rlTips = null;
    target.ivQuestion = null;
    target.ivComplete = null;
    target.emptyView = null;
    target.mLinearlayoutLayered = null;

    // The listeners reach the activity through the captured target, so detaching them lets the
    // views stop referencing it.
    questionClickView.setOnClickListener(null);
    questionClickView = null;
    completeClickView.setOnClickListener(null);
    completeClickView = null;
    correctionClickView.setOnClickListener(null);
    correctionClickView = null;
    emptyClickView.setOnClickListener(null);
    emptyClickView = null;
    tipsClickView.setOnClickListener(null);
    tipsClickView = null;
  }
}
