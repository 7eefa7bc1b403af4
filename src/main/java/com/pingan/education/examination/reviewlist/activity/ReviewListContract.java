/*
 * The contract between the review-list screen and its presenter. The view receives page-1 results,
 * load-more results, a network error or a replacement list. The presenter loads pages and opens
 * screens for the three kinds of item action.
 */
package com.pingan.education.examination.reviewlist.activity;

import com.pingan.education.examination.reviewlist.data.entity.ReviewListEntity;
import com.pingan.education.ui.mvp.BaseListView;
import com.pingan.education.ui.mvp.BasePresenter;

import java.util.List;

/**
 * 列表
 */
public class ReviewListContract {

    public interface View extends BaseListView<ReviewListEntity> {
        void loadDataSuccess(List<ReviewListEntity> body);
        void loadMoreDataSuccess(List<ReviewListEntity> body);
        void loadDataError();
        void resetData(List<ReviewListEntity> list);
    }
    interface Presenter extends BasePresenter {
        /**
         * isLoadMore decides which view callback receives the rows.
         */
        void requestData(int pageIndex, int pageSize, Boolean isLoadMore);
        void setReviewPaperBtThrottle(android.view.View view, ReviewListEntity mReviewListEntity);
        void setArbitrationPaperBtThrottle(android.view.View view, ReviewListEntity mReviewListEntity);
        void setProblemPaperBtThrottle(android.view.View view, ReviewListEntity mReviewListEntity);
    }

}
