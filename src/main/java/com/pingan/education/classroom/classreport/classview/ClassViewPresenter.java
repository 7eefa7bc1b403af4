package com.pingan.education.classroom.classreport.classview;

/**
 * The class review hub loads nothing itself; its pages do.
 */
public class ClassViewPresenter implements ClassViewContract.Presenter {
    private final ClassViewContract.View mView;

    public ClassViewPresenter(ClassViewContract.View view) {
        mView = view;
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
    }
}
