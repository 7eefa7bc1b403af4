/*
 * Declares the view and presenter roles of the student details screen: requestData answers through
 * loadDataSuccess or loadMoreDataSuccess, depending on isLoadMore.
 */
package com.pingan.education.examination.studentdetails.activity;

import com.pingan.education.examination.studentdetails.data.ClassBean;
import com.pingan.education.ui.mvp.BaseListView;
import com.pingan.education.ui.mvp.BasePresenter;

import java.util.List;

public interface StudentDetailsContract {

    interface View extends BaseListView<ClassBean>{
        void loadDataSuccess(List<ClassBean> data);

        void loadMoreDataSuccess(List<ClassBean> data);

        void loadDataError();

    }

    interface Presenter extends BasePresenter{
        void requestData(int pageNum, int pageSize, Boolean isLoadMore);
    }



}
