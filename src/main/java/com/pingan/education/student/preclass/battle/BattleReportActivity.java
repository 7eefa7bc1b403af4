/*
 * Shows the current user's preview battle report: avatar and name, four rate rings with a radar
 * chart over the same four values, several sentences with highlighted counts, a beat-rate line,
 * and day, week and month ranking pages. onCreate restores the selected ranking tab and then runs
 * initialize, which fills the user header, prepares the rule dialog and creates the presenter. The
 * view callbacks setBattle, setBeatRate, setRankView and showErr fill or flag the screen.
 * setRankView builds the ranking pages and then links the tab bar and pager, which share the
 * selected index INDEX. INDEX is saved across activity recreation. The rule dialog's open state
 * lives in a static flag, so it can be reopened after recreation.
 */
package com.pingan.education.student.preclass.battle;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.request.RequestOptions;
import com.pingan.education.student.preclass.R;
import com.pingan.education.student.preclass.battle.adapter.ReportRankAdapter;
import com.pingan.education.student.preclass.data.PreviewData;
import com.pingan.education.student.preclass.data.remote.entity.BattleRankResp;
import com.pingan.education.student.preclass.data.remote.entity.BattleStatisticResp;
import com.pingan.education.student.preclass.preview.helper.RecycleHelper;
import com.pingan.education.student.preclass.widget.BattleRuleDialog;
import com.pingan.education.student.preclass.widget.CircleProgressBar;
import com.pingan.education.student.preclass.widget.CustomPagerView;
import com.pingan.education.student.preclass.widget.RadarChartView;
import com.pingan.education.teacher.skyeye.SE_preclass;
import com.pingan.education.ui.activity.BaseActivity;
import com.pingan.education.ui.glideimageview.progress.GlideApp;
import com.pingan.education.ui.tabbar.CommonTabBar;
import com.pingan.education.user.UserCenter;
import com.pingan.education.user.data.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * ARouter opens the activity by this path. CancelAdapt is the AutoSize marker interface that
 * excludes this activity from automatic screen-size adaptation.
 */
@Route(path = "/student_preclass/battle/BattleReportActivity",name = "")
public class BattleReportActivity extends BaseActivity implements BattleReportContract.View, CancelAdapt {

    /**
     * Holds the three ranking pages in day, week, month order, so a page index matches a tab
     * index.
     */
    @BindView(R.id.cpv_content) CustomPagerView mContentPagerView;
    @BindView(R.id.student_perclass_battle_radar) RadarChartView mRadarCharView;

    /**
     * The rings take whole numbers. setBattle truncates the doubles, so 87.9 is shown as 87.
     */
    @BindView(R.id.student_preclass_battle_progress_inTimeRate) CircleProgressBar mProgress_inTimeRate        ;
    @BindView(R.id.student_preclass_battle_progress_participateDegree) CircleProgressBar mProgress_participateDegree ;
    @BindView(R.id.student_preclass_battle_progress_inRankListRate) CircleProgressBar mProgress_inRankListRate    ;
    @BindView(R.id.student_preclass_battle_progress_finishRate) CircleProgressBar mProgress_finishRate        ;

    @BindView(R.id.student_perclass_battle_txt_continuityDays) TextView mTxt_continuityDays    ;
    @BindView(R.id.student_perclass_battle_txt_darenTimes) TextView mTxt_darenTimes        ;
    @BindView(R.id.student_perclass_battle_txt_pointsRecovered) TextView mTxt_pointsRecovered   ;
    @BindView(R.id.student_perclass_battle_txt_shafaTimes) TextView mTxt_shafaTimes        ;
    @BindView(R.id.student_perclass_battle_txt_subjectsRecovered) TextView mTxt_subjectsRecovered ;
    @BindView(R.id.student_perclass_battle_txt_defeatRate) TextView mTxt_defeatRate        ;

    /**
     * Made visible only by showErr. Nothing in this activity hides it again.
     */
    @BindView(R.id.preclass_battle_no_data)View mView_Err;
    @BindView(R.id.preclass_battle_root)View mRoot;

    @BindView(R.id.tb_rank) CommonTabBar mRankTabBar;

    @BindView(R.id.preclass_battle_usr_icon)ImageView mUsr_icon;
    @BindView(R.id.preclass_battle_usr_name)TextView mUsr_name;

