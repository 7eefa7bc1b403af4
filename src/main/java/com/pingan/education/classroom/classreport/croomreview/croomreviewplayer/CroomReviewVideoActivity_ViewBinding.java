/*
 * Looks up twelve views of CroomReviewVideoActivity by resource id, stores them in the activity's
 * fields, and clears those fields again on unbind. Each lookup is required and type-checked, so a
 * missing view or a wrong widget type fails at bind time with a message naming the field. The
 * binding keeps the activity as its target until unbind, which may be called only once.
 */
package com.pingan.education.classroom.classreport.croomreview.croomreviewplayer;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pingan.education.classroom.R;
import com.pingan.education.classroom.classreport.croomreview.croomreviewplayer.widget.ClassRoomReviewVideo;

public class CroomReviewVideoActivity_ViewBinding implements Unbinder {
  private CroomReviewVideoActivity target;

  @UiThread
  public CroomReviewVideoActivity_ViewBinding(CroomReviewVideoActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CroomReviewVideoActivity_ViewBinding(CroomReviewVideoActivity target, View source) {
    this.target = target;

    // The description string appears only in the error message, used when the id is missing or the
    // view has a different type.
    target.mVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'mVideoTitle'", TextView.class);
    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.ll_title_bar, "field 'mTitleBarLayout'", LinearLayout.class);
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tl_croom_mark, "field 'mTab'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_croom_mark, "field 'mViewPager'", ViewPager.class);
    target.mPagerLayout = Utils.findRequiredViewAsType(source, R.id.fl_view_pager_right, "field 'mPagerLayout'", FrameLayout.class);
    target.mBottomBarLayout = Utils.findRequiredViewAsType(source, R.id.ll_bottom_bar, "field 'mBottomBarLayout'", LinearLayout.class);
    target.mBottomStart = Utils.findRequiredViewAsType(source, R.id.iv_pause, "field 'mBottomStart'", ImageView.class);
    target.mBottomTimeCurrent = Utils.findRequiredViewAsType(source, R.id.tv_time_current, "field 'mBottomTimeCurrent'", TextView.class);
    target.mBottomProgress = Utils.findRequiredViewAsType(source, R.id.bottom_progress, "field 'mBottomProgress'", SeekBar.class);
    target.mBottomTimeTotal = Utils.findRequiredViewAsType(source, R.id.tv_time_total, "field 'mBottomTimeTotal'", TextView.class);
    target.mBottomFullScreen = Utils.findRequiredViewAsType(source, R.id.iv_full_screen, "field 'mBottomFullScreen'", ImageView.class);
    // mPlayer needs the layout element to be a ClassRoomReviewVideo or a subclass of it.
    target.mPlayer = Utils.findRequiredViewAsType(source, R.id.mClassRoomReviewVideo, "field 'mPlayer'", ClassRoomReviewVideo.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CroomReviewVideoActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first releases the activity from this binding before its fields are
    // cleared.
    this.target = null;

    // Nulling each field lets the views be collected while the activity object lives on. The
    // activity must not use these fields after unbind.
    target.mVideoTitle = null;
    target.mTitleBarLayout = null;
    target.mTab = null;
    target.mViewPager = null;
    target.mPagerLayout = null;
    target.mBottomBarLayout = null;
    target.mBottomStart = null;
    target.mBottomTimeCurrent = null;
    target.mBottomProgress = null;
    target.mBottomTimeTotal = null;
    target.mBottomFullScreen = null;
    target.mPlayer = null;
  }
}
