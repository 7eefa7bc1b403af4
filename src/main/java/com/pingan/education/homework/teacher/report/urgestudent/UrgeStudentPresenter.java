/*
 * Keeps a reference to the urge screen's view, but its init and destroy do nothing. The activity
 * calls both and performs its own loading and urge requests.
 */
package com.pingan.education.homework.teacher.report.urgestudent;

public class UrgeStudentPresenter implements UrgeStudentContract.Presenter {
    @SuppressWarnings("unused")
    private static final String TAG = UrgeStudentPresenter.class.getSimpleName();

    private final UrgeStudentContract.View mView;

    public UrgeStudentPresenter(UrgeStudentContract.View view) {
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

}
