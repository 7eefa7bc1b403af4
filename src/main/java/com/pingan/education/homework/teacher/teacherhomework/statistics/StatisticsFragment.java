/*
 * Hosts the statistics screen. Once the activity is created, it builds a presenter bound to itself
 * and initialises it, and when the fragment is destroyed it tears that presenter down.
 */
package com.pingan.education.homework.teacher.teacherhomework.statistics;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.pingan.education.homework.R;
import com.pingan.education.ui.fragment.BaseFragment;

public class StatisticsFragment extends BaseFragment implements StatisticsContract.View {

    private static final String TAG = StatisticsFragment.class.getSimpleName();
    private StatisticsContract.Presenter mPresenter;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.th_teacher_homework_statistics_fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter exists only after onActivityCreated has run, so it can still be null here.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    private void initialize() {
        initPresenter();
    }

    private void initPresenter() {
        mPresenter = new StatisticsPresenter(this);
        mPresenter.init();
    }
}
