/*
 * Hosts two tabbed pages, exam review and violation reporting, in a ViewPager and switches the
 * title bar to match the selected page. initialize builds the tab titles and the two fragments in
 * matching order, gives both lists to the pager adapter and links the tabs with the pager.
 * onTabSelected then shows the review toggle on page 0, or the submit text and history icon on
 * page 1. Clicks on those title controls go to the fragment of that page or open the violation
 * history screen.
 */
package com.pingan.education.examination.examandreview.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.google.android.material.tabs.TabLayout;
import com.pingan.education.examination.R;
import com.pingan.education.examination.examandreview.fragment.examinvigilatefragment.ExamInvigilateFragment;
import com.pingan.education.examination.examandreview.fragment.examreviewfragment.ExamReviewFragment;
import com.pingan.education.examination.examandreview.view.adapter.ExamReviewFragmentPagerAdapter;
import com.pingan.education.examination.violationhistory.activity.ViolationHistoryActivity;
import com.pingan.education.ui.activity.BaseActivity;
import com.pingan.education.ui.titlebar.CommonTitleBar;

import java.util.ArrayList;

@Route(path = "/examination/review/ReviewActivity")
public class ExamAndReviewMainActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener {


    @BindView(R.id.exam_and_review_tab)
    TabLayout mExamReviewTab;
    @BindView(R.id.exam_and_review_viewpager)
    ViewPager mExamReviewViewPager;

    @BindView(R.id.title_bar)
    CommonTitleBar commonTitleBar;

    /**
     * Titles and fragments share indexes: 0 is the review page and 1 the violation report page,
     * and onTabSelected relies on that order.
     */
    private ArrayList<String> mTabTitleList = new ArrayList<>();
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private ExamReviewFragmentPagerAdapter adapter;
    private ExamReviewFragment mExamReviewFragment;
    private ExamInvigilateFragment mExamInvigilateFragment;

    /**
     * 右上角3个控件
     */
    @BindView(R.id.exam_invigilation_right_title_submit)
    TextView mTitleText;
    @BindView(R.id.tv_review_all)
    TextView mTitleReviewText;
    @BindView(R.id.exam_invigilation_right_title_img)
    ImageView mTitleImg;

    /**
     * 控制已阅和所有切换,默认展示所有
     */
    private boolean mShowAll = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initialize();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.exam_and_review_main;
    }

    private void initialize() {

        mTabTitleList.add("考试阅卷");
        mTabTitleList.add("考试违纪上报");
        // Reuses a fragment the support FragmentManager already holds, as after the activity is
        // recreated, so the field points at that instance; a new fragment is made only when none
        // is found.
        mExamReviewFragment = findRestoredFragment(ExamReviewFragment.class);
        if (mExamReviewFragment == null) {
            mExamReviewFragment = new ExamReviewFragment();
        }
        mExamInvigilateFragment = findRestoredFragment(ExamInvigilateFragment.class);
        if (mExamInvigilateFragment == null) {
            mExamInvigilateFragment = new ExamInvigilateFragment();
        }
        mFragmentList.add(mExamReviewFragment);
        mFragmentList.add(mExamInvigilateFragment);
        mExamReviewTab.addTab(mExamReviewTab.newTab().setText(mTabTitleList.get(0)));
        mExamReviewTab.addTab(mExamReviewTab.newTab().setText(mTabTitleList.get(1)));
        mExamReviewTab.addOnTabSelectedListener(this);

        adapter = new ExamReviewFragmentPagerAdapter(getSupportFragmentManager(), mTabTitleList, mFragmentList);
        mExamReviewViewPager.setAdapter(adapter);

        // Links tab taps and pager swipes, so swiping to a page also reaches onTabSelected and the
        // title controls follow the page.
        mExamReviewTab.setupWithViewPager(mExamReviewViewPager);

        initTitle();
    }

    /**
     * Returns the first fragment of the given class in the support FragmentManager, or null when
     * there is none; isInstance also matches subclasses.
     */
    private <T extends Fragment> T findRestoredFragment(Class<T> cls) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(fragment)) {
                return cls.cast(fragment);
            }
        }
        return null;
    }

    /**
     * Sets the title bar for page 0, the page shown first, with only the review toggle visible.
     * All three controls share onClick, which tells them apart by view id.
     */
    private void initTitle() {
        mTitleImg.setVisibility(View.GONE);
        mTitleText.setVisibility(View.GONE);
        mTitleReviewText.setVisibility(View.VISIBLE);
        commonTitleBar.getLeftTextView().setText(getResources().getString(R.string.exam_examination));
        mTitleReviewText.setOnClickListener(this);
        mTitleText.setOnClickListener(this);
        mTitleImg.setOnClickListener(this);
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Moves the pager to the tapped tab; positions other than 0 and 1 change only the page,
        // not the title bar.
        mExamReviewViewPager.setCurrentItem(tab.getPosition());

        if (tab.getPosition() == 0) {
            mTitleReviewText.setVisibility(View.VISIBLE);
            mTitleImg.setVisibility(View.GONE);
            mTitleText.setVisibility(View.GONE);
            commonTitleBar.getLeftTextView().setText(getResources().getString(R.string.exam_examination));
        } else if (tab.getPosition() == 1) {
            mTitleReviewText.setVisibility(View.GONE);
            mTitleImg.setVisibility(View.VISIBLE);
            mTitleText.setVisibility(View.VISIBLE);
            commonTitleBar.getLeftTextView().setText(getResources().getString(R.string.exam_invigilation_list_title));
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_review_all) {
            // mShowAll starts true, so the first tap sets the exam_all_review text, calls
            // getAllList(false) and leaves mShowAll false; the second tap sets
            // exam_ongly_show_reviewing, calls getAllList(true) and restores true, and the taps
            // alternate from there.
            if (!mShowAll) {
                mTitleReviewText.setText(getResources().getString(R.string.exam_ongly_show_reviewing));
                mExamReviewFragment.getAllList(true);
            } else {
                mTitleReviewText.setText(getResources().getString(R.string.exam_all_review));
                mExamReviewFragment.getAllList(false);
            }
            mShowAll = !mShowAll;
        } else if (v.getId() == R.id.exam_invigilation_right_title_submit) {
            LogUtils.e("点击了提交");
            // The fragment checks every row before anything is sent.
            mExamInvigilateFragment.submitInformation();
        } else if (v.getId() == R.id.exam_invigilation_right_title_img){
            LogUtils.e("点击了历史图标,需要进行跳转");
            startActivity(new Intent(this, ViolationHistoryActivity.class));
        }
    }
}
