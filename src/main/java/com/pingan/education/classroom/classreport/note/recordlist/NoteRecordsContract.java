/*
 * Pairs the view and presenter of the note records screen. The presenter loads subjects and pages
 * of records and answers through the view: refreshData for page 1, appendData for later pages,
 * showNoData when page 1 is empty, and updateSubjectList for the subject tabs.
 */
package com.pingan.education.classroom.classreport.note.recordlist;

import com.pingan.education.classroom.classreport.report.data.entity.ClassRecordListBean;
import com.pingan.education.classroom.classreport.report.data.entity.TeacherClassInfo;
import com.pingan.education.ui.mvp.BasePresenter;
import com.pingan.education.ui.mvp.BaseView;

import java.util.ArrayList;
import java.util.List;

public interface NoteRecordsContract {

    interface View extends BaseView {
        void appendData(List<ClassRecordListBean> data);

        void refreshData(List<ClassRecordListBean> data);

        void showNoData();

        void updateSubjectList(ArrayList<TeacherClassInfo.SubjectEntity> subjects);
    }

    interface Presenter extends BasePresenter {
        /**
         * Answers later through updateSubjectList.
         */
        void getSubjectList();

        /**
         * subjectId null means every subject.
         */
        void loadRecordList(String personId, String classId, int page, int pageSize, String subjectId);
    }
}