    /**
     * The selected ranking tab, 0 by default. It is written on every tab click or page swipe and
     * stored in the bundle under RANK_INDEX.
     */
    private int INDEX;
    private String RANK_INDEX = "rank_index";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is non-null only when the activity is being recreated, so a fresh start keeps
        // tab 0.
        if(savedInstanceState != null){
            INDEX = savedInstanceState.getInt(RANK_INDEX,0);
        }
        initialize();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.student_preclass_preview_battle_activity;
    }

    /**
     * Opens the PK web page with a from_PK flag, then reports the event with the person id
     * converted to a string.
     */
    @OnClick(R.id.preclass_battle_pk_btn)
    void toPK(){
        ARouter.getInstance().build("/student_preclass/webview/PreclassWebViewActivity")
                .withString("resource_url", PreviewData.URL_PK)
                .withBoolean("from_PK",true)
                .navigation();
        SE_preclass.reportC050604(UserCenter.getUserInfo().getPersonId()+"");
    }

    /**
     * The page-view event is reported first. The avatar is loaded with a circle crop, showing the
     * default header drawable until the photo arrives.
     */
    private void initialize(){
        SE_preclass.reportC050601(UserCenter.getUserInfo().getPersonId()+"");

        UserInfo usr = UserCenter.getUserInfo();
        GlideApp.with(this).load(usr.getPhoto())
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.user_default_header).into(mUsr_icon);
        mUsr_name.setText(usr.getPersonName());
        mDialog_rule = new BattleRuleDialog(this);
        // Clearing the flag on dismiss means that only a dialog still open at recreation time is
        // shown again.
        mDialog_rule.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mDialog_isShow = false;
            }
        });
        // The flag is static, so its value survives activity recreation within the process. A rule
        // dialog open before a rotation is therefore reopened here on the new instance.
        if(mDialog_isShow){
            mDialog_rule.show();
        }
        // Runs last, after the views are bound and the header is filled.
        initPresenter();
    }

    @OnClick(R.id.preclass_battle_rule)
    void showRule(){
        mDialog_rule.show();
        mDialog_isShow = true;
    }

    /**
     * Static and shared by every instance of this activity. It is true from showRule until the
     * rule dialog is dismissed.
     */
    static boolean mDialog_isShow = false;
    BattleRuleDialog mDialog_rule;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the selected tab so that onCreate can restore it.
        outState.putInt(RANK_INDEX, INDEX);
        super.onSaveInstanceState(outState);
    }

    private BattleReportPresenter mPresenter;
    private void initPresenter() {
        mPresenter = new BattleReportPresenter(this);
        mPresenter.init();
    }

    @Override
    public void setBattle(BattleStatisticResp data) {
        // The rings use truncated values, while the radar gets the raw doubles on a 0 to 100
        // scale. The radar's axis order (participation, finish, in-rank-list, in-time) differs
        // from the order of the rings.
        mProgress_inTimeRate.setValue((int) data.getInTimeRate());
        mProgress_participateDegree.setValue((int) data.getParticipateDegree());
        mProgress_inRankListRate.setValue((int) data.getInRankListRate());
        mProgress_finishRate.setValue((int) data.getFinishRate());
        mRadarCharView.setValue( new double[]{
                data.getParticipateDegree(),
                data.getFinishRate(),
                data.getInRankListRate(),
                data.getInTimeRate()
        },100);

        // 展示解析
        mTxt_continuityDays.setText(Html.fromHtml(getString(R.string.student_preclass_preview_battle_continuityDays_1)
                +"<big><big><font color='#3CA9FF'>"
                +data.getContinuityDays()
                +"</font></big></big>"
                +getString(R.string.student_preclass_preview_battle_continuityDays_2)));
        // Each sentence follows the same pattern as the continuity-days line: prefix string,
        // value, suffix string. The value is wrapped in two big tags and a #3CA9FF font, so a
        // count of 5 becomes "<big><big><font color='#3CA9FF'>5</font></big></big>". Html.fromHtml
        // turns this into enlarged blue text within the sentence.
        mTxt_darenTimes.setText(Html.fromHtml(getString(R.string.student_preclass_preview_battle_darenTimes_1)
                +"<big><big><font color='#3CA9FF'>"
                +data.getDarenTimes()
                +"</font></big></big>"
                +getString(R.string.student_preclass_preview_battle_darenTimes_2)));
        mTxt_pointsRecovered.setText(Html.fromHtml(getString(R.string.student_preclass_preview_battle_pointsRecovered_1)
                +"<big><big><font color='#3CA9FF'>"
                +data.getPointsRecovered()
                +"</font></big></big>"
                +getString(R.string.student_preclass_preview_battle_pointsRecovered_2)));
        mTxt_shafaTimes.setText(Html.fromHtml(getString(R.string.student_preclass_preview_battle_shafaTimes_1)
                +"<big><big><font color='#3CA9FF'>"
                +data.getShafaTimes()
                +"</font></big></big>"
                +getString(R.string.student_preclass_preview_battle_shafaTimes_2)));
        mTxt_subjectsRecovered.setText(Html.fromHtml(getString(R.string.student_preclass_preview_battle_subjectsRecovered_1)
                +"<big><big><font color='#3CA9FF'>"
                +data.getSubjectsRecovered()
                +"</font></big></big>"
                +getString(R.string.student_preclass_preview_battle_subjectsRecovered_2)));
    }

    @Override
    public void setBeatRate(int beatRate) {

        // Uses the same highlighted-number markup as the statistics lines, with the integer beat
        // rate as the value.
        mTxt_defeatRate.setText(Html.fromHtml(getString(R.string.student_preclass_preview_battle_defeatRate_1)
                +"<big><big><font color='#3CA9FF'>"
                +beatRate
                +"</font></big></big>"
                +getString(R.string.student_preclass_preview_battle_defeatRate_2)));
    }

    /**
     * Always adds exactly three pages in day, week, month order. An empty list is replaced by the
     * no-data layout, so the page positions still line up with the tab indices 0, 1 and 2.
     */
    @Override
    public void setRankView(
            List<BattleRankResp.PreviewRankCeItemResp> day,
            List<BattleRankResp.PreviewRankCeItemResp> week,
            List<BattleRankResp.PreviewRankCeItemResp> month){
        List<View> viewList = new ArrayList<>();
        if(day.size() == 0){
            View no_data = LayoutInflater.from(this).inflate(R.layout.student_preclass_preview_rank_no_data,null);
            viewList.add(no_data);
        }else{
            ReportRankAdapter adapter_day = new ReportRankAdapter(day);
            RecycleHelper helper_day = new RecycleHelper(this,adapter_day);
            helper_day.setLayoutManager(new LinearLayoutManager(this));
            viewList.add(helper_day.initView());
        }

        if(week.size() == 0){
            View no_data = LayoutInflater.from(this).inflate(R.layout.student_preclass_preview_rank_no_data,null);
            viewList.add(no_data);
        }else{
            ReportRankAdapter adapter_week = new ReportRankAdapter(week);
            RecycleHelper helper_week = new RecycleHelper(this,adapter_week);
            helper_week.setLayoutManager(new LinearLayoutManager(this));
            viewList.add(helper_week.initView());
        }

        if(month.size() == 0){
            View no_data = LayoutInflater.from(this).inflate(R.layout.student_preclass_preview_rank_no_data,null);
            viewList.add(no_data);
        }else{
            ReportRankAdapter adapter_month = new ReportRankAdapter(month);
            RecycleHelper helper_month = new RecycleHelper(this,adapter_month);
            helper_month.setLayoutManager(new LinearLayoutManager(this));
            viewList.add(helper_month.initView());
        }

        // The pages are swapped in first. attachListener then links the tab bar and pager and
        // restores INDEX, so the saved tab refers to a page that already exists.
        mContentPagerView.refresh(viewList);
        attachListener();
    }

    @Override
    public void showErr() {
        mView_Err.setVisibility(View.VISIBLE);
    }

    private void attachListener(){
        mRankTabBar.setOnTabListener(new CommonTabBar.OnTabListener() {
            @Override
            public void onTabClick(int tabIndex) {
                // A tab click moves the pager and records the index. Tabs 1 and 2 each report
                // their own event, and tab 0 reports none.
                mContentPagerView.switchPage(tabIndex);
                INDEX = tabIndex;
                switch (tabIndex){
                    case 1:
                        SE_preclass.reportC050602(UserCenter.getUserInfo().getPersonId()+"");
                        break;
                      case 2:
                        SE_preclass.reportC050603(UserCenter.getUserInfo().getPersonId()+"");
                        break;
                    default:
                        break;
                }

            }
        });
        // Swiping the pager updates the tab bar and INDEX, keeping both in step in that direction
        // too.
        mContentPagerView.setOnPagerListener(new CustomPagerView.OnPagerListener() {
            @Override
            public void onSwitchPage(int index) {
                mRankTabBar.setSelected(index);
                INDEX = index;
            }
        });
        // Reselects the tab restored in onCreate, or tab 0 on a fresh start.
        mRankTabBar.setSelected(INDEX);
    }
}
