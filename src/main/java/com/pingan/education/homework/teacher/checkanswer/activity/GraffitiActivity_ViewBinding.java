/*
 * Connects the activity's layout to the activity's fields and sends clicks on ten of those views
 * to the activity's single onClick method. The two-argument constructor looks up every view by
 * resource id under the given root and casts it to the field's widget type. It also keeps each
 * clickable view in a field of its own, so unbind can detach its listener after the activity's
 * fields are nulled. unbind undoes all of this and may run once per binding, because a second call
 * throws.
 */
package com.pingan.education.homework.teacher.checkanswer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pingan.education.homework.R;

public class GraffitiActivity_ViewBinding implements Unbinder {
  /**
   * unbind nulls this field, and that null also serves as the flag that the bindings are already
   * cleared.
   */
  private GraffitiActivity target;

  /**
   * This and the nine fields below each hold a view that got a click listener. unbind clears the
   * listener through these fields because it nulls the target's own fields first.
   */
  private View thCheckEmptyContainerView;

  private View ivCheckOriginView;

  private View ivNaviView;

  private View ivRotateView;

  private View ivRightView;

  private View ivHalfRightView;

  private View ivWrongView;

  private View tvConfirmView;

  private View tvLastView;

  private View rlFailView;

  @UiThread
  public GraffitiActivity_ViewBinding(GraffitiActivity target) {
    // The window's decor view is used as the root so the ids are searched across the whole window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GraffitiActivity_ViewBinding(final GraffitiActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step. The quoted text only names the field in
    // the error ButterKnife raises when the id is missing or the type does not match.
    target.mThCheckEmptyImg = Utils.findRequiredViewAsType(source, R.id.th_check_empty_img, "field 'mThCheckEmptyImg'", ImageView.class);
    target.mThCheckEmptyTv = Utils.findRequiredViewAsType(source, R.id.th_check_empty_tv, "field 'mThCheckEmptyTv'", TextView.class);
    // Views that also take a click handler are found and cast in separate steps so the uncast View
    // can be kept in thCheckEmptyContainerView for removing the listener later.
    view = Utils.findRequiredView(source, R.id.th_check_empty_container, "field 'mThCheckEmptyContainer' and method 'onClick'");
    target.mThCheckEmptyContainer = Utils.castView(view, R.id.th_check_empty_container, "field 'mThCheckEmptyContainer'", LinearLayout.class);
    thCheckEmptyContainerView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks. Every listener here passes the
    // clicked view to the same target.onClick, so that method must tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views bound without a handler are only found and cast. unbind nulls them but keeps no extra
    // reference.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRlCorrect = Utils.findRequiredViewAsType(source, R.id.rl_correct, "field 'mRlCorrect'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_check_origin, "field 'mIvCheckOrigin' and method 'onClick'");
    target.mIvCheckOrigin = Utils.castView(view, R.id.iv_check_origin, "field 'mIvCheckOrigin'", ImageView.class);
    ivCheckOriginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlRecycler = Utils.findRequiredViewAsType(source, R.id.ll_recycler, "field 'mLlRecycler'", LinearLayout.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mContainer'", LinearLayout.class);
    target.mMainView = Utils.findRequiredViewAsType(source, R.id.main_view, "field 'mMainView'", RelativeLayout.class);
    target.mMainContainer = Utils.findRequiredViewAsType(source, R.id.graffiti_main_container, "field 'mMainContainer'", RelativeLayout.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.graffiti_container, "field 'mFrameLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_navi, "field 'mIvNavi' and method 'onClick'");
    target.mIvNavi = Utils.castView(view, R.id.iv_navi, "field 'mIvNavi'", ImageView.class);
    ivNaviView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRlprogress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'mRlprogress'", RelativeLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_rotate, "field 'mIvRotate' and method 'onClick'");
    target.mIvRotate = Utils.castView(view, R.id.iv_rotate, "field 'mIvRotate'", ImageView.class);
    ivRotateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'mIvRight' and method 'onClick'");
    // The element with this id must be a Button or a subclass, or castView fails during
    // construction.
    target.mIvRight = Utils.castView(view, R.id.iv_right, "field 'mIvRight'", Button.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_halt_right, "field 'mIvHalfRight' and method 'onClick'");
    target.mIvHalfRight = Utils.castView(view, R.id.iv_halt_right, "field 'mIvHalfRight'", Button.class);
    ivHalfRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wrong, "field 'mIvWrong' and method 'onClick'");
    target.mIvWrong = Utils.castView(view, R.id.iv_wrong, "field 'mIvWrong'", Button.class);
    ivWrongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onClick'");
    target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_last, "field 'mTvLast' and method 'onClick'");
    target.mTvLast = Utils.castView(view, R.id.tv_last, "field 'mTvLast'", TextView.class);
    tvLastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mTvTryAgain gets no listener of its own. The rl_fail view bound next does get one.
    target.mTvTryAgain = Utils.findRequiredViewAsType(source, R.id.tv_try_again, "field 'mTvTryAgain'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_fail, "field 'mRlFail' and method 'onClick'");
    target.mRlFail = Utils.castView(view, R.id.rl_fail, "field 'mRlFail'", RelativeLayout.class);
    rlFailView = view;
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
    GraffitiActivity target = this.target;
    // The guard makes double unbinding fail loudly instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its target before clearing fields, so even a partial failure below leaves
    // it marked as unbound.
    this.target = null;

    // Nulling each injected field drops the activity's references to its views, in the same order
    // the constructor assigned them.
    target.mThCheckEmptyImg = null;
    target.mThCheckEmptyTv = null;
    target.mThCheckEmptyContainer = null;
    target.mRecyclerView = null;
    target.mRlCorrect = null;
    target.mIvCheckOrigin = null;
    target.mLlRecycler = null;
    target.mContainer = null;
    target.mMainView = null;
    target.mMainContainer = null;
    target.mFrameLayout = null;
    target.mIvNavi = null;
    target.mRlprogress = null;
    target.mProgressBar = null;
    target.tvProgress = null;
    target.mIvRotate = null;
    target.mIvRight = null;
    target.mIvHalfRight = null;
    target.mIvWrong = null;
    target.mTvConfirm = null;
    target.mTvLast = null;
    target.mTvTryAgain = null;
    target.mRlFail = null;

    // Setting the listener to null removes the anonymous listener, which holds the target, so the
    // view no longer leads back to the activity.
    thCheckEmptyContainerView.setOnClickListener(null);
    thCheckEmptyContainerView = null;
    ivCheckOriginView.setOnClickListener(null);
    ivCheckOriginView = null;
    ivNaviView.setOnClickListener(null);
    ivNaviView = null;
    ivRotateView.setOnClickListener(null);
    ivRotateView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    ivHalfRightView.setOnClickListener(null);
    ivHalfRightView = null;
    ivWrongView.setOnClickListener(null);
    ivWrongView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    tvLastView.setOnClickListener(null);
    tvLastView = null;
    rlFailView.setOnClickListener(null);
    rlFailView = null;
  }
}
