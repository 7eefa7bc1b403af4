/*
 * Connects SettingActivity to its layout. It finds six option rows and four text views by id and
 * stores them in the activity's fields. It also gives thirteen clickable views (the six rows, six
 * arrow buttons and the back control) a debouncing click listener that forwards to
 * onSettiongClicked. unbind reverses this by nulling the activity's fields and removing every
 * listener, and it may run only once. Lookups fail at bind time if an id is missing from the
 * layout or has the wrong view type.
 */
package com.pingan.education.portal.setting.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pingan.education.portal.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It is null after unbind, which is how a second unbind call is detected.
   */
  private SettingActivity target;

  /**
   * Each click view is kept here, including those with no field on the activity, so unbind can
   * detach their listeners.
   */
  private View mLanguageView;
  private View mLockFaceView;
  private View mModifyPwView;
  private View mLockVoiceView;
  private View mLoginChoiceView;
  private View mAboutView;
  private View mBackView;
  private View mLanguageArrowView;
  private View mModifyPwArrowView;
  private View mLockVoiceArrowView;
  private View mLockFaceArrowView;
  private View mLoginChoiceArrowView;
  private View mAboutArrowView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searches the whole window decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // The lookup and the cast are separate steps so the same found view can be cast into the
    // field, stored here and given a listener.
    view = Utils.findRequiredView(source, R.id.rl_setting_language, "field 'mLanguageRl' and method 'onSettiongClicked'");
    target.mLanguageRl = Utils.castView(view, R.id.rl_setting_language, "field 'mLanguageRl'", RelativeLayout.class);
    mLanguageView = view;
    // The debouncing listener ignores clicks that arrive in quick succession. Every listener
    // passes the clicked view on, so onSettiongClicked tells the sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettiongClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_modify_pw, "field 'mModifyPwRl' and method 'onSettiongClicked'");
    target.mModifyPwRl = Utils.castView(view, R.id.rl_setting_modify_pw, "field 'mModifyPwRl'", RelativeLayout.class);
    mModifyPwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettiongClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_lock_voice, "field 'mLockVoiceRl' and method 'onSettiongClicked'");
    target.mLockVoiceRl = Utils.castView(view, R.id.rl_setting_lock_voice, "field 'mLockVoiceRl'", RelativeLayout.class);
    mLockVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettiongClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_lock_face, "field 'mLockFaceRl' and method 'onSettiongClicked'");
    target.mLockFaceRl = Utils.castView(view, R.id.rl_setting_lock_face, "field 'mLockFaceRl'", RelativeLayout.class);
    mLockFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettiongClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_login_choice, "field 'mLoginChoiceRl' and method 'onSettiongClicked'");
    target.mLoginChoiceRl = Utils.castView(view, R.id.rl_setting_login_choice, "field 'mLoginChoiceRl'", RelativeLayout.class);
    mLoginChoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettiongClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_about, "field 'mAboutRl' and method 'onSettiongClicked'");
    target.mAboutRl = Utils.castView(view, R.id.rl_setting_about, "field 'mAboutRl'", RelativeLayout.class);
    mAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettiongClicked(p0);
      }
    });
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_ab_title, "field 'mTitleTv'", TextView.class);
    target.mTitle2Text = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'mTitle2Text'", TextView.class);
    target.mVersionText = Utils.findRequiredViewAsType(source, R.id.tv_status_about, "field 'mVersionText'", TextView.class);
    target.mVersionNotice = Utils.findRequiredViewAsType(source, R.id.version_notice, "field 'mVersionNotice'", TextView.class);
    // The back control and the arrow buttons are only click sources, so they get listeners but no
    // activity field.
    view = Utils.findRequiredView(source, R.id.ll_ab_back, "method 'onSettiongClicked'");
    mBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettiongClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_arrow_language, "method 'onSettiongClicked'");
    mLanguageArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettiongClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_arrow_modify_pw, "method 'onSettiongClicked'");
    mModifyPwArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettiongClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_arrow_lock_voice, "method 'onSettiongClicked'");
    mLockVoiceArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettiongClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_arrow_lock_face, "method 'onSettiongClicked'");
    mLockFaceArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettiongClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_arrow_login_choice, "method 'onSettiongClicked'");
    mLoginChoiceArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettiongClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_arrow_about, "method 'onSettiongClicked'");
    mAboutArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettiongClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLanguageRl = null;
    target.mModifyPwRl = null;
    target.mLockVoiceRl = null;
    target.mLockFaceRl = null;
    target.mLoginChoiceRl = null;
    target.mAboutRl = null;
    target.mTitleTv = null;
    target.mTitle2Text = null;
    target.mVersionText = null;
    target.mVersionNotice = null;

    // Removing the listeners drops their references to the activity, which each anonymous listener
    // captures through the final target parameter.
    mLanguageView.setOnClickListener(null);
    mLanguageView = null;
    mModifyPwView.setOnClickListener(null);
    mModifyPwView = null;
    mLockVoiceView.setOnClickListener(null);
    mLockVoiceView = null;
    mLockFaceView.setOnClickListener(null);
    mLockFaceView = null;
    mLoginChoiceView.setOnClickListener(null);
    mLoginChoiceView = null;
    mAboutView.setOnClickListener(null);
    mAboutView = null;
    mBackView.setOnClickListener(null);
    mBackView = null;
    mLanguageArrowView.setOnClickListener(null);
    mLanguageArrowView = null;
    mModifyPwArrowView.setOnClickListener(null);
    mModifyPwArrowView = null;
    mLockVoiceArrowView.setOnClickListener(null);
    mLockVoiceArrowView = null;
    mLockFaceArrowView.setOnClickListener(null);
    mLockFaceArrowView = null;
    mLoginChoiceArrowView.setOnClickListener(null);
    mLoginChoiceArrowView = null;
    mAboutArrowView.setOnClickListener(null);
    mAboutArrowView = null;
  }
}
