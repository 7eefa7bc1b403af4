/*
 * Runs the review history requests and routes each response to the view. Each public method builds
 * an API request from its arguments, pairs it with a subscriber, and executes it bound to the view
 * through bindUntilDestroy. The list call and the question-block call share the hasData flag. Once
 * either has returned a non-empty list, non-API errors no longer show the network error or the
 * empty dialog. The detail and single-entry requests forward only successful bodies.
 */
package com.pingan.education.examination.reviewhistory.activity;

import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.exception.ApiException;
import com.pingan.education.examination.base.data.entity.HistorySearchEntity;
import com.pingan.education.examination.base.data.entity.PaperDetailEntity;
import com.pingan.education.examination.reviewhistory.data.api.GetHistoryReviseList;
import com.pingan.education.examination.reviewhistory.data.api.GetQuestionBlockList;
import com.pingan.education.examination.reviewhistory.data.api.GetReviewHistoryList;
import com.pingan.education.examination.reviewhistory.data.api.GetReviewHistorySingleList;

import java.util.ArrayList;
import java.util.List;

public class ReviewHistoryPresenter implements ReviewHistoryContract.Presenter {
    private static final String TAG = ReviewHistoryPresenter.class.getSimpleName();
    private final ReviewHistoryContract.View mView;
    /**
     * Set to true when either the list call or the question-block call returns a non-empty list,
     * and never reset afterwards.
     */
    private boolean hasData = false;
    private List<HistorySearchEntity> data = new ArrayList<>();

