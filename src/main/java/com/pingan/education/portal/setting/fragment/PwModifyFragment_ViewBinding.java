/*
 * Implements ButterKnife's Unbinder for PwModifyFragment, wiring its annotated fields and handlers
 * to views found under a root view. The constructor looks up each required view, casts it into the
 * fragment's field, and attaches a listener that forwards to the fragment. These are text watchers
 * for the three password fields, checked-change listeners for the three show toggles, a debouncing
 * click listener for OK, and a touch listener for the root layout. It keeps each view and watcher
 * it attached so that unbind can detach exactly those listeners and null the fragment's fields.
 * unbind may run only once; a second call throws IllegalStateException.
 */
package com.pingan.education.portal.setting.fragment;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pingan.education.portal.R;
import com.pingan.education.portal.base.view.SpEditText;

public class PwModifyFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is what marks the bindings as cleared.
   */
  private PwModifyFragment target;

  /**
   * Views that carry listeners are kept so unbind can detach them without searching the hierarchy
   * again.
   */
  private View oldPwView;
  /**
   * The watcher instance is stored because removeTextChangedListener needs the same object that
   * was added.
   */
  private TextWatcher oldPwTextWatcher;
  private View newPwView;
  private TextWatcher newPwTextWatcher;
  private View newPwAgainView;
  private TextWatcher newPwAgainTextWatcher;
  private View showOldPwView;
  private View showNewPwView;
  private View showAgainPwView;
  private View okBtnView;
  private View pwModifyRootView;

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public PwModifyFragment_ViewBinding(final PwModifyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and the description string names the field and
    // method in that failure's message.
    view = Utils.findRequiredView(source, R.id.et_old_pw, "field 'mPwOldEt' and method 'onPwOldChanged'");
    // castView checks that the found view really is an SpEditText before it is stored in the
    // fragment.
    target.mPwOldEt = Utils.castView(view, R.id.et_old_pw, "field 'mPwOldEt'", SpEditText.class);
    oldPwView = view;
    // Only afterTextChanged forwards to the fragment, matching the AFTER_TEXT_CHANGED callback
    // chosen in its annotation; the other two callbacks do nothing.
    oldPwTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onPwOldChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(oldPwTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_new_pw, "field 'mPwNewEt' and method 'onPwNewAChanged'");
    target.mPwNewEt = Utils.castView(view, R.id.et_new_pw, "field 'mPwNewEt'", SpEditText.class);
    newPwView = view;
    newPwTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onPwNewAChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(newPwTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_new_pw_again, "field 'mPwNewAgainEt' and method 'onPwNewAgainChanged'");
    target.mPwNewAgainEt = Utils.castView(view, R.id.et_new_pw_again, "field 'mPwNewAgainEt'", SpEditText.class);
    newPwAgainView = view;
    newPwAgainTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onPwNewAgainChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(newPwAgainTextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_show_pw_old, "field 'mPwOldShow' and method 'onShowOldPwCheckedChanged'");
    target.mPwOldShow = Utils.castView(view, R.id.iv_show_pw_old, "field 'mPwOldShow'", CheckBox.class);
    // Only the new checked state is passed on; the button argument is dropped, since each toggle
    // has its own handler.
    showOldPwView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onShowOldPwCheckedChanged(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_show_pw_new, "field 'mPwNewShow' and method 'onShowNewPwCheckedChanged'");
    target.mPwNewShow = Utils.castView(view, R.id.iv_show_pw_new, "field 'mPwNewShow'", CheckBox.class);
    showNewPwView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onShowNewPwCheckedChanged(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_show_pw_again, "field 'mPwNewShowAgain' and method 'onShowAgainPwCheckedChanged'");
    target.mPwNewShowAgain = Utils.castView(view, R.id.iv_show_pw_again, "field 'mPwNewShowAgain'", CheckBox.class);
    showAgainPwView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onShowAgainPwCheckedChanged(p1);
      }
    });
    // The error tip has no listener, so it is looked up and cast in one call and no view reference
    // is kept.
    target.mErrorTipTv = Utils.findRequiredViewAsType(source, R.id.tv_error_tip, "field 'mErrorTipTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mOKBtn' and method 'onClick'");
    target.mOKBtn = Utils.castView(view, R.id.btn_ok, "field 'mOKBtn'", TextView.class);
    okBtnView = view;
    // DebouncingOnClickListener suppresses clicks that arrive in quick succession, so a rapid
    // double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The root layout only carries a handler, so no fragment field is assigned.
    view = Utils.findRequiredView(source, R.id.ll_pw_modify_root, "method 'onTouch'");
    pwModifyRootView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The fragment's return value is passed through unchanged, so the event is never consumed
        // here.
        return target.onTouch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PwModifyFragment target = this.target;
    // Guards against a second unbind, which would otherwise try to detach listeners from
    // already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the teardown, so any later call hits the guard above.
    this.target = null;

    // Nulling the fragment's fields leaves it holding no references to views that are being
    // discarded.
    target.mPwOldEt = null;
    target.mPwNewEt = null;
    target.mPwNewAgainEt = null;
    target.mPwOldShow = null;
    target.mPwNewShow = null;
    target.mPwNewShowAgain = null;
    target.mErrorTipTv = null;
    target.mOKBtn = null;

    ((TextView) oldPwView).removeTextChangedListener(oldPwTextWatcher);
    // The watcher removed just above is the same instance stored at bind time; the watcher and
    // view references are then dropped, and the same is done for the other two fields.
    oldPwTextWatcher = null;
    oldPwView = null;
    ((TextView) newPwView).removeTextChangedListener(newPwTextWatcher);
    newPwTextWatcher = null;
    newPwView = null;
    ((TextView) newPwAgainView).removeTextChangedListener(newPwAgainTextWatcher);
    newPwAgainTextWatcher = null;
    newPwAgainView = null;
    ((CompoundButton) showOldPwView).setOnCheckedChangeListener(null);
    showOldPwView = null;
    ((CompoundButton) showNewPwView).setOnCheckedChangeListener(null);
    showNewPwView = null;
    ((CompoundButton) showAgainPwView).setOnCheckedChangeListener(null);
    showAgainPwView = null;
    // Clearing the click and touch listeners releases the anonymous listeners and their reference
    // to the fragment.
    okBtnView.setOnClickListener(null);
    okBtnView = null;
    pwModifyRootView.setOnTouchListener(null);
    pwModifyRootView = null;
  }
}
