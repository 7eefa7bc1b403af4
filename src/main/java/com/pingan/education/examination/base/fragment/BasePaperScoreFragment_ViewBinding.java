/*
 * Looks up the fragment's six views in the inflated layout and stores them in its fields, failing
 * with an error naming the field if a required view is missing. unbind clears those fields and may
 * be called only once per binding.
 */
package com.pingan.education.examination.base.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pingan.education.examination.R;
import com.pingan.education.examination.base.view.widget.CalculatorCustomView;
import com.pingan.education.examination.base.view.widget.QuestionCustomView;
import com.pingan.education.examination.base.view.widget.ZoomRecyclerView;

public class BasePaperScoreFragment_ViewBinding implements Unbinder {
  private BasePaperScoreFragment target;

  @UiThread
  public BasePaperScoreFragment_ViewBinding(BasePaperScoreFragment target, View source) {
    this.target = target;

    // Each lookup checks both that the id exists and that the view has the expected type.
    target.mBody = Utils.findRequiredViewAsType(source, R.id.rl_body, "field 'mBody'", RelativeLayout.class);
    target.mAnswersRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_answers, "field 'mAnswersRecyclerView'", ZoomRecyclerView.class);
    target.btRetry = Utils.findRequiredViewAsType(source, R.id.bt_retry, "field 'btRetry'", Button.class);
    target.rlRetry = Utils.findRequiredViewAsType(source, R.id.rl_retry, "field 'rlRetry'", RelativeLayout.class);
    target.mCustomCalendarView = Utils.findRequiredViewAsType(source, R.id.custom_calendar_view, "field 'mCustomCalendarView'", CalculatorCustomView.class);
    target.mCustomQuestionView = Utils.findRequiredViewAsType(source, R.id.custom_question_view, "field 'mCustomQuestionView'", QuestionCustomView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BasePaperScoreFragment target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBody = null;
    target.mAnswersRecyclerView = null;
    target.btRetry = null;
    target.rlRetry = null;
    target.mCustomCalendarView = null;
    target.mCustomQuestionView = null;
  }
}
