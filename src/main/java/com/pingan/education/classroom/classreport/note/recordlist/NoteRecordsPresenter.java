/*
 * Each request is passed mView.bindUntilDestroy(), tying it to the view's lifecycle, and the
 * presenter keeps no state of its own, so init and destroy are empty. getSubjectList asks with the
 * user's person id and identity and hands only a successful, non-null list to the view.
 * loadRecordList keeps the requested page number for the reply handler: page 1 replaces the list
 * and any other page appends to it.
 */
package com.pingan.education.classroom.classreport.note.recordlist;

import com.pingan.education.classroom.classreport.report.data.api.ClassRecordListApi;
import com.pingan.education.classroom.classreport.report.data.api.SubjectListApi;
import com.pingan.education.classroom.classreport.report.data.entity.ClassRecordListBean;
import com.pingan.education.classroom.classreport.report.data.entity.TeacherClassInfo;
import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericListResp;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.user.UserCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the student's subjects and the class records that hold notes, page by page.
 */
public class NoteRecordsPresenter implements NoteRecordsContract.Presenter {
    private final NoteRecordsContract.View mView;

    public NoteRecordsPresenter(NoteRecordsContract.View view) {
        mView = view;
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void getSubjectList() {
        ApiExecutor.executeWithLifecycle(new SubjectListApi(UserCenter.getUserInfo().getPersonId(),
                        UserCenter.getUserInfo().getIdentity()).build(),
                new ApiSubscriber<GenericResp<ArrayList<TeacherClassInfo.SubjectEntity>>>() {
                    @Override
                    public void onNext(GenericResp<ArrayList<TeacherClassInfo.SubjectEntity>> resp) {
                        // A failure or a null body leaves the tabs as they are and shows no
                        // message.
                        if (resp.isSuccess() && resp.getBody() != null) {
                            mView.updateSubjectList(resp.getBody());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The "All" tab stays alone.
                    }
                }, mView.bindUntilDestroy());
    }

    @Override
    public void loadRecordList(String personId, String classId, final int page, int pageSize, String subjectId) {
        ApiExecutor.executeWithLifecycle(new ClassRecordListApi(personId, classId, page, pageSize, subjectId).build(),
                new ApiSubscriber<GenericListResp<ClassRecordListBean>>() {
                    @Override
                    public void onNext(GenericListResp<ClassRecordListBean> resp) {
                        // A failure reported by the server shows its message and the common view
                        // and leaves the list untouched, whatever the page.
                        if (!resp.isSuccess()) {
                            mView.toastMessage(resp.getMessage(), 0);
                            mView.showCommonView();
                            return;
                        }
                        // A null list counts as empty.
                        List<ClassRecordListBean> list = resp.getList() == null ? new ArrayList<ClassRecordListBean>() : resp.getList();
                        if (page == 1) {
                            // An empty first page shows the no-data state and still passes the
                            // empty list to refreshData, so any old rows are cleared. An empty
                            // later page appends nothing.
                            if (list.isEmpty()) {
                                mView.showNoData();
                            }
                            mView.refreshData(list);
                        } else {
                            mView.appendData(list);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Network errors show the common view without a toast, unlike the server
                        // failures above.
                        mView.showCommonView();
                    }
                }, mView.bindUntilDestroy());
    }
}
