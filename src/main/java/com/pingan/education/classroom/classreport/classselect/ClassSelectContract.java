/*
 * Pairs the class select screen's view with its presenter. The presenter requests subjects,
 * classes and chapters, and answers through a view update, showNoData, showFailToSwitch with the
 * list's type, or showNoNet; saveToDisk stores the final choice.
 */
package com.pingan.education.classroom.classreport.classselect;

import com.pingan.education.classroom.base.data.api.ChapterTree;
import com.pingan.education.classroom.classreport.report.data.entity.TeacherClassInfo;
import com.pingan.education.ui.mvp.BasePresenter;
import com.pingan.education.ui.mvp.BaseView;

import java.util.ArrayList;

public interface ClassSelectContract {

    interface View extends BaseView {
        void updateTitleSubject(ArrayList<TeacherClassInfo.SubjectEntity> subjects);

        void updateClassList(ArrayList<TeacherClassInfo.ClassDetail> classes, TeacherClassInfo.SubjectEntity subjectEntity);

        /**
         * chaptersDown is null when the textbook has one volume only.
         */
        void updateChapterList(ArrayList<ChapterTree.Chapter> chaptersUp, ArrayList<ChapterTree.Chapter> chaptersDown);

        /**
         * Gets the tapped leaf and its top chapter; section is null when the leaf is a chapter
         * with no children.
         */
        void returnSelectionResult(ChapterTree.InnerSection section, ChapterTree.Chapter chapter);

        /**
         * noType: 0 subject, 1 class, 2 chapter.
         */
        void showFailToSwitch(int noType);

        void showNoData();

        void showNoNet();
    }

    interface Presenter extends BasePresenter {
        void requestSubjectList();

        void requestClassList(TeacherClassInfo.SubjectEntity subjectEntity);

        /**
         * gradeId goes to the chapter tree request as is; a null subject makes the presenter do
         * nothing and call back nothing.
         */
        void requestChapterList(String gradeId, TeacherClassInfo.SubjectEntity subjectEntity);

        /**
         * classDetail is null on the student page.
         */
        void saveToDisk(TeacherClassInfo.SubjectEntity subjectEntity, TeacherClassInfo.ClassDetail classDetail,
                        ChapterTree.Chapter chapter, ChapterTree.InnerSection section, boolean checked);
    }
}
