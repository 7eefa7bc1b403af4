/*
 * Runs three independent requests for the class select view: the subjects, one subject's classes,
 * and one grade's chapter tree. Each runs through ApiExecutor together with the view's
 * bindUntilDestroy, and each carries a type (0 subject, 1 class, 2 chapter) that tells the view
 * which list failed. A response that is not a success maps to showFailToSwitch, and a null or
 * empty body maps to showNoData. A thrown error goes through onFailure, which separates
 * ApiException from every other throwable. saveToDisk writes the chosen ids to the shared
 * ClassroomPreference instance.
 */
package com.pingan.education.classroom.classreport.classselect;

import com.pingan.education.classroom.base.data.api.ChapterTree;
import com.pingan.education.classroom.classreport.report.data.ClassroomPreference;
import com.pingan.education.classroom.classreport.report.data.api.ClassListApi;
import com.pingan.education.classroom.classreport.report.data.api.SubjectListApi;
import com.pingan.education.classroom.classreport.report.data.entity.TeacherClassInfo;
import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.exception.ApiException;
import com.pingan.education.core.log.ELog;
import com.pingan.education.user.UserCenter;

import java.util.ArrayList;

/**
 * Loads subjects, a subject's classes and a grade's chapter tree for the class select screen, and
 * keeps the choice made there.
 */
public class ClassSelectPresenter implements ClassSelectContract.Presenter {
    private static final String TAG = ClassSelectPresenter.class.getSimpleName();
    /**
     * These values match the noType codes that the view expects in showFailToSwitch.
     */
    private static final int TYPE_SUBJECT = 0;
    private static final int TYPE_CLASS = 1;
    private static final int TYPE_CHAPTER = 2;

    private final ClassSelectContract.View mView;
    /**
     * Only compared with "student"; any other value, null included, is treated as the teacher
     * page.
     */
    private final String mPageType;

    public ClassSelectPresenter(ClassSelectContract.View view, String pageType) {
        mView = view;
        mPageType = pageType;
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void requestSubjectList() {
        // identity is 1 on the student page and 0 otherwise, e.g. a pageType of "teacher" gives 0.
        int identity = "student".equals(mPageType) ? 1 : 0;
        // getUserInfo is dereferenced directly, so a user must already be signed in when this
        // runs.
        ApiExecutor.executeWithLifecycle(new SubjectListApi(UserCenter.getUserInfo().getPersonId(), identity).build(),
                new ApiSubscriber<GenericResp<ArrayList<TeacherClassInfo.SubjectEntity>>>() {
                    @Override
                    public void onNext(GenericResp<ArrayList<TeacherClassInfo.SubjectEntity>> resp) {
                        // The success flag is checked first, so a failed response never reaches
                        // showNoData, even when its body is empty too.
                        if (!resp.isSuccess()) {
                            mView.showFailToSwitch(TYPE_SUBJECT);
                        } else if (resp.getBody() == null || resp.getBody().isEmpty()) {
                            mView.showNoData();
                        } else {
                            mView.updateTitleSubject(resp.getBody());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        onFailure(t, TYPE_SUBJECT);
                    }
                }, mView.bindUntilDestroy());
    }

    @Override
    public void requestClassList(final TeacherClassInfo.SubjectEntity subjectEntity) {
        // A null subject returns silently, so the view gets no callback at all.
        if (subjectEntity == null) {
            return;
        }
        ApiExecutor.executeWithLifecycle(new ClassListApi(UserCenter.getUserInfo().getPersonId(), subjectEntity.subjectId).build(),
                new ApiSubscriber<GenericResp<ArrayList<TeacherClassInfo.ClassDetail>>>() {
                    @Override
                    public void onNext(GenericResp<ArrayList<TeacherClassInfo.ClassDetail>> resp) {
                        if (!resp.isSuccess()) {
                            mView.showFailToSwitch(TYPE_CLASS);
                        } else if (resp.getBody() == null || resp.getBody().isEmpty()) {
                            mView.showNoData();
                        } else {
                            // subjectEntity is handed back with the classes so the view knows
                            // which subject they belong to; it is final because the anonymous
                            // subscriber captures it.
                            mView.updateClassList(resp.getBody(), subjectEntity);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        onFailure(t, TYPE_CLASS);
                    }
                }, mView.bindUntilDestroy());
    }

    @Override
    public void requestChapterList(String gradeId, TeacherClassInfo.SubjectEntity subjectEntity) {
        if (subjectEntity == null) {
            return;
        }
        ApiExecutor.executeWithLifecycle(new ChapterTree(gradeId, subjectEntity.subjectId).build(),
                new ApiSubscriber<GenericResp<ChapterTree.Entity>>() {
                    @Override
                    public void onNext(GenericResp<ChapterTree.Entity> resp) {
                        if (!resp.isSuccess()) {
                            mView.showFailToSwitch(TYPE_CHAPTER);
                        } else if (resp.getBody() == null || resp.getBody().up == null || resp.getBody().up.isEmpty()) {
                            mView.showNoData();
                        } else {
                            mView.updateChapterList(resp.getBody().up, resp.getBody().down);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        onFailure(t, TYPE_CHAPTER);
                    }
                }, mView.bindUntilDestroy());
    }

    /**
     * An ApiException is shown as a failed switch of that list, and any other throwable as no
     * network. The log prints the type as its number, e.g. "request 2 failed: …" for chapters.
     */
    private void onFailure(Throwable t, int type) {
        ELog.i(TAG, "request " + type + " failed: " + t);
        if (t instanceof ApiException) {
            mView.showFailToSwitch(type);
        } else {
            mView.showNoNet();
        }
    }

    @Override
    public void saveToDisk(TeacherClassInfo.SubjectEntity subjectEntity, TeacherClassInfo.ClassDetail classDetail,
                           ChapterTree.Chapter chapter, ChapterTree.InnerSection section, boolean checked) {
        // Each null argument is stored as an empty string; e.g. the student page's null
        // classDetail saves a classId of "". All five values are written before the person id.
        ClassroomPreference preference = ClassroomPreference.getInstance();
        preference.setSubjectId(subjectEntity == null ? "" : subjectEntity.subjectId);
        preference.setClassId(classDetail == null ? "" : classDetail.classId);
        preference.setChapterId(chapter == null ? "" : chapter.id);
        preference.setSectionId(section == null ? "" : section.id);
        preference.setChecked(checked);
        // Saved last: from here on the choice counts as this person's.
        preference.setPersonId(UserCenter.getUserInfo().getPersonId());
    }
}
