/*
 * Connects the paged review list to its presenter. loadData asks for one page by number and size.
 * The answer comes back as refreshData, which the view uses to replace its list, as appendData,
 * which adds to it, or as pullListFailed.
 */
package com.pingan.education.classroom.classreport.croomreview.croomreviewlist;

import com.pingan.education.classroom.classreport.croomreview.data.CroomReviewBean;
import com.pingan.education.ui.mvp.BasePresenter;
import com.pingan.education.ui.mvp.BaseView;

import java.util.List;

public interface CroomReviewListContract {

    interface View extends BaseView {
        void refreshData(List<CroomReviewBean> data);

        void appendData(List<CroomReviewBean> data);

        /**
         * Also called for an empty page, with the response's code and message.
         */
        void pullListFailed(String code, String msg);
    }

    interface Presenter extends BasePresenter {
        List<CroomReviewBean> getCroomReviewList();

        void loadData(int pageNum, int pageSize);
    }
}
