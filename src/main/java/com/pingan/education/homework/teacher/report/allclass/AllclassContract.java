/*
 * Pairs the all-class report screen with a presenter that fetches a class's layer list for a
 * homework and returns it through setLayeredList.
 */
package com.pingan.education.homework.teacher.report.allclass;

import com.pingan.education.homework.teacher.report.data.api.THLayeredListApi;
import com.pingan.education.ui.mvp.BasePresenter;
import com.pingan.education.ui.mvp.BaseView;

import java.util.List;

public interface AllclassContract {
    interface View extends BaseView {
        //分层列表
        void setLayeredList(List<THLayeredListApi.Layered> data);
    }

    interface Presenter extends BasePresenter {
        //获取分层列表
        void getLayeredList(String classId, String homeworkId);
    }
}
