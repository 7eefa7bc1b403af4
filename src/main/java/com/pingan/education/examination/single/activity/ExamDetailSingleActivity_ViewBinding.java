/*
 * Binds the report activity's view fields to views in its layout and clears them again. The
 * one-argument constructor uses the window's decor view as the search root and passes it to the
 * two-argument one, which looks up each id and casts the view to the field's type. unbind drops
 * the stored activity first, then sets each bound field back to null; a second call throws.
 */
package com.pingan.education.examination.single.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pingan.education.examination.R;
import com.pingan.education.examination.base.view.widget.AverageCoefficientChartView;
import com.pingan.education.examination.base.view.widget.ExaminationTitleBar;
import com.pingan.education.examination.base.view.widget.GradeSectionChartView;
import com.pingan.education.examination.base.view.widget.PieChartModeView;
import com.pingan.education.examination.single.view.widget.ExamAnswerSituation;
import com.pingan.education.examination.single.view.widget.GetScoreDifficultyChartView;
import com.pingan.education.examination.single.view.widget.KnowledgeManagementView;
import com.pingan.education.examination.single.view.widget.SingleRankChangeLineChartView;

public class ExamDetailSingleActivity_ViewBinding implements Unbinder {

  /**
   * Held only until unbind, which sets it to null; that null marks the bindings as cleared.
   */
  private ExamDetailSingleActivity target;

  @UiThread
  public ExamDetailSingleActivity_ViewBinding(ExamDetailSingleActivity target) {
    // The decor view is the window's top-level view, so ids from the activity's content layout can
    // be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExamDetailSingleActivity_ViewBinding(ExamDetailSingleActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", ExaminationTitleBar.class);
    target.mExamNameTextView = Utils.findRequiredViewAsType(source, R.id.exam_name, "field 'mExamNameTextView'", TextView.class);
    target.mSchoolClassName = Utils.findRequiredViewAsType(source, R.id.school_class_name, "field 'mSchoolClassName'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.mPieChartView = Utils.findRequiredViewAsType(source, R.id.pie_chart_view, "field 'mPieChartView'", PieChartModeView.class);
    target.mGradeSectionChartView = Utils.findRequiredViewAsType(source, R.id.grade_section_chart_view, "field 'mGradeSectionChartView'", GradeSectionChartView.class);
    target.mAverageCoefficientChartView = Utils.findRequiredViewAsType(source, R.id.average_coefficient_chart_view, "field 'mAverageCoefficientChartView'", AverageCoefficientChartView.class);
    target.mRankChangeChartView = Utils.findRequiredViewAsType(source, R.id.rank_change_chart_view, "field 'mRankChangeChartView'", SingleRankChangeLineChartView.class);
    target.mScoreDifficultyChartView = Utils.findRequiredViewAsType(source, R.id.get_score_difficulty_chart_view, "field 'mScoreDifficultyChartView'", GetScoreDifficultyChartView.class);
    target.mKnowledgePointView = Utils.findRequiredViewAsType(source, R.id.knowledge_point_view, "field 'mKnowledgePointView'", KnowledgeManagementView.class);
    target.mExamAnswerView = Utils.findRequiredViewAsType(source, R.id.exam_answer_view, "field 'mExamAnswerView'", ExamAnswerSituation.class);
    target.mOverView = Utils.findRequiredViewAsType(source, R.id.over_view, "field 'mOverView'", TextView.class);
    target.mOverViewParent = Utils.findRequiredViewAsType(source, R.id.over_view_parent, "field 'mOverViewParent'", LinearLayout.class);
  }

  /**
   * Marked CallSuper, so a subclass that overrides unbind must call this version to get the fields
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before the activity's view fields are nulled.
    ExamDetailSingleActivity target = this.target;
    // A second unbind fails here with IllegalStateException instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's view fields no longer point at views, so any later use of
    // them in the activity throws NullPointerException.
    target.mTitleBar = null;
    target.mExamNameTextView = null;
    target.mSchoolClassName = null;
    target.mScrollView = null;
    target.mPieChartView = null;
    target.mGradeSectionChartView = null;
    target.mAverageCoefficientChartView = null;
    target.mRankChangeChartView = null;
    target.mScoreDifficultyChartView = null;
    target.mKnowledgePointView = null;
    target.mExamAnswerView = null;
    target.mOverView = null;
    target.mOverViewParent = null;
  }
}
