package com.pingan.education.examination.examandreview.fragment.examinvigilatefragment;

import com.pingan.education.examination.examandreview.data.entity.ExamInvigilateEntity;
import com.pingan.education.ui.mvp.BasePresenter;
import com.pingan.education.ui.mvp.BaseView;

import java.util.List;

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

        /**
         * The choices loaded for the row of this style (0 subject, 1 grade, 2 exam room, 3 violation
         * item).
         */
        void setChoices(int style, List<ExamInvigilateEntity> choices);
    }

    /**
     * init and destroy come from BasePresenter. The fragment calls init when its view is created
     * and destroy in onDestroy.
     * init loads the subjects and the violation items.
     */
    interface Presenter extends BasePresenter {
        /**
         * 获取科目的关联数据
         * The grades and exam rooms of the chosen subject.
         */
        void getSubjectCorrelationData(String subjectId);

        /**
         * 获取学生的关联数据
         * The violation items a student can be reported for.
         */
        void getStudentCorrelationData();

        /**
         * Posts the report; on success the view toasts and clears the form.
         */
        void submit(String subjectId, String gradeId, String classroomId, String disciplinaryTypeId, List<String> studentIds);
    }
}
