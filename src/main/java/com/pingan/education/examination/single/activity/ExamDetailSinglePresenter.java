/*
 * Fetches a student's report for one subject and that subject's answer card as two independent
 * requests, both tied to the view's lifecycle. The report request drives the loading, error and
 * toast states and is spread over the view's section setters. The answer card only fills its own
 * section when it succeeds, and its failures are only logged. Changing the subject replaces the
 * subject id and the paper flag, then repeats both requests.
 */
package com.pingan.education.examination.single.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.exception.ApiException;
import com.pingan.education.core.log.ELog;
import com.pingan.education.examination.answer.data.api.GetExamAnswerApi;
import com.pingan.education.examination.single.data.api.GetSubjectReportApi;

/**
 * Loads the report sections of one subject and hands them to the view. Without a paper the
 * difficulty chart and the knowledge points are hidden.
 */
public class ExamDetailSinglePresenter implements ExamDetailSingleContract.Presenter {
    private static final String TAG = ExamDetailSinglePresenter.class.getSimpleName();
    private final ExamDetailSingleContract.View mView;
    private final String mExamId;
    private String mSubjectId;
    /**
     * When true, the difficulty and knowledge sections stay hidden even if the report contains
     * them.
     */
    private boolean mNoPaper;

    public ExamDetailSinglePresenter(ExamDetailSingleContract.View view, Activity activity, String examId,
                                     String subjectId, boolean noPaper) {
        mView = view;
        mExamId = examId;
        mSubjectId = subjectId;
        mNoPaper = noPaper;
    }

    @Override
    public void init() {
        load();
    }

    @Override
    public void destroy() {
    }

    @Override
    public void resetSubject(String subjectId, boolean noPaper) {
        // The fields are updated before load, so both requests and showReport use the new subject.
        mSubjectId = subjectId;
        mNoPaper = noPaper;
        load();
    }

    private void load() {
        // Only the report request hides the loading indicator again; the answer request never
        // touches it.
        mView.showLoading();
        ApiExecutor.executeWithLifecycle(new GetSubjectReportApi(mExamId, mSubjectId).build(),
                new ApiSubscriber<GenericResp<GetSubjectReportApi.Entity>>() {
                    @Override
                    public void onNext(GenericResp<GetSubjectReportApi.Entity> resp) {
                        mView.hideLoading();
                        // An unsuccessful response or a missing body leaves the previous sections
                        // on screen and only shows the server message as a toast.
                        if (!resp.isSuccess() || resp.getBody() == null) {
                            mView.toastMessage(resp.getMessage(), Toast.LENGTH_SHORT);
                            return;
                        }
                        mView.hideEmptyAndFailed();
                        showReport(resp.getBody());
                    }

                    @Override
                    public void onError(Throwable t) {
                        ELog.e(TAG, t);
                        mView.hideLoading();
                        // An ApiException is reported by its message as a toast. Any other
                        // throwable switches the screen to the network error view.
                        if (t instanceof ApiException) {
                            mView.toastMessage(t.getMessage(), Toast.LENGTH_SHORT);
                        } else {
                            mView.showNetworkErrorView();
                        }
                    }
                }, mView.bindUntilDestroy());
        ApiExecutor.executeWithLifecycle(new GetExamAnswerApi(mExamId, mSubjectId).build(),
                new ApiSubscriber<GenericResp<GetExamAnswerApi.Entity>>() {
                    @Override
                    public void onNext(GenericResp<GetExamAnswerApi.Entity> resp) {
                        // A failure here is never shown to the user, so the report is displayed
                        // whether or not the answer section loads.
                        if (resp.isSuccess() && resp.getBody() != null) {
                            mView.setExamAnswerView(resp.getBody());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        ELog.e(TAG, t);
                    }
                }, mView.bindUntilDestroy());
    }

    /**
     * Each section is set only when it is present. A null section leaves whatever the view showed
     * before, which matters after resetSubject.
     */
    private void showReport(GetSubjectReportApi.Entity report) {
        if (report.getScore() != null) {
            mView.setScoreDetailView(report.getScore());
        }
        if (report.getGradeSection() != null) {
            mView.setGradeSectionView(report.getGradeSection());
        }
        // The class sections come last: they select the class tab.
        if (report.getClassSection() != null) {
            mView.setClassSectionView(report.getClassSection());
        }
        if (report.getAverageCoefficient() != null) {
            mView.setAverageCoefficientView(report.getAverageCoefficient());
        }
        if (report.getRankChange() != null) {
            mView.setRankChangeView(report.getRankChange());
        }
        // Both charts are shown or hidden together: no paper, or either chart missing, hides both.
        // For example, noPaper false with difficulty present but knowledge null hides the pair.
        if (mNoPaper || report.getDifficulty() == null || report.getKnowledge() == null) {
            mView.hideKnowledgeAndDifficultyView();
        } else {
            mView.showKnowledgeAndDifficultyView();
            mView.setDifficultyScoreView(report.getDifficulty());
            mView.setKnowledgeView(report.getKnowledge());
        }
        // TextUtils.isEmpty treats null and "" the same way, so either one hides the overview.
        if (TextUtils.isEmpty(report.getOverview())) {
            mView.hideOverView();
        } else {
            mView.setSetOverViewText(report.getOverview());
        }
    }
}
