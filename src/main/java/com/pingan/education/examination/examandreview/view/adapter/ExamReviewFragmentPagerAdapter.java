/*
 * Backs a ViewPager with two lists supplied by the caller and kept by reference. The fragment list
 * sets the page count, and the title list supplies the tab text for the same positions.
 */
package com.pingan.education.examination.examandreview.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the exam and review home: fragment i under title i.
 */
public class ExamReviewFragmentPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<String> mTitles;
    private final ArrayList<Fragment> mFragments;

    public ExamReviewFragmentPagerAdapter(FragmentManager fm, ArrayList<String> titles, ArrayList<Fragment> fragments) {
        super(fm);
        mTitles = titles;
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a position's fragment only when it has none attached for
        // it, so the list's instance is used rather than a new one per visit.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from the fragment list only, so the title list needs at least as many
        // entries or getPageTitle throws IndexOutOfBoundsException.
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
