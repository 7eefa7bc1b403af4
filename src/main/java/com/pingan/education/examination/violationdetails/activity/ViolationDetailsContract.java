/*
 * Connects the violation page's view and presenter. The presenter loads a page on request, and the
 * view receives a first or refreshed page, an appended page, a server failure with its code and
 * message, or a transport error. pageSize gives the size of a full page.
 */
package com.pingan.education.examination.violationdetails.activity;

import com.pingan.education.examination.violationdetails.api.GetViolationApi;
import com.pingan.education.ui.mvp.BasePresenter;
import com.pingan.education.ui.mvp.BaseView;

public interface ViolationDetailsContract {
    interface View extends BaseView {
        void loadDataSuccess(GetViolationApi.ViolationEntity data);

        void loadMoreDataSuccess(GetViolationApi.ViolationEntity data);

        int pageSize();

        void pullListFailed(String code,String msg);

        void loadDataError();
    }

    interface Presenter extends BasePresenter {
        void requestData(String examPlanId,String subjectId,String gradeId,String disciplinaryTypeId,String classroomId,int pageNumber, int pageSize, Boolean isLoadMore);
    }
}
