/*
 * Butter Knife binding for HomeworkBaseFragment. The constructor looks up each bound view by id in
 * the source view and assigns it to the fragment's field. It also attaches a debounced click
 * listener to the look-more view that calls onViewClicked. unbind nulls those fields and detaches
 * the listener, and may run only once.
 */
package com.pingan.education.homework.student.main.homework;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pingan.education.homework.R;

public class HomeworkBaseFragment_ViewBinding implements Unbinder {
  private HomeworkBaseFragment target;

  /**
   * Kept so unbind can remove the click listener it attached.
   */
  private View lookMoreView;

  @UiThread
  public HomeworkBaseFragment_ViewBinding(final HomeworkBaseFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.mTvUncompletedCount = Utils.findRequiredViewAsType(source, R.id.tv_uncompleted_count, "field 'mTvUncompletedCount'", TextView.class);
    target.mRvLatest = Utils.findRequiredViewAsType(source, R.id.rv_latest_read, "field 'mRvLatest'", RecyclerView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_uncompleted_homework, "field 'mViewPager'", ViewPager.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvTime'", TextView.class);
    target.mVsNoLatestRead = Utils.findRequiredViewAsType(source, R.id.vs_no_latest_read, "field 'mVsNoLatestRead'", ViewStub.class);
    target.mVsNoNetwork = Utils.findRequiredViewAsType(source, R.id.vs_no_network, "field 'mVsNoNetwork'", ViewStub.class);
    view = Utils.findRequiredView(source, R.id.tv_look_more, "method 'onViewClicked'");
    lookMoreView = view;
    // DebouncingOnClickListener drops repeat clicks delivered in quick succession before
    // forwarding to the fragment.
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
    HomeworkBaseFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvUncompletedCount = null;
    target.mRvLatest = null;
    target.mViewPager = null;
    target.mTvTime = null;
    target.mVsNoLatestRead = null;
    target.mVsNoNetwork = null;

    lookMoreView.setOnClickListener(null);
    lookMoreView = null;
  }
}
