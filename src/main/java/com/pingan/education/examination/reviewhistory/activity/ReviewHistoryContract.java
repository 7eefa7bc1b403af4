/*
 * Defines what the review history screen and its presenter exchange. The presenter fetches a paged
 * list of history entries, the question blocks for a selection dialog, one paper's detail, and one
 * single entry. The view receives each result through its own callback here. List refresh, failure
 * and loading calls come from its base interfaces.
 */
package com.pingan.education.examination.reviewhistory.activity;

import com.pingan.education.examination.base.data.entity.HistorySearchEntity;
import com.pingan.education.examination.base.data.entity.PaperDetailEntity;
import com.pingan.education.examination.base.data.entity.SubjectQuestionsEntity;
import com.pingan.education.ui.mvp.BaseListView;
import com.pingan.education.ui.mvp.BasePresenter;

import java.util.List;

public interface ReviewHistoryContract {
    interface View extends BaseListView<HistorySearchEntity> {

        void onLoad();

        void showSelectQuestionDialog(List<SubjectQuestionsEntity.AreasEntity> list);

        void getHistoryDetailData(PaperDetailEntity entity);

        void loadMoreDataSuccess(List<HistorySearchEntity> data);

        void getNoData();

        /**
         * Receives the total as text, taken from the response body's total field.
         */
        void setCopiesNum(String total);

        void showNetworkError();

        void getHistorySingleData(HistorySearchEntity body);
    }

    interface Presenter extends BasePresenter {

        /**
         * The implementation names some parameters differently (isShowView, isFix, mValue), and
         * values map by position.
         */
        void getDataList(String areaId, String examId, boolean onlyShowProblem, boolean onlyShowScan, int pageNo, int pageSize, String score,
                         String state, String subjectId, boolean addMore);

        void getQuestionDialogList(String examId, String subjectId, String state);

        void getHistoryDetailList(String examId, String subjectId, String studentId, String areaId, String state);

        void getHistorySingleList(String areaId, String examId, String itemId, String state, String subjectId);
    }
}
