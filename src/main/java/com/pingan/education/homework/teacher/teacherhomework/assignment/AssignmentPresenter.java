/*
 * Presenter for the assignment tab; it stores its view and implements the init and destroy hooks
 * with empty bodies.
 */
package com.pingan.education.homework.teacher.teacherhomework.assignment;

public class AssignmentPresenter implements AssignmentContract.Presenter {
    private static final String TAG = AssignmentPresenter.class.getSimpleName();

    private final AssignmentContract.View mView;

    public AssignmentPresenter(AssignmentContract.View view) {
        mView = view;
    }


    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }
}
