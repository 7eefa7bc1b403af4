/*
 * Backs a ViewPager with two parallel lists. Page i is fragments[i], and its tab title is the name
 * of channels[i]. The page count comes only from the fragment list, and getPageTitle reads the
 * channel list by the same index. Both lists must therefore hold the same order, and the channel
 * list needs at least as many entries.
 */
package com.pingan.education.homework.teacher.comment.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pingan.education.homework.teacher.comment.data.entity.ChannelBean;
import com.pingan.education.homework.teacher.comment.fragment.CommonCommentFragment;

import java.util.List;

/**
 * The phrase tabs of the comment screen: one CommonCommentFragment per channel, titled by the
 * channel's name. Pages learn their visibility through setUserVisibleHint.
 */
public class ChannelPagerAdapter extends FragmentPagerAdapter {
    /**
     * Both lists are kept as passed rather than copied. Changes the caller makes to them appear on
     * the next read, but the ViewPager learns of them only through notifyDataSetChanged.
     */
    private final List<CommonCommentFragment> mFragments;
    private final List<ChannelBean> mChannels;

    public ChannelPagerAdapter(FragmentManager fm, List<CommonCommentFragment> fragments, List<ChannelBean> channels) {
        super(fm);
        mFragments = fragments;
        mChannels = channels;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is the name field of the channel at this position; a null name gives an
        // untitled tab.
        return mChannels.get(position).name;
    }
}
