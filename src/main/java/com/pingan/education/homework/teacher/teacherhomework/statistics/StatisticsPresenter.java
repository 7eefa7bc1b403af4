/*
 * Holds the statistics view it is bound to; init and destroy have empty bodies.
 */
package com.pingan.education.homework.teacher.teacherhomework.statistics;

public class StatisticsPresenter implements StatisticsContract.Presenter {

    private static final String TAG = StatisticsPresenter.class.getSimpleName();
    private final StatisticsContract.View mView;
    public StatisticsPresenter(StatisticsContract.View view) {
        mView = view;
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {

    }
}
