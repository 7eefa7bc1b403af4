/*
 * Binds ReportLevelSelectDialog's views in the way ButterKnife does. The constructor looks up
 * eight image and text views by id and writes them into the dialog's fields. It sends clicks on
 * six views (cancel, sure and the four level rows) to the one method target.onViewClicked, which
 * has to tell them apart by the view's id. unbind reverses all of this and may run only once; a
 * second call throws.
 */
package com.pingan.education.homework.teacher.report.person.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pingan.education.homework.R;

/**
 * Keeps the target and the six clicked views so that unbind can clear the dialog's fields and
 * detach each listener.
 */
public class ReportLevelSelectDialog_ViewBinding implements Unbinder {
  private ReportLevelSelectDialog target;
  private View viewCancel;
  private View viewSure;
  private View viewSelectAplus;
  private View viewSelectA;
  private View viewSelectAsub;
  private View viewSelectB;

  @UiThread
  public ReportLevelSelectDialog_ViewBinding(ReportLevelSelectDialog target) {
    // The views are looked up in the dialog window's decor view. The dialog's content must already
    // be set, or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportLevelSelectDialog_ViewBinding(final ReportLevelSelectDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the quoted text names the field in that message.
    target.mSelectAplusIv = Utils.findRequiredViewAsType(source, R.id.select_aplus_iv, "field 'mSelectAplusIv'", ImageView.class);
    target.mSelectAplusTv = Utils.findRequiredViewAsType(source, R.id.select_aplus_tv, "field 'mSelectAplusTv'", TextView.class);
    target.mSelectAIv = Utils.findRequiredViewAsType(source, R.id.select_a_iv, "field 'mSelectAIv'", ImageView.class);
    target.mSelectATv = Utils.findRequiredViewAsType(source, R.id.select_a_tv, "field 'mSelectATv'", TextView.class);
    target.mSelectAsubIv = Utils.findRequiredViewAsType(source, R.id.select_asub_iv, "field 'mSelectAsubIv'", ImageView.class);
    target.mSelectAsubTv = Utils.findRequiredViewAsType(source, R.id.select_asub_tv, "field 'mSelectAsubTv'", TextView.class);
    target.mSelectBIv = Utils.findRequiredViewAsType(source, R.id.select_b_iv, "field 'mSelectBIv'", ImageView.class);
    target.mSelectBTv = Utils.findRequiredViewAsType(source, R.id.select_b_tv, "field 'mSelectBTv'", TextView.class);
    // Each clicked view is kept in a field so that unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    viewCancel = view;
    // A DebouncingOnClickListener drops a click that arrives before the main thread has run its
    // posted re-enable. The flag is shared by all such listeners, so a fast double tap on two rows
    // fires only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure, "method 'onViewClicked'");
    viewSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_aplus, "method 'onViewClicked'");
    viewSelectAplus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_a, "method 'onViewClicked'");
    viewSelectA = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_asub, "method 'onViewClicked'");
    viewSelectAsub = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_b, "method 'onViewClicked'");
    viewSelectB = view;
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
    ReportLevelSelectDialog target = this.target;
    // target is taken and nulled first, so a second call fails with this exception instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the dialog let go of its views after unbinding.
    target.mSelectAplusIv = null;
    target.mSelectAplusTv = null;
    target.mSelectAIv = null;
    target.mSelectATv = null;
    target.mSelectAsubIv = null;
    target.mSelectAsubTv = null;
    target.mSelectBIv = null;
    target.mSelectBTv = null;

    // Removing the listeners stops the views from keeping the dialog reachable through the
    // anonymous listeners.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewSure.setOnClickListener(null);
    viewSure = null;
    viewSelectAplus.setOnClickListener(null);
    viewSelectAplus = null;
    viewSelectA.setOnClickListener(null);
    viewSelectA = null;
    viewSelectAsub.setOnClickListener(null);
    viewSelectAsub = null;
    viewSelectB.setOnClickListener(null);
    viewSelectB = null;
  }
}
