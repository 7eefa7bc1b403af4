/*
 * Connects CommentActivity to its layout: it looks up each view by id, casts it to the field's
 * type and stores it in the activity. Five of those views get a click listener that forwards to
 * the activity's onViewClicked. Construction does all the binding in one pass. unbind reverses it
 * by clearing the fields and the listeners, and may be called only once.
 */
package com.pingan.education.homework.teacher.comment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pingan.education.homework.R;
import com.pingan.education.homework.base.view.widght.ProgressImageView;
import com.pingan.education.homework.teacher.widget.smarttablayout.SmartTabLayout;
import com.pingan.education.ui.titlebar.CommonTitleBar;

public class CommentActivity_ViewBinding implements Unbinder {
  private CommentActivity target;

  /**
   * These five fields keep the clickable views so unbind can remove their listeners after the
   * activity's fields are cleared.
   */
  private View view7f0c00a9;

  private View view7f0c032a;

  private View view7f0c02b5;

  private View view7f0c032c;

  private View view7f0c00e3;

  @UiThread
  public CommentActivity_ViewBinding(CommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentActivity_ViewBinding(final CommentActivity target, View source) {
    // Each lookup throws if the id is missing from source or the view has another type, with the
    // quoted field name in the message. The activity must therefore have set its content view
    // before this runs.
    this.target = target;

    View view;
    target.mCommentEt = Utils.findRequiredViewAsType(source, R.id.conment_et, "field 'mCommentEt'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.comment_record_recylerview, "field 'mRecyclerView'", RecyclerView.class);
    // Views that are both a field and a click target are found with findRequiredView and then
    // cast, so the same reference can be stored for unbind.
    view = Utils.findRequiredView(source, R.id.comment_image_display, "field 'mCommentImage' and method 'onViewClicked'");
    target.mCommentImage = Utils.castView(view, R.id.comment_image_display, "field 'mCommentImage'", ProgressImageView.class);
    view7f0c00a9 = view;
    // The debouncing listener lets one click through and drops further clicks until the main
    // thread has posted its reset, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five targets call the same method, which has to tell them apart by the view it is
        // given.
        target.onViewClicked(p0);
      }
    });
    target.mImageContainer = Utils.findRequiredViewAsType(source, R.id.image_container, "field 'mImageContainer'", RelativeLayout.class);
    target.mCommentllContainer = Utils.findRequiredViewAsType(source, R.id.comment_rl_container, "field 'mCommentllContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.select_comment_people, "field 'mSelectCommentPeopleRl' and method 'onViewClicked'");
    target.mSelectCommentPeopleRl = Utils.castView(view, R.id.select_comment_people, "field 'mSelectCommentPeopleRl'", RelativeLayout.class);
    view7f0c032a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_imageview, "field 'mRecordImageView' and method 'onViewClicked'");
    target.mRecordImageView = Utils.castView(view, R.id.record_imageview, "field 'mRecordImageView'", ImageView.class);
    view7f0c02b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_phote_imageview, "field 'mSelectPhoteImageView' and method 'onViewClicked'");
    target.mSelectPhoteImageView = Utils.castView(view, R.id.select_phote_imageview, "field 'mSelectPhoteImageView'", ImageView.class);
    view7f0c032c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_imageview, "field 'mDeleteImageView' and method 'onViewClicked'");
    target.mDeleteImageView = Utils.castView(view, R.id.delete_imageview, "field 'mDeleteImageView'", ImageView.class);
    view7f0c00e3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining fields have no listener and are only looked up and cast.
    target.mCommentTypeTv = Utils.findRequiredViewAsType(source, R.id.comment_type_tv, "field 'mCommentTypeTv'", TextView.class);
    target.mDownArrow = Utils.findRequiredViewAsType(source, R.id.down_arrow, "field 'mDownArrow'", ImageView.class);
    target.mCommonTitleBar = Utils.findRequiredViewAsType(source, R.id.ctb_layout, "field 'mCommonTitleBar'", CommonTitleBar.class);
    target.mCommonCommentsContainer = Utils.findRequiredViewAsType(source, R.id.common_comments_container, "field 'mCommonCommentsContainer'", LinearLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SmartTabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentActivity target = this.target;
    // A second unbind throws, since target is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
    target.mCommentEt = null;
    target.mRecyclerView = null;
    target.mCommentImage = null;
    target.mImageContainer = null;
    target.mCommentllContainer = null;
    target.mSelectCommentPeopleRl = null;
    target.mRecordImageView = null;
    target.mSelectPhoteImageView = null;
    target.mDeleteImageView = null;
    target.mCommentTypeTv = null;
    target.mDownArrow = null;
    target.mCommonTitleBar = null;
    target.mCommonCommentsContainer = null;
    target.mTabLayout = null;
    target.mViewpager = null;

    // Each listener captures target, so removing it stops the views from holding the activity
    // after unbind.
    view7f0c00a9.setOnClickListener(null);
    view7f0c00a9 = null;
    view7f0c032a.setOnClickListener(null);
    view7f0c032a = null;
    view7f0c02b5.setOnClickListener(null);
    view7f0c02b5 = null;
    view7f0c032c.setOnClickListener(null);
    view7f0c032c = null;
    view7f0c00e3.setOnClickListener(null);
    view7f0c00e3 = null;
  }
}
