/*
 * Wires ClassViewActivity's views and clicks by id. The one-argument constructor binds against the
 * window's decor view. The two-argument constructor fills title, search, the pager and the tab
 * layout, and hooks search to searchClick and back to onClick through debouncing listeners. unbind
 * clears those fields and both listeners, and throws if called a second time.
 */
package com.pingan.education.classroom.classreport.classview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pingan.education.classroom.R;
import com.pingan.education.classroom.classreport.widget.NoScrollViewPager;

public class ClassViewActivity_ViewBinding implements Unbinder {
  private ClassViewActivity target;

  /**
   * The clicked views are kept so that unbind can remove the listeners set on them.
   */
  private View searchView;

  private View backView;

  @UiThread
  public ClassViewActivity_ViewBinding(ClassViewActivity target) {
    // The decor view holds the whole window, so every id in the activity's content can be found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassViewActivity_ViewBinding(final ClassViewActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tabTitle, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'searchClick'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", ImageView.class);
    searchView = view;
    // DebouncingOnClickListener drops a tap that follows another too closely, so a quick double
    // tap runs searchClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchClick();
      }
    });
    target.mNoScrollViewPager = Utils.findRequiredViewAsType(source, R.id.nsvp_main, "field 'mNoScrollViewPager'", NoScrollViewPager.class);
    target.mTlPageType = Utils.findRequiredViewAsType(source, R.id.tlPageType, "field 'mTlPageType'", TabLayout.class);
    // Back has no field; only its listener is bound, and the tapped view is passed on to onClick.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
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
    ClassViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind fails the null check above and throws.
    this.target = null;

    target.title = null;
    target.search = null;
    target.mNoScrollViewPager = null;
    target.mTlPageType = null;

    searchView.setOnClickListener(null);
    searchView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
