/*
 * Keeps the view passed to its constructor. init and destroy, which the activity calls on create
 * and destroy, do nothing.
 */
package com.pingan.education.examination.reviewdetail.activity;

public class ReviewDetailPresenter implements ReviewDetailContract.Presenter {
    private static final String TAG = ReviewDetailPresenter.class.getSimpleName();
    private final ReviewDetailContract.View mView;

    public ReviewDetailPresenter(ReviewDetailContract.View view) {
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }
}
