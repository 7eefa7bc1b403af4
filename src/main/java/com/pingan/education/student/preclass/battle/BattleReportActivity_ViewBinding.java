/*
 * Looks up the battle report screen's progress rings, radar chart, text labels, user avatar and
 * name, tab bar, pager and state views in a view tree, and stores them in fields of the activity.
 * It also attaches click handlers that call toPK and showRule. The constructor does every lookup
 * at once, so the layout must already be in place. unbind reverses each assignment, detaches both
 * listeners, and may run only once per binding.
 */
package com.pingan.education.student.preclass.battle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pingan.education.student.preclass.R;
import com.pingan.education.student.preclass.widget.CircleProgressBar;
import com.pingan.education.student.preclass.widget.CustomPagerView;
import com.pingan.education.student.preclass.widget.RadarChartView;
import com.pingan.education.ui.tabbar.CommonTabBar;

/**
 * @description --生成 BattleReport 的 ViewBinding 类辅助类
 */
public class BattleReportActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the views. unbind sets it to null, and that is how a second unbind
   * call is detected.
   */
  private BattleReportActivity target;

  /**
   * Kept only so unbind can remove the click listener that calls toPK.
   */
  private View viewPkBtn;

  /**
   * Kept only so unbind can remove the click listener that calls showRule.
   */
  private View viewRule;

  @UiThread
  public BattleReportActivity_ViewBinding(BattleReportActivity target) {
    // Searches from the window's decor view, so any id in the activity's content layout can be
    // found. Called before the content is set, the required lookups would fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BattleReportActivity_ViewBinding(final BattleReportActivity target, View source) {
    this.target = target;

    // Holds each of the two clickable views in turn, and each is also copied to its own field for
    // unbind.
    View view;
    // Each required lookup throws if the id is missing from source or, for the typed form, if the
    // view is of another class. The quoted string names the field in that error, and any later
    // fields stay unassigned.
    target.mProgress_inTimeRate = Utils.findRequiredViewAsType(source, R.id.student_preclass_battle_progress_inTimeRate, "field 'mProgress_inTimeRate'", CircleProgressBar.class);
    target.mProgress_participateDegree = Utils.findRequiredViewAsType(source, R.id.student_preclass_battle_progress_participateDegree, "field 'mProgress_participateDegree'", CircleProgressBar.class);
    target.mProgress_inRankListRate = Utils.findRequiredViewAsType(source, R.id.student_preclass_battle_progress_inRankListRate, "field 'mProgress_inRankListRate'", CircleProgressBar.class);
    target.mProgress_finishRate = Utils.findRequiredViewAsType(source, R.id.student_preclass_battle_progress_finishRate, "field 'mProgress_finishRate'", CircleProgressBar.class);
    target.mRadarCharView = Utils.findRequiredViewAsType(source, R.id.student_perclass_battle_radar, "field 'mRadarCharView'", RadarChartView.class);
    target.mTxt_continuityDays = Utils.findRequiredViewAsType(source, R.id.student_perclass_battle_txt_continuityDays, "field 'mTxt_continuityDays'", TextView.class);
    target.mTxt_darenTimes = Utils.findRequiredViewAsType(source, R.id.student_perclass_battle_txt_darenTimes, "field 'mTxt_darenTimes'", TextView.class);
    target.mTxt_defeatRate = Utils.findRequiredViewAsType(source, R.id.student_perclass_battle_txt_defeatRate, "field 'mTxt_defeatRate'", TextView.class);
    target.mTxt_pointsRecovered = Utils.findRequiredViewAsType(source, R.id.student_perclass_battle_txt_pointsRecovered, "field 'mTxt_pointsRecovered'", TextView.class);
    target.mTxt_shafaTimes = Utils.findRequiredViewAsType(source, R.id.student_perclass_battle_txt_shafaTimes, "field 'mTxt_shafaTimes'", TextView.class);
    target.mTxt_subjectsRecovered = Utils.findRequiredViewAsType(source, R.id.student_perclass_battle_txt_subjectsRecovered, "field 'mTxt_subjectsRecovered'", TextView.class);
    target.mUsr_icon = Utils.findRequiredViewAsType(source, R.id.preclass_battle_usr_icon, "field 'mUsr_icon'", ImageView.class);
    target.mUsr_name = Utils.findRequiredViewAsType(source, R.id.preclass_battle_usr_name, "field 'mUsr_name'", TextView.class);
    target.mRankTabBar = Utils.findRequiredViewAsType(source, R.id.tb_rank, "field 'mRankTabBar'", CommonTabBar.class);
    target.mContentPagerView = Utils.findRequiredViewAsType(source, R.id.cpv_content, "field 'mContentPagerView'", CustomPagerView.class);
    // mRoot and mView_Err are bound as plain View, so no class check applies to them.
    target.mRoot = Utils.findRequiredView(source, R.id.preclass_battle_root, "field 'mRoot'");
    target.mView_Err = Utils.findRequiredView(source, R.id.preclass_battle_no_data, "field 'mView_Err'");
    view = Utils.findRequiredView(source, R.id.preclass_battle_pk_btn, "method 'toPK'");
    viewPkBtn = view;
    // The debouncing listener drops taps that arrive before the current one has been handled, so a
    // quick double tap calls toPK once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View val) {
        target.toPK();
      }
    });
    view = Utils.findRequiredView(source, R.id.preclass_battle_rule, "method 'showRule'");
    viewRule = view;
    // showRule gets the same debouncing, so rapid repeat taps on the rule view run it once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View val) {
        target.showRule();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BattleReportActivity target = this.target;
    // Because target is cleared before the field resets, a repeated unbind fails here instead of
    // silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgress_inTimeRate = null;
    target.mProgress_participateDegree = null;
    target.mProgress_inRankListRate = null;
    target.mProgress_finishRate = null;
    target.mRadarCharView = null;
    target.mTxt_continuityDays = null;
    target.mTxt_darenTimes = null;
    target.mTxt_defeatRate = null;
    target.mTxt_pointsRecovered = null;
    target.mTxt_shafaTimes = null;
    target.mTxt_subjectsRecovered = null;
    target.mUsr_icon = null;
    target.mUsr_name = null;
    target.mRankTabBar = null;
    target.mContentPagerView = null;
    target.mRoot = null;
    target.mView_Err = null;

    // Removing the listeners releases the anonymous handlers that hold target, so the two views no
    // longer keep the activity reachable.
    viewPkBtn.setOnClickListener(null);
    viewPkBtn = null;
    viewRule.setOnClickListener(null);
    viewRule = null;
  }
}
