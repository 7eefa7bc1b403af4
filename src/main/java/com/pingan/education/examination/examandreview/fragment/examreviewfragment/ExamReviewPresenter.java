/*
 * Implements ExamReviewContract.Presenter by keeping the view given to its constructor in a final
 * field. init and destroy have empty bodies.
 */
package com.pingan.education.examination.examandreview.fragment.examreviewfragment;

public class ExamReviewPresenter implements ExamReviewContract.Presenter  {

    private static final String TAG = ExamReviewPresenter.class.getSimpleName();
    private final ExamReviewContract.View mView;

    public ExamReviewPresenter(ExamReviewContract.View view) {
        mView = view;
    }

    @Override
    public void init() {

    }
    @Override
    public void destroy() {
    }


}
