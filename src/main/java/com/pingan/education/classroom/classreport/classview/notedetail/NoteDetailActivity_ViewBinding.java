/*
 * Binds the note-detail screen's title container, gallery, pager and divider by id onto
 * NoteDetailActivity fields, and fails straight away if a required view is missing or has the
 * wrong type. unbind clears those fields and throws if called a second time.
 */
package com.pingan.education.classroom.classreport.classview.notedetail;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.luck.picture.lib.widget.PreviewViewPager;
import com.pingan.education.classroom.R;
import com.pingan.education.classroom.classreport.widget.AwesomeGallery;

public class NoteDetailActivity_ViewBinding implements Unbinder {
  private NoteDetailActivity target;

  @UiThread
  public NoteDetailActivity_ViewBinding(NoteDetailActivity target) {
    // Lookups start from the window's decor view, so the content view must already be in place.
    this (target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoteDetailActivity_ViewBinding(NoteDetailActivity target, View source) {
    this.target = target;

    target.mFlTitle = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'mFlTitle'", FrameLayout.class);
    target.mAgGallery = Utils.findRequiredViewAsType(source, R.id.ag, "field 'mAgGallery'", AwesomeGallery.class);
    target.mVpNote = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVpNote'", PreviewViewPager.class);
    target.mLine = Utils.findRequiredView(source, R.id.v_line, "field 'mLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is set to null before the fields are cleared, so a repeated call hits the null
    // check and throws.
    this.target = null;

    target.mFlTitle = null;
    target.mAgGallery = null;
    target.mVpNote = null;
    target.mLine = null;
  }
}
