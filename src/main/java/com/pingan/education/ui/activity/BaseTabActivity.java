package com.pingan.education.ui.activity;

import androidx.fragment.app.FragmentTransaction;

import com.pingan.education.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/** A screen whose tabs are fragments in one container; one shows at a time. */
public abstract class BaseTabActivity extends BaseActivity {

    private List<BaseFragment> mTabFragments = new ArrayList<>();
    private int mCurrentTab = -1;

    /** Adds the fragments to the container and shows the first. */
    protected void setFragments(List<BaseFragment> fragments, int containerViewId) {
        mTabFragments = fragments;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            transaction.add(containerViewId, fragments.get(i));
            if (i != 0) {
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commitNowAllowingStateLoss();
        mCurrentTab = fragments.isEmpty() ? -1 : 0;
    }

    /** Shows the fragment at the position and hides the others. */
    public void setCurrentTab(int position) {
        if (position < 0 || position >= mTabFragments.size() || position == mCurrentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mTabFragments.size(); i++) {
            if (i == position) {
                transaction.show(mTabFragments.get(i));
            } else {
                transaction.hide(mTabFragments.get(i));
            }
        }
        transaction.commitAllowingStateLoss();
        mCurrentTab = position;
    }
}
