/*
 * Pairs the exam list screen's callbacks with its presenter. The presenter side takes page
 * requests and the two button taps of a row. The view side shows loading and receives pages or
 * failures.
 */
package com.pingan.education.examination.main.activity;

import com.pingan.education.examination.main.data.entity.ExamEntity;
import com.pingan.education.ui.mvp.BasePresenter;
import com.pingan.education.ui.mvp.BaseView;

import java.util.List;

/**
 * The exam list: the view pages the rows, the presenter loads them and opens a row's screens.
 */
public class ExamListQueryContract {
    public interface View extends BaseView {
        void refreshData(List<ExamEntity> data);

        void appendData(List<ExamEntity> data);

        int pageSize();

        /**
         * Called for a page fetched with loadMore false, while loadMoreDataSuccess receives the
         * pages fetched with loadMore true.
         */
        void loadDataSuccess(List<ExamEntity> data);

        void loadMoreDataSuccess(List<ExamEntity> data);

        /**
         * Gets the response's own code and message, both when the server reports failure and when
         * the error is an ApiException.
         */
        void pullListFailed(String code, String msg);

        void loadDataError();
    }

    public interface Presenter extends BasePresenter {
        /**
         * loadMore decides both whether a loading indicator is shown and which success callback
         * receives the page.
         */
        void requestData(int pageNum, int pageSize, boolean loadMore);

        void setQueryBtThrottle(android.view.View view, ExamEntity exam);

        void setExamBtThrottle(android.view.View view, ExamEntity exam);
    }
}
