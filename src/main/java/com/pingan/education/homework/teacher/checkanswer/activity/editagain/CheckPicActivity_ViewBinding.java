/*
 * Binds CheckPicActivity's view fields to the views under a root view, and routes taps on three of
 * those views to the activity's onClick. It keeps the target and the three clickable views so that
 * unbind can null every bound field and detach each listener. Binding must happen after the
 * activity's layout is in place, because every lookup is a required one. unbind may run only once
 * per binding.
 */
package com.pingan.education.homework.teacher.checkanswer.activity.editagain;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public class CheckPicActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  private CheckPicActivity target;

  /**
   * Kept only so that unbind can remove the listener, because the activity's own field is nulled
   * separately.
   */
  private View mThCheckEmptyContainerView;

  private View mIvCheckOriginView;

  private View mIvNaviView;

  @UiThread
  public CheckPicActivity_ViewBinding(CheckPicActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set or
    // the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckPicActivity_ViewBinding(final CheckPicActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType fails with an exception naming the quoted field when the id is
    // absent or the view has the wrong type, so a layout change surfaces here at bind time.
    target.mCtbLayout = Utils.findRequiredViewAsType(source, R.id.ctb_layout, "field 'mCtbLayout'", CommonTitleBar.class);
    target.mGraffitiContainer = Utils.findRequiredViewAsType(source, R.id.graffiti_container, "field 'mGraffitiContainer'", FrameLayout.class);
    target.mMainContainer = Utils.findRequiredViewAsType(source, R.id.check_main_container, "field 'mMainContainer'", RelativeLayout.class);
    target.mTudingContainer = Utils.findRequiredViewAsType(source, R.id.graffiti_main_container, "field 'mTudingContainer'", RelativeLayout.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", Button.class);
    target.mIvHaltRight = Utils.findRequiredViewAsType(source, R.id.iv_halt_right, "field 'mIvHaltRight'", Button.class);
    target.mIvWrong = Utils.findRequiredViewAsType(source, R.id.iv_wrong, "field 'mIvWrong'", Button.class);
    target.mThCheckSuccessView = Utils.findRequiredViewAsType(source, R.id.th_check_success_view, "field 'mThCheckSuccessView'", RelativeLayout.class);
    target.mThCheckEmptyImg = Utils.findRequiredViewAsType(source, R.id.th_check_empty_img, "field 'mThCheckEmptyImg'", ImageView.class);
    target.mThCheckEmptyTv = Utils.findRequiredViewAsType(source, R.id.th_check_empty_tv, "field 'mThCheckEmptyTv'", TextView.class);
    // The clickable views are looked up once as plain views, so the same instance serves as the
    // typed field, the stored reference and the listener host.
    view = Utils.findRequiredView(source, R.id.th_check_empty_container, "field 'mThCheckEmptyContainer' and method 'onClick'");
    target.mThCheckEmptyContainer = Utils.castView(view, R.id.th_check_empty_container, "field 'mThCheckEmptyContainer'", LinearLayout.class);
    mThCheckEmptyContainerView = view;
    // All three listeners call the same target.onClick, so the activity must tell the taps apart
    // by the clicked view, for example by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mContainerCorrect = Utils.findRequiredViewAsType(source, R.id.container_correct, "field 'mContainerCorrect'", RelativeLayout.class);
    target.mLlRecycler = Utils.findRequiredViewAsType(source, R.id.ll_recycler, "field 'mLlRecycler'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_check_origin, "field 'mIvCheckOrigin' and method 'onClick'");
    target.mIvCheckOrigin = Utils.castView(view, R.id.iv_check_origin, "field 'mIvCheckOrigin'", ImageView.class);
    mIvCheckOriginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_navi, "field 'mIvNavi' and method 'onClick'");
    target.mIvNavi = Utils.castView(view, R.id.iv_navi, "field 'mIvNavi'", ImageView.class);
    mIvNaviView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckPicActivity target = this.target;
    // A second unbind throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding lets go of the activity before clearing its fields, so the binding holds no
    // reference once unbind returns.
    this.target = null;

    target.mCtbLayout = null;
    target.mGraffitiContainer = null;
    target.mMainContainer = null;
    target.mTudingContainer = null;
    target.mIvRight = null;
    target.mIvHaltRight = null;
    target.mIvWrong = null;
    target.mThCheckSuccessView = null;
    target.mThCheckEmptyImg = null;
    target.mThCheckEmptyTv = null;
    target.mThCheckEmptyContainer = null;
    target.mContainerCorrect = null;
    target.mLlRecycler = null;
    target.mRecyclerView = null;
    target.mIvCheckOrigin = null;
    target.mIvNavi = null;

    // Removing the listeners drops the anonymous classes that capture the target, so the views no
    // longer keep the activity reachable.
    mThCheckEmptyContainerView.setOnClickListener(null);
    mThCheckEmptyContainerView = null;
    mIvCheckOriginView.setOnClickListener(null);
    mIvCheckOriginView = null;
    mIvNaviView.setOnClickListener(null);
    mIvNaviView = null;
  }
}
