/*
 * Connects PwNewActivity's views and handlers. For each id, the constructor finds the required
 * view under source, casts it into the activity's field, and attaches a listener that forwards to
 * the matching activity method. Each view and text watcher it attaches is kept in a field of its
 * own, so unbind can detach exactly those listeners and null the activity's fields. unbind works
 * once; a second call throws.
 */
package com.pingan.education.portal.password.activity;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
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

public class PwNewActivity_ViewBinding implements Unbinder {
  private PwNewActivity target;

  private View viewPwNew;
  private TextWatcher viewPwNewTextWatcher;
  private View viewPwNewAgain;
  private TextWatcher viewPwNewAgainTextWatcher;
  private View viewShowPw;
  private View viewShowPwAgain;
  private View viewPwNewSure;
  private View viewLlPwNewRoot;

  @UiThread
  public PwNewActivity_ViewBinding(PwNewActivity target) {
    // Uses the window's decor view as the search root, so every lookup covers the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public PwNewActivity_ViewBinding(final PwNewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the message names the field and method that
    // needed it.
    view = Utils.findRequiredView(source, R.id.et_pw_new, "field 'mPwNewEt' and method 'onPwNewChanged'");
    target.mPwNewEt = Utils.castView(view, R.id.et_pw_new, "field 'mPwNewEt'", SpEditText.class);
    viewPwNew = view;
    // Only afterTextChanged forwards, which matches the AFTER_TEXT_CHANGED callback declared on
    // the activity method.
    viewPwNewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // Passes the Editable straight through, and the activity caches its text from it.
        target.onPwNewChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(viewPwNewTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_pw_new_again, "field 'mPwNewAgainEt' and method 'onPwNewAgainChanged'");
    target.mPwNewAgainEt = Utils.castView(view, R.id.et_pw_new_again, "field 'mPwNewAgainEt'", SpEditText.class);
    viewPwNewAgain = view;
    // A separate watcher instance is kept, so unbind can remove this exact object from the second
    // entry.
    viewPwNewAgainTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(viewPwNewAgainTextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_show_pw, "field 'mPwShow' and method 'onShowPwCheckedChanged'");
    target.mPwShow = Utils.castView(view, R.id.iv_show_pw, "field 'mPwShow'", CheckBox.class);
    viewShowPw = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Forwards only the new checked state; the CompoundButton argument is dropped.
        target.onShowPwCheckedChanged(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_show_pw_again, "field 'mPwShowAgain' and method 'onShowPwAgainCheckedChanged'");
    target.mPwShowAgain = Utils.castView(view, R.id.iv_show_pw_again, "field 'mPwShowAgain'", CheckBox.class);
    viewShowPwAgain = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onShowPwAgainCheckedChanged(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pw_new_sure, "field 'mPwSetSure' and method 'onSureClick'");
    target.mPwSetSure = Utils.castView(view, R.id.btn_pw_new_sure, "field 'mPwSetSure'", Button.class);
    viewPwNewSure = view;
    // DebouncingOnClickListener folds rapid repeated clicks into one, so onSureClick does not run
    // twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSureClick();
      }
    });
    // Only bound to a field, with no listener, so unbind has nothing to detach for it.
    target.mErrorTipTv = Utils.findRequiredViewAsType(source, R.id.tv_error_tip, "field 'mErrorTipTv'", TextView.class);
    // The root layout gets no field, only a touch handler; the activity's return value decides
    // whether the touch is consumed.
    view = Utils.findRequiredView(source, R.id.ll_pw_new_root, "method 'onTouch'");
    viewLlPwNewRoot = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PwNewActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so any later call fails on the check above.
    this.target = null;

    target.mPwNewEt = null;
    target.mPwNewAgainEt = null;
    target.mPwShow = null;
    target.mPwShowAgain = null;
    target.mPwSetSure = null;
    target.mErrorTipTv = null;

    ((TextView) viewPwNew).removeTextChangedListener(viewPwNewTextWatcher);
    // The watcher was removed using the instance stored at bind time, because removal needs the
    // same object that was added.
    viewPwNewTextWatcher = null;
    viewPwNew = null;
    ((TextView) viewPwNewAgain).removeTextChangedListener(viewPwNewAgainTextWatcher);
    viewPwNewAgainTextWatcher = null;
    viewPwNewAgain = null;
    ((CompoundButton) viewShowPw).setOnCheckedChangeListener(null);
    viewShowPw = null;
    ((CompoundButton) viewShowPwAgain).setOnCheckedChangeListener(null);
    viewShowPwAgain = null;
    // The stored view references make it possible to detach listeners after the activity's fields
    // have been cleared.
    viewPwNewSure.setOnClickListener(null);
    viewPwNewSure = null;
    viewLlPwNewRoot.setOnTouchListener(null);
    viewLlPwNewRoot = null;
  }
}
