/*
 * Binds DiscernDetailActivity's fields to views found by id under a root view and routes clicks on
 * the three action buttons to onViewClicked. Every lookup is required, so a missing id or a wrong
 * view type throws during construction, and the message names the field. unbind() undoes this
 * once: it nulls the fields and removes the three click listeners, and a second call throws
 * IllegalStateException.
 */
package com.pingan.education.homework.teacher.teacherhomework.discern;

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

public class DiscernDetailActivity_ViewBinding implements Unbinder {
  private DiscernDetailActivity target;

  private View againSubmitView;

  private View directCorrectView;

  private View againAiView;

  @UiThread
  public DiscernDetailActivity_ViewBinding(DiscernDetailActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set, or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiscernDetailActivity_ViewBinding(final DiscernDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not of the given class; the quoted text names the
    // field for that message.
    target.mCommnonTitleBar = Utils.findRequiredViewAsType(source, R.id.commnon_title_bar, "field 'mCommnonTitleBar'", CommonTitleBar.class);
    target.mAiPersonCount = Utils.findRequiredViewAsType(source, R.id.ai_person_count, "field 'mAiPersonCount'", TextView.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.discern_recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    // The description mentions both the field and the method because this one view supplies the
    // field and the click target.
    view = Utils.findRequiredView(source, R.id.again_submit_tv, "field 'mAgainSubmitTv' and method 'onViewClicked'");
    target.mAgainSubmitTv = Utils.castView(view, R.id.again_submit_tv, "field 'mAgainSubmitTv'", TextView.class);
    // Kept so unbind() can remove the listener later.
    againSubmitView = view;
    // All three buttons share onViewClicked, which decides by view id; the debouncing listener
    // drops rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.direct_correct_tv, "field 'mDirectCorrectTv' and method 'onViewClicked'");
    target.mDirectCorrectTv = Utils.castView(view, R.id.direct_correct_tv, "field 'mDirectCorrectTv'", TextView.class);
    directCorrectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.again_ai_tv, "field 'mAgainAiTv' and method 'onViewClicked'");
    target.mAgainAiTv = Utils.castView(view, R.id.again_ai_tv, "field 'mAgainAiTv'", TextView.class);
    againAiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mAiPersonContainer = Utils.findRequiredViewAsType(source, R.id.ai_person_container, "field 'mAiPersonContainer'", LinearLayout.class);
    target.mCorrectContainer = Utils.findRequiredViewAsType(source, R.id.correct_container, "field 'mCorrectContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscernDetailActivity target = this.target;
    // Clearing twice is rejected rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind() call fails fast at the check above.
    this.target = null;

    target.mCommnonTitleBar = null;
    target.mAiPersonCount = null;
    target.mRecyclerview = null;
    target.mAgainSubmitTv = null;
    target.mDirectCorrectTv = null;
    target.mAgainAiTv = null;
    target.mAiPersonContainer = null;
    target.mCorrectContainer = null;

    // Removes the listeners so the views no longer call into the released activity.
    againSubmitView.setOnClickListener(null);
    againSubmitView = null;
    directCorrectView.setOnClickListener(null);
    directCorrectView = null;
    againAiView.setOnClickListener(null);
    againAiView = null;
  }
}
