/*
 * Wires the password reset screen's views to a PwResetActivity's fields and handlers, and undoes
 * that wiring on unbind. The constructor finds each view by id in the given root, stores the typed
 * view in the activity, and attaches listeners that forward to activity methods. The bare View
 * references kept here exist only so unbind can detach those same listeners. unbind clears the
 * target first, so it can run once and a second call throws.
 */
package com.pingan.education.portal.password.activity;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pingan.education.portal.R;
import com.pingan.education.portal.base.view.SpEditText;

public class PwResetActivity_ViewBinding implements Unbinder {
  private PwResetActivity target;

  private View pwResetLlView;

  private View pwResetTbtnView;

  private View pwEtView;

  /**
   * Kept so unbind can remove this exact watcher, since removeTextChangedListener matches by
   * instance.
   */
  private TextWatcher pwEtTextWatcher;

  private View showPwView;

  private View abBackView;

  @UiThread
  public PwResetActivity_ViewBinding(PwResetActivity target) {
    // Uses the whole window as the search root, so every id below must exist somewhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public PwResetActivity_ViewBinding(final PwResetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the text passed in names the field and method
    // for that error.
    view = Utils.findRequiredView(source, R.id.ll_pwreset, "field 'mPwResetLl' and method 'onTouch'");
    target.mPwResetLl = Utils.castView(view, R.id.ll_pwreset, "field 'mPwResetLl'", LinearLayout.class);
    pwResetLlView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The touch listener returns whatever the activity's onTouch returns, and that decides
        // whether the touch is consumed.
        return target.onTouch();
      }
    });
    target.mAbTitleTv = Utils.findRequiredViewAsType(source, R.id.ab_title_tv, "field 'mAbTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tbtn_sure, "field 'mPwResetTbtn' and method 'onPwresetBtnClick'");
    target.mPwResetTbtn = Utils.castView(view, R.id.tbtn_sure, "field 'mPwResetTbtn'", TextView.class);
    pwResetTbtnView = view;
    // The debouncing listener drops a click that lands before the previous one has been
    // dispatched, so a quick double tap yields one onPwresetBtnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPwresetBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_pwreset_pw, "field 'mPwEt' and method 'passwordAfterTextChanged'");
    target.mPwEt = Utils.castView(view, R.id.et_pwreset_pw, "field 'mPwEt'", SpEditText.class);
    pwEtView = view;
    pwEtTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.passwordAfterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(pwEtTextWatcher);
    // Only a method is bound here, with no field, and the view must be a CompoundButton or the
    // cast below throws.
    view = Utils.findRequiredView(source, R.id.iv_show_pw, "method 'onShowPwChecked'");
    showPwView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onShowPwChecked(p1);
      }
    });
    // The back arrow and the confirm button share onPwresetBtnClick; the clicked view is passed in
    // so the handler can tell them apart by id.
    view = Utils.findRequiredView(source, R.id.ll_ab_back, "method 'onPwresetBtnClick'");
    abBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPwresetBtnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PwResetActivity target = this.target;
    // Guards a second unbind, since every reference below is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPwResetLl = null;
    target.mAbTitleTv = null;
    target.mPwResetTbtn = null;
    target.mPwEt = null;
    pwResetLlView.setOnTouchListener(null);
    pwResetLlView = null;
    pwResetTbtnView.setOnClickListener(null);
    pwResetTbtnView = null;
    ((TextView) pwEtView).removeTextChangedListener(pwEtTextWatcher);
    pwEtTextWatcher = null;
    pwEtView = null;
    ((CompoundButton) showPwView).setOnCheckedChangeListener(null);
    showPwView = null;
    abBackView.setOnClickListener(null);
    abBackView = null;
  }
}