    public ReviewHistoryPresenter(ReviewHistoryContract.View view) {
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    /**
     * pageNo and addMore decide how a success is shown. Page 1 without addMore replaces the list,
     * and addMore appends. Any other page without addMore leaves the list untouched but still
     * updates the count.
     */
    @Override
    public void getDataList(String areaId, String examId, boolean isShowView, boolean isFix, int pageNo, int pageSize, String mValue, String state, String subjectId, boolean addMore) {
        ApiSubscriber apiSubscriber = new ApiSubscriber<GenericResp<GetReviewHistoryList.Entity>>() {

            @Override
            public void onNext(GenericResp<GetReviewHistoryList.Entity> getReviewHistoryGenericResp) {
                // A reply whose isSuccess is false is reported with its code and message as a list
                // failure.
                if (!getReviewHistoryGenericResp.isSuccess()) {
                    mView.pullListFailed(getReviewHistoryGenericResp.getCode(), getReviewHistoryGenericResp.getMessage());
                    mView.hideLoading();
                } else {
                    mView.hideEmptyAndFailed();
                    mView.hideLoading();

                    // Example: pageNo 1, addMore false, and a body with three entries refresh the
                    // list with those three. A missing body or list refreshes with null.
                    if (!addMore && pageNo == 1) {
                        if (getReviewHistoryGenericResp.getBody() != null) {
                            if (getReviewHistoryGenericResp.getBody().getList() != null) {
                                mView.refreshData(getReviewHistoryGenericResp.getBody().getList());
                            } else {
                                mView.refreshData(null);
                            }
                        } else {
                            mView.refreshData(null);
                        }
                    } else if (addMore) {
                        // When appending, a missing body or list sends nothing, so the view gets
                        // no append callback for that page.
                        if (getReviewHistoryGenericResp.getBody() != null && getReviewHistoryGenericResp.getBody().getList() != null) {
                            mView.loadMoreDataSuccess(getReviewHistoryGenericResp.getBody().getList());
                        }
                    }
                    // A non-empty page from either a refresh or an append marks that data has
                    // arrived.
                    if (getReviewHistoryGenericResp.getBody() != null && getReviewHistoryGenericResp.getBody().getList() != null && getReviewHistoryGenericResp.getBody().getList().size() > 0) {
                        hasData = true;
                    }
                    // The total goes to the view on every successful reply that has a body, for
                    // refreshes and appends alike.
                    if (getReviewHistoryGenericResp.getBody() != null) {
                        mView.setCopiesNum(getReviewHistoryGenericResp.getBody().total);
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                // An ApiException is always reported. Other errors are reported only before any
                // data has arrived; otherwise nothing is shown and only the loading is hidden.
                if (t instanceof ApiException) {
                    mView.pullListFailed(((ApiException) t).getCode(), t.getMessage());
                    mView.hideLoading();
                } else {
                    if (!hasData) {
                        mView.showNetworkError();
                    }
                    mView.hideLoading();
                }
            }
        };
        ApiExecutor.executeWithLifecycle(
                new GetReviewHistoryList(areaId, examId, isShowView, isFix, pageNo, pageSize, mValue, state, subjectId)
                        .build(),
                apiSubscriber, mView.bindUntilDestroy());
    }

    @Override
    public void getQuestionDialogList(String examId, String subjectId, String state) {
        ApiSubscriber apiSubscriber = new ApiSubscriber<GenericResp<GetQuestionBlockList.Entity>>() {

            @Override
            public void onNext(GenericResp<GetQuestionBlockList.Entity> getQuestionBlockListGenericResp) {
                // Every failure path calls showSelectQuestionDialog with null, so the view must
                // accept a null list.
                if (!getQuestionBlockListGenericResp.isSuccess()) {
                    mView.showSelectQuestionDialog(null);
                } else {
                    // A missing body also gives null, while an empty list is passed as it is.
                    mView.showSelectQuestionDialog(getQuestionBlockListGenericResp.getBody() != null ? getQuestionBlockListGenericResp.getBody().getList() : null);
                    if (getQuestionBlockListGenericResp.getBody() != null && getQuestionBlockListGenericResp.getBody().getList() != null && getQuestionBlockListGenericResp.getBody().getList().size() > 0) {
                        hasData = true;
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                // Non-API errors open the dialog with null only while hasData is false.
                if (t instanceof ApiException) {
                    mView.showSelectQuestionDialog(null);
                } else {
                    if (!hasData) {
                        mView.showSelectQuestionDialog(null);
                    }
                }
            }
        };
        ApiExecutor.executeWithLifecycle(
                new GetQuestionBlockList(examId, subjectId, state)
                        .build(),
                apiSubscriber, mView.bindUntilDestroy());
    }

    @Override
    public void getHistoryDetailList(String examId, String subjectId, String studentId, String areaId, String state) {
        //调用接口获取历史复批试卷详情
        ApiSubscriber apiSubscriber = new ApiSubscriber<GenericResp<PaperDetailEntity>>() {

            @Override
            public void onNext(GenericResp<PaperDetailEntity> getHistoryReviseListGenericResp) {
                // Only successful replies reach the view, and their body may be null. Failed
                // replies and errors produce no callback.
                if (getHistoryReviseListGenericResp.isSuccess()) {
                    mView.getHistoryDetailData(getHistoryReviseListGenericResp.getBody());
                }
            }

            @Override
            public void onError(Throwable t) {
                if (t instanceof ApiException) {
                }
            }
        };
        ApiExecutor.executeWithLifecycle(
                new GetHistoryReviseList(examId, subjectId, studentId, areaId, state)
                        .build(),
                apiSubscriber, mView.bindUntilDestroy());
    }

    @Override
    public void getHistorySingleList(String areaId, String examId, String itemId, String state, String subjectId) {
        ApiSubscriber apiSubscriber = new ApiSubscriber<GenericResp<HistorySearchEntity>>() {

            @Override
            public void onNext(GenericResp<HistorySearchEntity> getHistoryReviseListGenericResp) {
                // As in the detail request, only a successful body, possibly null, is forwarded,
                // and failures produce no callback.
                if (getHistoryReviseListGenericResp.isSuccess()) {
                    mView.getHistorySingleData(getHistoryReviseListGenericResp.getBody());
                }
            }

            @Override
            public void onError(Throwable t) {
                if (t instanceof ApiException) {
                }
            }
        };
        ApiExecutor.executeWithLifecycle(
                new GetReviewHistorySingleList(areaId, examId, itemId, state, subjectId)
                        .build(),
                apiSubscriber, mView.bindUntilDestroy());
    }
}
