/*
 * Binds the chapter-note screen's views by id onto fields of a ChapterNoteActivity and wires the
 * back button to its onViewClicked. The constructor looks up each view once and fails straight
 * away through the findRequired helpers if an id is missing or has the wrong type. unbind clears
 * those fields and the click listener, and may run only once per binding.
 */
package com.pingan.education.classroom.classreport.classview.note;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pingan.education.classroom.R;

/**
 * 单章笔记视图
 */
public class ChapterNoteActivity_ViewBinding implements Unbinder {
  private ChapterNoteActivity target;

  /**
   * Kept so unbind can still reach the back view and detach its click listener after the
   * activity's field has been cleared.
   */
  private View classViewBackView;

  @UiThread
  public ChapterNoteActivity_ViewBinding(ChapterNoteActivity target) {
    // With no source view given, lookups start from the window's decor view, so the activity's
    // content must already be set when this runs.
    this (target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChapterNoteActivity_ViewBinding(final ChapterNoteActivity target, View source) {
    this.target = target;

    target.mRvMine = Utils.findRequiredViewAsType(source, R.id.rv_mine, "field 'mRvMine'", RecyclerView.class);
    target.mRvRecommended = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'mRvRecommended'", RecyclerView.class);
    target.mFlMineEmpty = Utils.findRequiredViewAsType(source, R.id.fl_mine_empty, "field 'mFlMineEmpty'", FrameLayout.class);
    target.mFlRecommendedEmpty = Utils.findRequiredViewAsType(source, R.id.fl_recommended_empty, "field 'mFlRecommendedEmpty'", FrameLayout.class);
    target.mVTitleMine = Utils.findRequiredView(source, R.id.tv_title_mine, "field 'mVTitleMine'");
    target.mVTitleRec = Utils.findRequiredView(source, R.id.tv_title_rec, "field 'mVTitleRec'");
    target.mVLine = Utils.findRequiredView(source, R.id.v_line, "field 'mVLine'");
    View view;
    // The back view is fetched once as a plain View so the same reference serves the typed field,
    // the listener registration and unbind.
    view = Utils.findRequiredView(source, R.id.class_view_back, "field 'mClassViewBack' and method 'onViewClicked'");
    target.mClassViewBack = Utils.castView(view, R.id.class_view_back, "field 'mClassViewBack'", TextView.class);
    classViewBackView = view;
    // The debouncing listener drops rapid repeat taps, so one quick double tap does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChapterNoteActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvMine = null;
    target.mRvRecommended = null;
    target.mFlMineEmpty = null;
    target.mFlRecommendedEmpty = null;
    target.mVTitleMine = null;
    target.mVTitleRec = null;
    target.mVLine = null;
    target.mClassViewBack = null;

    // Removing the listener drops the anonymous class's reference to the activity held by the
    // view.
    classViewBackView.setOnClickListener(null);
    classViewBackView = null;
  }
}
