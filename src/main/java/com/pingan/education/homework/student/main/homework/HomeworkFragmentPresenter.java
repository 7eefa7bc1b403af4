/*
 * Loads the student homework home and pushes each result to the view. Each request wraps the
 * student id read in init in an API object and runs it through ApiExecutor, tied to
 * mView.bindUntilDestroy(). On a successful reply it calls the matching view update. init must run
 * before any request, or the id sent is null. Only the uncompleted-homework request shows the
 * common view when it fails; the other two only log.
 */
package com.pingan.education.homework.student.main.homework;

import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.log.ELog;
import com.pingan.education.homework.student.data.api.LatestReadHomework;
import com.pingan.education.homework.student.data.api.UnCompleteHomework;
import com.pingan.education.homework.student.data.api.WrongAssignmentNewTip;
import com.pingan.education.user.UserCenter;

import java.util.HashMap;
import java.util.Map;

public class HomeworkFragmentPresenter implements HomeworkFragmentContract.Presenter {
    private static final String TAG = HomeworkFragmentPresenter.class.getSimpleName();

    /**
     * New wrong-question tips by subject id, kept until the tip has been shown.
     */
    static Map<String, WrongAssignmentNewTip.Entity> sWrongAssingmentNewTip = new HashMap<>();

    private final HomeworkFragmentContract.IView mView;
    private String mStudentId;

    public HomeworkFragmentPresenter(HomeworkFragmentContract.IView view) {
        mView = view;
    }

    @Override
    public void init() {
        // Read once. Requests made before init send a null id, and a later user change is not seen
        // until init runs again.
        mStudentId = UserCenter.getUserInfo().getPersonId();
    }

    @Override
    public void destroy() {

    }

    @Override
    public void requestUnCompletedData() {
        // The uncompleted list drives the card pager, so this is the request whose failure the
        // user is shown.
        ApiExecutor.executeWithLifecycle(new UnCompleteHomework(mStudentId).build(),
                new ApiSubscriber<GenericResp<UnCompleteHomework.Entity>>() {
                    @Override
                    public void onNext(GenericResp<UnCompleteHomework.Entity> resp) {
                        if (resp.isSuccess()) {
                            mView.updateUnCompleteHomeworkData(resp.getBody());
                        } else {
                            // A reply that is not a success gets the same common view as a thrown
                            // error.
                            mView.showCommonView();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        ELog.e(TAG, "requestUnCompletedData " + t);
                        mView.showCommonView();
                    }
                }, mView.bindUntilDestroy());
    }

    @Override
    public void requestLatestReadData() {
        ApiExecutor.executeWithLifecycle(new LatestReadHomework(mStudentId).build(),
                new ApiSubscriber<GenericResp<LatestReadHomework.Entity>>() {
                    @Override
                    public void onNext(GenericResp<LatestReadHomework.Entity> resp) {
                        // A failed reply leaves the latest-read list as it was and shows nothing.
                        if (resp.isSuccess()) {
                            mView.updateLatestReadData(resp.getBody());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        ELog.e(TAG, "requestLatestReadData " + t);
                    }
                }, mView.bindUntilDestroy());
    }

    @Override
    public void requestErrorSourceAndCount(String flag, String subjectId) {
        ApiExecutor.executeWithLifecycle(new WrongAssignmentNewTip(mStudentId, subjectId, flag).build(),
                new ApiSubscriber<GenericResp<WrongAssignmentNewTip.Entity>>() {
                    @Override
                    public void onNext(GenericResp<WrongAssignmentNewTip.Entity> resp) {
                        // The acknowledgement needs no answer on the screen.
                        if (resp.isSuccess() && !"OK".equals(flag)) {
                            // The request's own subjectId is passed alongside the body, so the
                            // view knows which card's subject the tip is for.
                            mView.getErrorSourceAndCountData(resp.getBody(), subjectId);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Only logs. MyViewPagerAdapter marks a subject as requested before the
                        // call, so that adapter does not ask again after a failure.
                        ELog.e(TAG, "requestErrorSourceAndCount " + t);
                    }
                }, mView.bindUntilDestroy());
    }
}
