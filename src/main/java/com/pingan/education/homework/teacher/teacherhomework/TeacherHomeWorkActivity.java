/*
 * Hosts the teacher homework screen, a tab bar above a content container, and is reached through
 * an ARouter route path. On creation it builds its presenter and wires the title bar's back button
 * to finish the screen. It then adds one tab with an icon-and-label view and hands a list holding
 * one CorrectFragment to the base tab activity for the container. setCurrentTab selects a tab and
 * recolors every tab label so that only the selected one uses the highlight color. onDestroy tears
 * down the presenter and drops the fragment references.
 */
package com.pingan.education.homework.teacher.teacherhomework;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ObjectUtils;
import com.google.android.material.tabs.TabLayout;
import com.pingan.education.homework.R;
import com.pingan.education.homework.R2;
import com.pingan.education.homework.teacher.teacherhomework.correct.CorrectFragment;
import com.pingan.education.ui.activity.BaseTabActivity;
import com.pingan.education.ui.fragment.BaseFragment;
import com.pingan.education.ui.titlebar.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/teacher_homework/teacherhomework/TeacherHomeWorkActivity")
public class TeacherHomeWorkActivity extends BaseTabActivity implements TeacherHomeWorkContract.View {

    /**
     * These three views are filled in by TeacherHomeWorkActivity_ViewBinding, looked up by id in
     * the layout that getContentViewId names.
     */
    @BindView(R2.id.teacher_homework_tab)
    TabLayout mTabLayout;
    @BindView(R2.id.teacher_homework_title)
    CommonTitleBar mCommonTitleBar;
    @BindView(R2.id.teacher_homework_fl_content)
    FrameLayout mFrameLayoutContent;
    private List<BaseFragment> mFragments;
    private CorrectFragment mCorrectFragment;
    private TeacherHomeWorkContract.Presenter mPresenter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }


    @Override
    protected int getContentViewId() {
        return R.layout.th_teacher_homework_activity;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        if (mCorrectFragment != null) {
            mCorrectFragment = null;
        }
        if (!ObjectUtils.isEmpty(mFragments)) {
            mFragments = null;
        }
    }

    /**
     * The presenter is created before the views are set up; initView itself does not use it.
     */
    private void initialize() {
        initPresenter();
        initView();
    }

    private void initPresenter() {
        mPresenter = new TeacherHomeWorkPresenter(this);
        mPresenter.init();
    }

    private void initView() {
        mCommonTitleBar.setLeftClickListener(view -> finish());
        addTabs();
        mCorrectFragment = new CorrectFragment();
        // An anonymous ArrayList subclass whose initializer adds the correct fragment; this list
        // order is the order passed to setFragments.
        mFragments = new ArrayList<BaseFragment>() {
            {
                add(mCorrectFragment);
            }
        };
        setFragments(mFragments, R.id.teacher_homework_fl_content);
    }

    private void addTabs() {
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(getTab(getString(R.string.homework_th_correct_tab), R.drawable.th_teacher_homework_tab_correct)));
    }

    private View getTab(String name, int iconID) {
        // The view is inflated without a parent, so layout_* attributes on the item's root are
        // ignored.
        View tab = LayoutInflater.from(this).inflate(R.layout.th_teacher_homework_tab_item, null);
        TextView tv = tab.findViewById(R.id.text);
        tv.setText(name);
        ImageView im = tab.findViewById(R.id.icon);
        im.setImageResource(iconID);
        return tab;
    }

    /**
     * Recolors every tab's label: the tab at position gets the highlight color and every other tab
     * gets the dimmed one. Each tab needs a custom view with a text child, which getTab builds.
     */
    private void changeCheckedTabTvColor(int position) {
        TabLayout.Tab tab;
        TextView tv;
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            tab = mTabLayout.getTabAt(i);
            tv = tab.getCustomView().findViewById(R.id.text);
            if (i == position) {
                tv.setTextColor(getResources().getColor(R.color.homework_33A4FE));
            } else {
                tv.setTextColor(getResources().getColor(R.color.homework_CED0D3));
            }
        }
    }

    @Override
    public void setCurrentTab(int position) {
        // Selects the tab at position and then recolors the labels to match; position must be a
        // valid tab index.
        mTabLayout.getTabAt(position).select();
        changeCheckedTabTvColor(position);
    }
}
