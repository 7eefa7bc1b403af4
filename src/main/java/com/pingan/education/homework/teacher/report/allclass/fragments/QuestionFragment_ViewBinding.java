/*
 * Connects QuestionFragment to its layout. The constructor finds each view by id in the given
 * root, stores it in the fragment's fields, and attaches debounced click listeners that call urge,
 * remind or onViewClicked. The views that carry listeners are also kept here so unbind can detach
 * them. unbind nulls every view field on the fragment, removes the listeners and drops the
 * fragment reference, and a second call throws. The description strings passed to the required
 * lookups name the field or method in the error raised when a view is missing.
 */
package com.pingan.education.homework.teacher.report.allclass.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pingan.education.homework.R;
import com.pingan.education.homework.teacher.report.allclass.views.CircleTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class QuestionFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private QuestionFragment target;

  /**
   * These view references exist only so unbind can clear their click listeners; the two row
   * containers have no fragment field at all.
   */
  private View viewTvUrge;

  private View viewTvRemind;

  private View viewTvUrgeSee;

  private View viewTvRemindSee;

  private View viewLlNotComplete;

  private View viewLlError;

  @UiThread
  public QuestionFragment_ViewBinding(final QuestionFragment target, View source) {
    this.target = target;

    View view;
    target.viewCircleText = Utils.findRequiredViewAsType(source, R.id.view_circle_text, "field 'viewCircleText'", CircleTextView.class);
    target.tvNotComplete = Utils.findRequiredViewAsType(source, R.id.tv_not_complete, "field 'tvNotComplete'", TextView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    target.tvSuc = Utils.findRequiredViewAsType(source, R.id.th_question_suc, "field 'tvSuc'", TextView.class);
    // A view used for both a field and a click method is looked up once, then cast for the field
    // and given the listener.
    view = Utils.findRequiredView(source, R.id.tv_urge, "field 'tvUrge' and method 'urge'");
    target.tvUrge = Utils.castView(view, R.id.tv_urge, "field 'tvUrge'", TextView.class);
    viewTvUrge = view;
    // The debounced listener filters rapid repeat taps before they reach the fragment's request
    // methods.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.urge();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_remind, "field 'tvRemind' and method 'remind'");
    target.tvRemind = Utils.castView(view, R.id.tv_remind, "field 'tvRemind'", TextView.class);
    viewTvRemind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remind();
      }
    });
    target.llQuestionContent = Utils.findRequiredViewAsType(source, R.id.th_questionFragment_fl_content, "field 'llQuestionContent'", LinearLayout.class);
    // Both "see" links share onViewClicked, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.tv_urge_see, "field 'tvUrgeSee' and method 'onViewClicked'");
    target.tvUrgeSee = Utils.castView(view, R.id.tv_urge_see, "field 'tvUrgeSee'", TextView.class);
    viewTvUrgeSee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_remind_see, "field 'tvRemindSee' and method 'onViewClicked'");
    target.tvRemindSee = Utils.castView(view, R.id.tv_remind_see, "field 'tvRemindSee'", TextView.class);
    viewTvRemindSee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNotCompleteEnd = Utils.findRequiredViewAsType(source, R.id.tv_not_complete_end, "field 'tvNotCompleteEnd'", TextView.class);
    target.tvErrorEnd = Utils.findRequiredViewAsType(source, R.id.tv_error_end, "field 'tvErrorEnd'", TextView.class);
    target.srfQuestion = Utils.findRequiredViewAsType(source, R.id.srf_question, "field 'srfQuestion'", SmartRefreshLayout.class);
    // The two row containers are bound for clicks only and route to the same onViewClicked.
    view = Utils.findRequiredView(source, R.id.ll_not_complete, "method 'onViewClicked'");
    viewLlNotComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_error, "method 'onViewClicked'");
    viewLlError = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionFragment target = this.target;
    // Fails on a second call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views so the binding no longer references the fragment.
    this.target = null;

    target.viewCircleText = null;
    target.tvNotComplete = null;
    target.tvError = null;
    target.tvSuc = null;
    target.tvUrge = null;
    target.tvRemind = null;
    target.llQuestionContent = null;
    target.tvUrgeSee = null;
    target.tvRemindSee = null;
    target.tvNotCompleteEnd = null;
    target.tvErrorEnd = null;
    target.srfQuestion = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // fragment reachable.
    viewTvUrge.setOnClickListener(null);
    viewTvUrge = null;
    viewTvRemind.setOnClickListener(null);
    viewTvRemind = null;
    viewTvUrgeSee.setOnClickListener(null);
    viewTvUrgeSee = null;
    viewTvRemindSee.setOnClickListener(null);
    viewTvRemindSee = null;
    viewLlNotComplete.setOnClickListener(null);
    viewLlNotComplete = null;
    viewLlError.setOnClickListener(null);
    viewLlError = null;
  }
}
