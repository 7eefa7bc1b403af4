/*
 * Binds the views of a PhoneNumActivity layout into the activity's fields and forwards touch,
 * click, text-change and checked-change events to the activity's handler methods. The constructor
 * performs every lookup and listener registration in one pass. It also keeps each view that
 * received a listener, so unbind can later detach exactly those listeners and null the activity
 * fields. The binding can be cleared only once.
 */
package com.pingan.education.portal.personal.activity;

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

public class PhoneNumActivity_ViewBinding implements Unbinder {
  private PhoneNumActivity target;

  /**
   * Each of these view fields holds a view that received a listener, so unbind can reach it after
   * the activity's own fields are nulled.
   */
  private View phoneChangeLlView;

  private View pwResetTbtnView;

  private View pwEtView;

  /**
   * The same watcher instance is kept because removeTextChangedListener only detaches the object
   * that was added.
   */
  private TextWatcher pwEtTextWatcher;

  private View showPwView;

  private View abBackView;

  @UiThread
  public PhoneNumActivity_ViewBinding(PhoneNumActivity target) {
    // The window's decor view is the search root, so ids anywhere in the activity's window are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public PhoneNumActivity_ViewBinding(final PhoneNumActivity target, View source) {
    this.target = target;

    View view;
    // The description string is only used in the error raised when the id is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.ll_phone_change_root, "field 'mPhoneChangeLl' and method 'onTouch'");
    target.mPhoneChangeLl = Utils.castView(view, R.id.ll_phone_change_root, "field 'mPhoneChangeLl'", LinearLayout.class);
    phoneChangeLlView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The activity's return value is passed straight back, so returning true consumes the
        // event before the layout's own touch handling.
        return target.onTouch();
      }
    });
    target.mAbTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_ab_title, "field 'mAbTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tbtn_sure, "field 'mPwResetTbtn' and method 'onPwresetBtnClick'");
    target.mPwResetTbtn = Utils.castView(view, R.id.tbtn_sure, "field 'mPwResetTbtn'", TextView.class);
    pwResetTbtnView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so the handler does
    // not fire twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPwresetBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_password, "field 'mPwEt' and method 'passwordAfterTextChanged'");
    target.mPwEt = Utils.castView(view, R.id.et_password, "field 'mPwEt'", SpEditText.class);
    pwEtView = view;
    // Only afterTextChanged forwards anything; the other two callbacks are required by the
    // interface and do nothing.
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
    // This view is bound for its event only and has no activity field, and the cast below requires
    // it to be a CompoundButton.
    view = Utils.findRequiredView(source, R.id.iv_show_pw, "method 'onShowPwChecked'");
    showPwView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Only the new checked state is forwarded, not the button itself.
        target.onShowPwChecked(p1);
      }
    });
    // The back control shares onPwresetBtnClick with the confirm button, and the clicked view is
    // passed on, so the handler must tell them apart by view.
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
    PhoneNumActivity target = this.target;
    // A null target marks the binding as already cleared, so a second call fails rather than
    // touching views that were released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneChangeLl = null;
    target.mAbTitleTv = null;
    target.mPwResetTbtn = null;
    target.mPwEt = null;

    phoneChangeLlView.setOnTouchListener(null);
    phoneChangeLlView = null;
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
