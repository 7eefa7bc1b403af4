/*
 * Loads exam list pages through GetExamListApi and sends each outcome to one view callback. First
 * pages and further pages go to separate success methods. Server-reported failures and
 * ApiExceptions go to pullListFailed, and any other error goes to loadDataError plus the network
 * error view. The two click handlers build ARouter navigations that carry the exam's ids and names
 * once a throttle check passes. The presenter keeps no state beyond the view, so init and destroy
 * do nothing.
 */
package com.pingan.education.examination.main.activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericListResp;
import com.pingan.education.core.http.core.exception.ApiException;
import com.pingan.education.core.log.ELog;
import com.pingan.education.examination.base.util.ExamConstant;
import com.pingan.education.examination.base.util.LimitLRForLTUtil;
import com.pingan.education.examination.main.data.api.GetExamListApi;
import com.pingan.education.examination.main.data.entity.ExamEntity;

import java.util.HashMap;

/**
 * Pages the exam list. A row opens the report of its first subject (score query) or the paper
 * scoring of the exam.
 */
public class ExamListQueryPresenter implements ExamListQueryContract.Presenter {
    private static final String TAG = ExamListQueryPresenter.class.getSimpleName();
    private final ExamListQueryContract.View mView;

    public ExamListQueryPresenter(ExamListQueryContract.View view) {
        mView = view;
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void requestData(int pageNum, int pageSize, final boolean loadMore) {
        // Only a first-page load shows the loading view; a load-more request relies on the list's
        // own footer instead.
        if (!loadMore) {
            mView.showLoading();
        }
        // A new request is built on each call from pageNum and pageSize, and the view's
        // bindUntilDestroy() is passed along with the subscriber.
        ApiExecutor.executeWithLifecycle(new GetExamListApi(pageNum, pageSize).build(),
                new ApiSubscriber<GenericListResp<ExamEntity>>() {
                    @Override
                    public void onNext(GenericListResp<ExamEntity> resp) {
                        // hideLoading runs on every reply, including load-more replies for which
                        // showLoading was never called.
                        mView.hideLoading();
                        // A reply that arrives but reports failure delivers no list, only the
                        // server's code and message.
                        if (!resp.isSuccess()) {
                            mView.pullListFailed(resp.getCode(), resp.getMessage());
                            return;
                        }
                        if (loadMore) {
                            mView.loadMoreDataSuccess(resp.getList());
                        } else {
                            mView.loadDataSuccess(resp.getList());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        ELog.e(TAG, t);
                        mView.hideLoading();
                        // An ApiException carries a code, so it is reported like a server failure.
                        // Any other throwable, such as a network failure, goes to loadDataError
                        // and then showNetworkErrorView.
                        if (t instanceof ApiException) {
                            mView.pullListFailed(((ApiException) t).getCode(), t.getMessage());
                        } else {
                            mView.loadDataError();
                            mView.showNetworkErrorView();
                        }
                    }
                }, mView.bindUntilDestroy());
    }

    /**
     * The report of the exam's first subject; the other subjects are picked in the report's
     * title.
     */
    @Override
    public void setQueryBtThrottle(android.view.View view, ExamEntity exam) {
        // Nothing opens when LimitLRForLTUtil rejects the tap against
        // ExamConstant.BUTTON_THROTTLE_TIME, or when the exam has no subjects. getSubjectList
        // never returns null, so isEmpty covers both a missing and an empty list.
        if (!LimitLRForLTUtil.IsNormalOperation(ExamConstant.BUTTON_THROTTLE_TIME) || exam.getSubjectList().isEmpty()) {
            return;
        }
        HashMap<String, String> subjectPapers = new HashMap<>();
        for (ExamEntity.SubjectList subject : exam.getSubjectList()) {
            // Maps each subject id to its paper id, or to an empty string when the paper id is
            // null. For example, math with paper p1 and art with none give {math=p1, art=empty}. A
            // repeated subject id keeps the later paper.
            subjectPapers.put(subject.getSubjectId(), subject.getPaperId() == null ? "" : subject.getPaperId());
        }
        // The empty case returned above, so index 0 exists.
        ExamEntity.SubjectList first = exam.getSubjectList().get(0);
        // The full subject list also travels as Gson JSON, and the paper map as a Serializable
        // HashMap, so the report screen can switch to the other subjects.
        ARouter.getInstance().build("/examination/examdetailsingle/ExamDetailReportSingleSubjectActivity/")
                .withString(ExamConstant.EXAM_ID, exam.getExamId())
                .withString(ExamConstant.EXAM_NAME, exam.getExamName())
                .withString(ExamConstant.SUBJECT_ID, first.getSubjectId())
                .withString(ExamConstant.SUBJECT_NAME, first.getSubjectName())
                .withSerializable(ExamConstant.SUBJECT_PAPERS, subjectPapers)
                .withString(ExamConstant.SINGLE_SUBJECT_LIST, new Gson().toJson(exam.getSubjectList()))
                .navigation(view.getContext());
    }

    /**
     * The paper scoring of the exam.
     */
    @Override
    public void setExamBtThrottle(android.view.View view, ExamEntity exam) {
        // Only the throttle is checked here, so an exam without subjects still opens paper
        // scoring.
        if (!LimitLRForLTUtil.IsNormalOperation(ExamConstant.BUTTON_THROTTLE_TIME)) {
            return;
        }
        // The row's review status is passed along with the exam id and name, so the scoring screen
        // receives it from this row.
        ARouter.getInstance().build("/examination/reviewpaper/ReviewPaperActivity")
                .withString(ExamConstant.EXAM_ID, exam.getExamId())
                .withString(ExamConstant.EXAM_NAME, exam.getExamName())
                .withString(ExamConstant.EXAM_REVIEW_STATUS, exam.getReviewStatus())
                .navigation(view.getContext());
    }
}
