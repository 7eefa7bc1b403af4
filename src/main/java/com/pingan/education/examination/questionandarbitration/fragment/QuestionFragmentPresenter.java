/*
 * Presenter for the question fragment contract; it keeps the view passed to its constructor, and
 * its init and destroy do nothing.
 */
package com.pingan.education.examination.questionandarbitration.fragment;

public class QuestionFragmentPresenter implements QuestionFragmentContract.Presenter {

    private QuestionFragmentContract.View mView;

    QuestionFragmentPresenter(QuestionFragmentContract.View view){
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

}
