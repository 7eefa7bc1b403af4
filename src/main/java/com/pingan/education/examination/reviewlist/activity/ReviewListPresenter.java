/*
 * Loads review-list pages through ReviewListApi and opens follow-up screens with ARouter.
 * requestData builds a subscriber whose callbacks send rows to loadDataSuccess or
 * loadMoreDataSuccess, and failures to pullListFailed or loadDataError. It runs the request bound
 * to the view's destroy lifecycle. destroy() clears the view, so late callbacks do nothing.
 */
package com.pingan.education.examination.reviewlist.activity;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericListResp;
import com.pingan.education.core.http.core.exception.ApiException;
import com.pingan.education.examination.reviewlist.data.api.ReviewListApi;
import com.pingan.education.examination.reviewlist.data.entity.ReviewListEntity;

/**
 * 检阅列表
 */
public class ReviewListPresenter implements ReviewListContract.Presenter {
    private static final String TAG = ReviewListPresenter.class.getSimpleName();

    /**
     * Set in the constructor and cleared by destroy(); init and both subscriber callbacks check it
     * for null first.
     */
    private ReviewListContract.View mView;

    public ReviewListPresenter(ReviewListContract.View view) {
        mView = view;
    }

    @Override
    public void init() {
        if (mView != null) {
            mView.showLoading();
        }
    }

    @Override
    public void destroy() {
        if (mView != null) {
            mView = null;
        }
    }

    @Override
    public void requestData(int pageNum, int pageSize, Boolean isLoadMore) {
        ApiSubscriber<GenericListResp<ReviewListEntity>> subscriber
                = new ApiSubscriber<GenericListResp<ReviewListEntity>>() {
            @Override
            public void onNext(GenericListResp<ReviewListEntity> response) {
                if (mView == null) {
                    return;
                }
                mView.hideLoading();
                // A success whose body has a non-empty string form delivers rows. A success whose
                // string form is empty does nothing. A missing body or a failed response goes to
                // pullListFailed with its code and message.
                if (response.getBody() != null && response.isSuccess()) {
                    if (!TextUtils.isEmpty(response.getBody().toString())) {
                        if (TextUtils.isEmpty(response.getBody().toString())) {
                            return;
                        }
                        // isLoadMore is captured from the call and decides between append and
                        // replace in the view.
                        if (isLoadMore) {
                            mView.loadMoreDataSuccess(response.getBody().list);
                        } else {
                            mView.loadDataSuccess(response.getBody().list);
                        }
                    }
                } else {
                    mView.pullListFailed(response.getCode(), response.getMessage());
                }
            }

            @Override
            public void onError(Throwable t) {
                if (mView == null) {
                    return;
                }
                mView.hideLoading();
                // An ApiException carries a server code and goes to pullListFailed; the view
                // treats any other throwable as a network failure.
                if (t instanceof ApiException) {
                    mView.pullListFailed(((ApiException) t).getCode(), t.getMessage());
                } else {
                    mView.loadDataError();
                    mView.showNetworkErrorView();
                }
            }
        };

        // bindUntilDestroy ties the request to the view's lifecycle; this line reads mView
        // directly, so call requestData only before destroy().
        ApiExecutor.executeWithLifecycle(new ReviewListApi(pageNum, pageSize).build(), subscriber, mView.bindUntilDestroy());
    }

    /**
     * Opens the review-paper screen with the entry's id, name and status as extras.
     */
    @Override
    public void setReviewPaperBtThrottle(View v, ReviewListEntity mReviewListEntity) {
        ARouter.getInstance()
                .build("/examination/reviewpaper/ReviewPaperActivity")
                .withString("exam_id", mReviewListEntity.getId())
                .withString("exam_name", mReviewListEntity.getExamName())
                .withString("exam_review_status", mReviewListEntity.getStatus())
                .navigation();
    }

    /**
     * Opens the shared question/arbitration screen with exam_select_position 1;
     * setProblemPaperBtThrottle opens the same route with 0, and that value is the only
     * difference.
     */
    @Override
    public void setArbitrationPaperBtThrottle(View v, ReviewListEntity mReviewListEntity) {
        ARouter.getInstance()
                .build("/examination/question/arbitration/QuestionAndArbitrationActivity")
                .withString("exam_id", mReviewListEntity.getId())
                .withInt("exam_select_position", 1)
                .withString("exam_review_status", mReviewListEntity.getStatus())
                .navigation();
    }

    @Override
    public void setProblemPaperBtThrottle(View v, ReviewListEntity mReviewListEntity) {
        ARouter.getInstance()
                .build("/examination/question/arbitration/QuestionAndArbitrationActivity")
                .withString("exam_id", mReviewListEntity.getId())
                .withInt("exam_select_position", 0)
                .withString("exam_review_status", mReviewListEntity.getStatus())
                .navigation();
    }
}
