/*
 * Binds the activity's four view fields to views found by id in the decor view or a given root,
 * and routes back-button clicks to goBacktoResource through a debouncing listener. Each lookup is
 * required, so a missing view or a wrong type fails during binding.
 */
package com.pingan.education.classroom.classreport.classselect;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pingan.education.classroom.R;
import com.pingan.education.ui.widget.SwitchView;

public class ClassSelectActivity_ViewBinding implements Unbinder {
  private ClassSelectActivity target;

  private View backView;

  @UiThread
  public ClassSelectActivity_ViewBinding(ClassSelectActivity target) {
    // Without a given root, views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassSelectActivity_ViewBinding(final ClassSelectActivity target, View source) {
    this.target = target;

    target.mTabRecyclerView = Utils.findRequiredViewAsType(source, R.id.class_select_tab_recyclerview, "field 'mTabRecyclerView'", RecyclerView.class);
    target.mClassSectionListContainer = Utils.findRequiredViewAsType(source, R.id.class_select_recycler_section_list_container, "field 'mClassSectionListContainer'", NestedScrollView.class);
    target.mClassList = Utils.findRequiredViewAsType(source, R.id.class_select_recycler_class_list, "field 'mClassList'", RecyclerView.class);
    target.mBookSwitch = Utils.findRequiredViewAsType(source, R.id.tip_switch, "field 'mBookSwitch'", SwitchView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'goBacktoResource'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBacktoResource();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind may run once; a second call throws. It nulls the view fields and removes the click
    // listener so the views no longer reference the activity.
    ClassSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabRecyclerView = null;
    target.mClassSectionListContainer = null;
    target.mClassList = null;
    target.mBookSwitch = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
