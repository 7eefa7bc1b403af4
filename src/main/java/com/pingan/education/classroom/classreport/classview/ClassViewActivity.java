/*
 * Hosts a tabbed hub of class pages whose set depends on the boolean IsTeacher intent extra. Other
 * users get three pages: class review list, class report and note records. Teachers get two, with
 * no notes page. Tabs with custom views are built in the same loop that fills the fragment list,
 * so tab index and pager index line up. Selecting a tab moves the pager, which has swiping turned
 * off, and each page change updates the title, the search icon and a page report. The title opens
 * a class select screen with a page type string, and the presenter is created first and destroyed
 * with the activity.
 */
package com.pingan.education.classroom.classreport.classview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.pingan.education.classroom.R;
import com.pingan.education.classroom.classreport.croomreview.croomreviewlist.CroomReviewListFragment;
import com.pingan.education.classroom.classreport.note.recordlist.NoteRecordsFragment;
import com.pingan.education.classroom.classreport.report.teacher.main.ClassReportFragment;
import com.pingan.education.classroom.classreport.report.teacher.search.ClassReportSearchActivity;
import com.pingan.education.classroom.classreport.widget.NoScrollViewPager;
import com.pingan.education.teacher.skyeye.SE_classroom;
import com.pingan.education.ui.activity.BaseActivity;
import com.pingan.education.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/class_report/student/ClassViewActivity", name = "")
public class ClassViewActivity extends BaseActivity implements ClassViewContract.View,
        TabLayout.OnTabSelectedListener {

    /**
     * Request code used when the title opens the class select screen.
     */
    public static final int REQUEST_CLASS_SELECT = 110;
    private static final int ZERO = 0;
    private static final int ONE = 1;
    private static final int TWO = 2;
    private static final String TAG = ClassViewActivity.class.getSimpleName();

    @BindView(R.id.tabTitle)
    TextView title;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.nsvp_main)
    NoScrollViewPager mNoScrollViewPager;
    @BindView(R.id.tlPageType)
    TabLayout mTlPageType;

    private List<BaseFragment> fragments = new ArrayList<>();
    private int currentPage;
    private ClassViewContract.Presenter mPresenter;

    @OnClick({R.id.search})
    protected void searchClick() {
        // The same IsTeacher extra that chose the pages picks which of two search screens opens.
        // When the extra is absent it defaults to false, so the student search opens.
        boolean isTeacher = getIntent().getBooleanExtra("IsTeacher", false);
        if (isTeacher) {
            startActivity(new Intent(this, ClassReportSearchActivity.class));
        } else {
            startActivity(new Intent(this, com.pingan.education.classroom.classreport.report.student.search.ClassReportSearchActivity.class));
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.class_report_classview_activity;
    }

    @OnClick(R.id.back)
    void onClick(View v) {
        int id = v.getId();
        if (R.id.back == id) {
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter is only assigned inside initialize, so the check covers a destroy that
        // happens before it ran.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    private void initialize() {
        initPresenter();
        boolean isTeacher = getIntent().getBooleanExtra("IsTeacher", false);
        // With two pages the loop never reaches case TWO, so teachers get no notes fragment and no
        // notes tab.
        int maxPages = 3;
        if (isTeacher) {
            maxPages = 2;
        }
        // Each pass adds one fragment and one tab in the same order, so tab i always matches
        // fragment i in the pager.
        for (int i = 0; i < maxPages; i++) {
            TabLayout.Tab tab = mTlPageType.newTab();
            View tabItem = View.inflate(this, R.layout.class_bottom_page_item, null);
            ImageView ivTab = tabItem.findViewById(R.id.iv_page);
            TextView tvTab = tabItem.findViewById(R.id.tv_page);
            switch (i) {
                case ZERO:
                    CroomReviewListFragment fragment = new CroomReviewListFragment();
                    Bundle bundle = new Bundle();
                    // The review list receives the role flag as an argument; the other pages are
                    // created without one.
                    bundle.putBoolean("IsTeacher", isTeacher);
                    fragment.setArguments(bundle);
                    fragments.add(fragment);
                    tvTab.setText(getString(R.string.class_view_text));
                    ivTab.setImageResource(R.drawable.class_page_view_selector);
                    tab.setCustomView(tabItem);
                    mTlPageType.addTab(tab);
                    break;
                case ONE:
                    if (isTeacher) {
                        ClassReportFragment classReportFragment = new ClassReportFragment();
                        fragments.add(classReportFragment);
                    } else {
                        // This is the student-package ClassReportFragment, a different class from
                        // the teacher one used above despite the same simple name.
                        com.pingan.education.classroom.classreport.report.student.main.ClassReportFragment classReportFragment = new com.pingan.education.classroom.classreport.report.student.main.ClassReportFragment();
                        fragments.add(classReportFragment);
                    }
                    tvTab.setText(getString(R.string.class_report_text));
                    ivTab.setImageResource(R.drawable.class_page_report_selector);
                    tab.setCustomView(tabItem);
                    mTlPageType.addTab(tab);
                    break;
                case TWO:
                    fragments.add(NoteRecordsFragment.newInstance());
                    tvTab.setText(getString(R.string.class_note_text));
                    ivTab.setImageResource(R.drawable.class_page_note_selector);
                    tab.setCustomView(tabItem);
                    mTlPageType.addTab(tab);
                    break;
                default:
                    break;
            }
        }
        // TabLayout selects the first tab as it is added, which happens before this listener is
        // registered, so that initial selection triggers no onTabSelected call.
        mTlPageType.addOnTabSelectedListener(this);
        // The title opens the class select screen, for the role of this hub.
        title.setOnClickListener(v -> ARouter.getInstance().build("/class_report/common/ClassSelectActivity")
                .withString("mPageType", isTeacher ? "teacher" : "student")
                .navigation(this, REQUEST_CLASS_SELECT));
        // With swiping off, pages change through setCurrentItem, which onTabSelected calls on each
        // tab tap.
        mNoScrollViewPager.setNoScroll(true);
        // The adapter returns the prebuilt fragments from the list instead of creating new ones
        // per position.
        mNoScrollViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }

                @Override
                public int getCount() {
                    return fragments.size();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return position + "";
                }
            });
        // A limit of size minus one keeps every page alive. With three pages the limit is 2, so no
        // fragment is torn down while moving between tabs; for teachers it is 1, which covers both
        // pages.
        mNoScrollViewPager.setOffscreenPageLimit(fragments.size() - 1);
        mNoScrollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

                @Override
                public void onPageSelected(int position) {
                    // currentPage must be set first, because getTitleString reads it to pick the
                    // title.
                    currentPage = position;
                    title.setText(getTitleString());
                    // Only the report page at position 1 shows the search icon; each position also
                    // sends its own page report.
                    switch (position) {
                        case 0:
                            SE_classroom.reportP0401();
                            search.setVisibility(View.GONE);
                            break;
                        case 1:
                            SE_classroom.reportP0402();
                            search.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            SE_classroom.reportP0403();
                            search.setVisibility(View.GONE);
                            break;
                        default:
                    }
                }
                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        // The pager starts on page 0, and this listener was added after the adapter, so the title
        // and search icon keep their layout state until the first page change.
        currentPage = 0;
    }

    private void initPresenter() {
        mPresenter = new ClassViewPresenter(this);
        mPresenter.init();
    }

    /**
     * Maps currentPage to a title. For example, page 1 gives the class report text, the same
     * string as that tab's label, while page 0 and any unexpected index give the panoramic
     * observed text.
     */
    private String getTitleString() {
        String titleString;
        switch (currentPage) {
            case 0:
                titleString = getString(R.string.class_panoramic_observed);
                break;
            case 1:
                titleString = getString(R.string.class_report_text);
                break;
            case 2:
                titleString = getString(R.string.class_note_text);
                break;
            default:
                titleString = getString(R.string.class_panoramic_observed);
                break;
        }
        return titleString;
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab position is used directly as the pager index, which relies on the one-to-one
        // order built in initialize.
        mNoScrollViewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


}
