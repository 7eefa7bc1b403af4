/*
 * Looks up the activity's three annotated views by id and assigns them to its fields, then clears
 * them again on unbind. The one-argument constructor searches the window's decor view. Each lookup
 * throws if the id is missing or the view has another type, and names the field in the message.
 */
package com.pingan.education.homework.teacher.teacherhomework;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pingan.education.homework.R;
import com.pingan.education.ui.titlebar.CommonTitleBar;

public class TeacherHomeWorkActivity_ViewBinding implements Unbinder {
  private TeacherHomeWorkActivity target;

  @UiThread
  public TeacherHomeWorkActivity_ViewBinding(TeacherHomeWorkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeacherHomeWorkActivity_ViewBinding(TeacherHomeWorkActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.teacher_homework_tab, "field 'mTabLayout'", TabLayout.class);
    target.mCommonTitleBar = Utils.findRequiredViewAsType(source, R.id.teacher_homework_title, "field 'mCommonTitleBar'", CommonTitleBar.class);
    target.mFrameLayoutContent = Utils.findRequiredViewAsType(source, R.id.teacher_homework_fl_content, "field 'mFrameLayoutContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherHomeWorkActivity target = this.target;
    // A second unbind call fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mCommonTitleBar = null;
    target.mFrameLayoutContent = null;
  }
}
