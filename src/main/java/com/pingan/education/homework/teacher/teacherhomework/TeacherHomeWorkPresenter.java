/*
 * Presenter for the teacher homework screen; it holds the view from its constructor, and its init
 * and destroy hooks have empty bodies.
 */
package com.pingan.education.homework.teacher.teacherhomework;

public class TeacherHomeWorkPresenter implements TeacherHomeWorkContract.Presenter {
    private static final String TAG = TeacherHomeWorkPresenter.class.getSimpleName();

    private final TeacherHomeWorkContract.View mView;

    public TeacherHomeWorkPresenter(TeacherHomeWorkContract.View view) {
        mView = view;
    }


    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }
}
