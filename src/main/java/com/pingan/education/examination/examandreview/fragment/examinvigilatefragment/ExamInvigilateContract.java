package com.pingan.education.examination.examandreview.fragment.examinvigilatefragment;

import com.pingan.education.ui.mvp.BasePresenter;
import com.pingan.education.ui.mvp.BaseView;

/**
 * MVP pair for the invigilation page. ExamInvigilateFragment implements View, and
 * ExamInvigilatePresenter implements Presenter.
 */
public interface ExamInvigilateContract {
    interface View extends BaseView {
        /**
         * 加载默认数据
         */
        void loadDefaultData();

        /**
         * 用户进行信息补录
         */
        void setInformation();

        /**
         * 提交信息
         */
        void submitInformation();

    }

    /**
     * init and destroy come from BasePresenter. The fragment calls init when its view is created
     * and destroy in onDestroy.
     */
    interface Presenter extends BasePresenter {
        /**
         * 获取科目的关联数据
         */
        void getSubjectCorrelationData();

        /**
         * 获取学生的关联数据
         */
        void getStudentCorrelationData();
    }
}
