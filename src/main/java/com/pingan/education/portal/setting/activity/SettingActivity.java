/*
 * Shows the settings screen: a column of option rows beside a content area (fl_content) whose
 * fragment and heading follow the selected row. On creation it makes the status bar translucent
 * and light, creates and initialises the presenter, and shows the About fragment with its row
 * selected. It then fills in the version text and starts an upgrade query whose result toggles a
 * notice. Clicks on each row or its arrow go through onSettiongClicked to reFreshRL, which swaps
 * the fragment only for options that have one; the others show a toast. The presenter is destroyed
 * with the activity.
 */
package com.pingan.education.portal.setting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.AppUtils;
import com.pingan.education.portal.R;
import com.pingan.education.portal.setting.fragment.AboutFragment;
import com.pingan.education.portal.setting.fragment.PwModifyFragment;
import com.pingan.education.ui.activity.BaseActivity;
import com.pingan.education.ui.utils.StatusBarUtils;
import com.pingan.education.upgrade.UpgradeManager;
import com.pingan.education.upgrade.activity.AppUpgradeContract;

//设置页面
public class SettingActivity extends BaseActivity implements SettingContract.View, AppUpgradeContract.View{

    private static final String TAG = "tag_login" + SettingActivity.class.getSimpleName();

    @BindView(R.id.tv_ab_title)
    TextView mTitleTv;
    @BindView(R.id.tv_title2)
    TextView mTitle2Text;
    @BindView(R.id.tv_status_about)
    TextView mVersionText; // 版本号
    @BindView(R.id.version_notice)
    TextView mVersionNotice;
    @BindView(R.id.rl_setting_about)
    RelativeLayout mAboutRl;
    @BindView(R.id.rl_setting_language)
    RelativeLayout mLanguageRl;
    /**
     * Row currently shown as selected. reFreshRL clears its selected state before moving it to the
     * new row, so at most one row is highlighted at a time.
     */
    private RelativeLayout mTempRl;
    @BindView(R.id.rl_setting_modify_pw)
    RelativeLayout mModifyPwRl;
    @BindView(R.id.rl_setting_lock_face)
    RelativeLayout mLockFaceRl;
    @BindView(R.id.rl_setting_lock_voice)
    RelativeLayout mLockVoiceRl;
    @BindView(R.id.rl_setting_login_choice)
    RelativeLayout mLoginChoiceRl;
    private SettingContract.Presenter mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置状态栏透明
        StatusBarUtils.setTranslucent(this);
        StatusBarUtils.setLightMode(this);
        // Runs after super.onCreate, and initView reads the bound views, so they must be bound by
        // this point.
        initialize();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.personal_settings_activity;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    private void initialize() {

        initPresenter();

        initView();
    }

    private void initView() {

        mTitleTv.setText(R.string.setting_title);

        // Marking the About row as the current selection here lets the first reFreshRL call
        // unselect it.
        mTempRl = mAboutRl;
        mTempRl.setSelected(true);
        mTitle2Text.setText(getString(R.string.setting_about));
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Uses add rather than replace because the container is still empty on first creation;
        // every later change goes through replace in reFreshRL.
        ft.add(R.id.fl_content,new AboutFragment());
        ft.commit();

        initAboutView();
    }

    private void initPresenter() {
        mPresenter = new SettingPresenter(this);
        mPresenter.init();
    }

    private void initAboutView() {
        // 检查是否有更新版本
        String status = getString(R.string.setting_about_status, AppUtils.getAppVersionName());
        mVersionText.setText(status);
        // The activity passes itself as the upgrade view; its onGetAppUpgradeComp below shows or
        // hides the notice from the result.
        UpgradeManager.getInstance().queryAppUpgrade(this, this, false, false);
    }

    @OnClick({R.id.ll_ab_back,
            R.id.rl_setting_language, R.id.ib_arrow_language,
            R.id.rl_setting_modify_pw, R.id.ib_arrow_modify_pw,
            R.id.rl_setting_lock_voice, R.id.ib_arrow_lock_voice,
            R.id.rl_setting_lock_face, R.id.ib_arrow_lock_face,
            R.id.rl_setting_login_choice, R.id.ib_arrow_login_choice,
            R.id.rl_setting_about, R.id.ib_arrow_about,})
    public void onSettiongClicked(View view) {
        // Row and arrow ids are handled in pairs, so tapping either one has the same effect.
        int id = view.getId();
        if (id == R.id.ll_ab_back) {//返回
            finish();
        } else if (id == R.id.rl_setting_language || id == R.id.ib_arrow_language) {//系统语言
            reFreshRL(mLanguageRl,null,R.string.setting_language);
        } else if (id == R.id.rl_setting_modify_pw || id == R.id.ib_arrow_modify_pw) {//修改密码
            reFreshRL(mModifyPwRl,new PwModifyFragment(),R.string.setting_modify_pw);
        } else if (id == R.id.rl_setting_lock_voice || id == R.id.ib_arrow_lock_voice) {//解锁本音频
            reFreshRL(mLockVoiceRl,null,R.string.setting_lock_voice);
        } else if (id == R.id.rl_setting_lock_face || id == R.id.ib_arrow_lock_face) {//刷脸解锁
            reFreshRL(mLockFaceRl,null,R.string.setting_lock_face);
        } else if (id == R.id.rl_setting_login_choice || id == R.id.ib_arrow_login_choice) {//登录选项
            reFreshRL(mLoginChoiceRl,null,R.string.setting_login_choice);
        } else if (id == R.id.rl_setting_about || id == R.id.ib_arrow_about) {//关于
            reFreshRL(mAboutRl,new AboutFragment(),R.string.setting_about);
        }
    }

    /**
     * Example: tapping the language row passes a null fragment, so only the setting_unknow toast
     * appears, and selection, heading and content stay as they were. Tapping the modify-password
     * row unselects the current row, selects the new one, sets the heading and replaces the
     * content with a new PwModifyFragment. Tapping About again builds and swaps in a fresh
     * AboutFragment even when one is already shown.
     */
    private void reFreshRL(RelativeLayout rl, Fragment fragment,int stringId){

        if(fragment == null){
            toastMessage(R.string.setting_unknow,Toast.LENGTH_SHORT);
            return;
        }
        if(mTempRl != null){
            mTempRl.setSelected(false);
        }
        mTempRl = rl;
        mTempRl.setSelected(true);
        mTitle2Text.setText(getString(stringId));
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_content,fragment);
        ft.commit();
    }

    @Override
    public void onGetAppUpgradeComp(boolean succ, int status) {
        if (succ) {
            // Any non-zero status shows the notice and zero hides it; a failed query leaves the
            // notice as it was.
            if (status != 0) {
                mVersionNotice.setVisibility(View.VISIBLE);
            } else {
                mVersionNotice.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }
}
