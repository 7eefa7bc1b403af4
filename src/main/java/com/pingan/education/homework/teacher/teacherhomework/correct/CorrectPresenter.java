/*
 * Presenter for a homework-correction list screen. init reads the user's class ids and person id
 * from UserCenter, and getData sends them with a page number to HomeworkCorrectApi.
 * getAiScanPerson and deleteHomeWork act on a single list item. Each request passes its result or
 * error back to the view, along with a binding obtained from the view. init must run before
 * getData, because getData sends whatever classIds and teacherId hold when it is called.
 */
package com.pingan.education.homework.teacher.teacherhomework.correct;

import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.homework.teacher.data.api.DiscernApi;
import com.pingan.education.homework.teacher.teacherhomework.data.api.DeleteHomeWorkApi;
import com.pingan.education.homework.teacher.teacherhomework.data.api.HomeworkCorrectApi;
import com.pingan.education.user.UserCenter;
import com.pingan.education.user.data.entity.ClassInfo;

import java.util.ArrayList;
import java.util.List;

public class CorrectPresenter implements CorrectContract.Presenter {
    private final CorrectContract.View mView;
    /**
     * Filled only by init, which appends without clearing, so calling init twice sends every class
     * id twice.
     */
    List<String> classIds = new ArrayList<>();
    /**
     * Stays null until init runs.
     */
    String teacherId;

    public CorrectPresenter(CorrectContract.View view) {
        this.mView = view;
    }

    @Override
    public void init() {
        List<ClassInfo> classInfoList = UserCenter.getClassInfoList();
        for (ClassInfo classInfo : classInfoList) {
            classIds.add(classInfo.getClassId());
        }
        teacherId = UserCenter.getUserInfo().getPersonId();
    }

    @Override
    public void getData(int num) {
        // Only the first page shows the loading indicator, so a getData(3) request shows nothing
        // while in flight. The hideLoading in the callbacks still runs for every page.
        if (num == 1) {
            mView.showLoading();
        }
        ApiExecutor.executeWithLifecycle(new HomeworkCorrectApi(classIds, teacherId, num).build(),
                new ApiSubscriber<GenericResp<HomeworkCorrectApi.Entity>>() {

                    @Override
                    public void onNext(GenericResp<HomeworkCorrectApi.Entity> resp) {
                        mView.hideLoading();
                        if (resp.isSuccess()) {
                            mView.hideEmptyAndFailed();
                            // The page number chooses the view action: page 1 replaces the list
                            // through refresh, and pages 2 and up append through loadMore.
                            if (num > 1) {
                                mView.loadMore(resp.getBody().getList());
                            } else {
                                mView.refresh(resp.getBody().getList());
                            }
                        } else {
                            // A failed response shows the error view for any page, including while
                            // loading more.
                            mView.showNetworkErrorView();
                            mView.toastMessage(resp.getMessage(), 0);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        mView.hideLoading();
                        mView.showNetworkErrorView();
                        mView.toastMessage(t.getMessage(), 0);
                    }
                }, mView.bindUntilDestroy());
    }

    @Override
    public void destroy() {

    }

    @Override
    public void getAiScanPerson(String classId, String homeWorkId, int position, HomeworkCorrectApi.Correct correct) {
        ApiExecutor.executeWithLifecycle(new DiscernApi(classId, homeWorkId).build(),
                new ApiSubscriber<GenericResp<DiscernApi.Entity>>() {
                    @Override
                    public void onNext(GenericResp<DiscernApi.Entity> entityGenericResp) {
                        // A response that is not successful is ignored here, with no toast and no
                        // view change.
                        if (entityGenericResp.isSuccess()) {
                            mView.showAiScanName(entityGenericResp.getBody().students, position, correct);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Hides the loading indicator even though this method never shows it.
                        mView.hideLoading();
                        mView.toastMessage(t.getMessage(), 0);
                    }
                }, mView.bindUntilDestroy()
        );
    }

    @Override
    public void deleteHomeWork(HomeworkCorrectApi.Correct correct) {
        // Only the homework id is sent. The whole correct item is kept for the success callback.
        String homeWorkId = correct.homeworkId;
        ApiExecutor.executeWithLifecycle(new DeleteHomeWorkApi(homeWorkId).build(),
                new ApiSubscriber<GenericResp<DeleteHomeWorkApi.Entity>>() {
                    @Override
                    public void onNext(GenericResp<DeleteHomeWorkApi.Entity> entityGenericResp) {
                        if (entityGenericResp.isSuccess()) {
                            // Returns the same item object, so the view can remove that entry from
                            // its list.
                            mView.deleteHomeWorkSuccess(correct);
                        } else {
                            mView.toastMessage(entityGenericResp.getMessage(), 0);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        mView.hideLoading();
                        mView.toastMessage(t.getMessage(), 0);
                    }
                }, mView.bindUntilDestroy()
        );
    }
}
