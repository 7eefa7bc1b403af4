/*
 * Fetches an exam's subject lists twice, once for status 2 and once for status 3, and hands each
 * list to the matching view method. init requests both with detail loading on, while
 * requestSubjectsQuestions re-fetches both with the caller's flag. With detail loading on, each
 * response picks the first subject whose default area id is neither empty nor "0" and asks the
 * view to load that subject's details. If no subject qualifies, or the request fails, the view
 * shows the empty state for that status. Each request is tied to the view's destroy lifecycle
 * through bindUntilDestroy.
 */
package com.pingan.education.examination.questionandarbitration.activity;

import android.text.TextUtils;

import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.examination.base.data.entity.SubjectQuestionsEntity;
import com.pingan.education.examination.reviewpaper.data.api.SubjectsQuestionsApi;

public class QuestionAndArbitrationPresenter implements QuestionAndArbitrationContract.Presenter {

    private QuestionAndArbitrationContract.View mView;
    private String mExamId;

    QuestionAndArbitrationPresenter(QuestionAndArbitrationContract.View view, String examId) {
        this.mView = view;
        this.mExamId = examId;

    }

    @Override
    public void init() {
        requestSubjectsQuestionsOfQuestion(true);
        requestSubjectsQuestionsOfArbitration(true);
    }

    @Override
    public void destroy() {

    }

    private void requestSubjectsQuestionsOfQuestion(boolean isRequestDetail) {
        // Without a view no request is sent, because bindUntilDestroy needs it.
        if (mView == null) {
            return;
        }
        ApiSubscriber<GenericResp<SubjectsQuestionsApi.SubjectQuestionBody>> subscriber = new ApiSubscriber<GenericResp<SubjectsQuestionsApi.SubjectQuestionBody>>() {
            @Override
            public void onNext(GenericResp<SubjectsQuestionsApi.SubjectQuestionBody> subjectQuestionBodyGenericResp) {
                // The view gets the list before the scan, so its dialog and default title
                // selection exist before a detail load is routed.
                mView.setSubjectsQuestionDataOfQuestion(subjectQuestionBodyGenericResp.getBody().getList(), isRequestDetail);
                if (isRequestDetail) {
                    for (SubjectQuestionsEntity subjectQuestionsEntity : subjectQuestionBodyGenericResp.getBody().getList()) {
                        // Default area ids "", "0" and "12" on three subjects select the third,
                        // because "0" counts as no area.
                        if (!TextUtils.isEmpty(subjectQuestionsEntity.getDefaultAreaId()) && !subjectQuestionsEntity.getDefaultAreaId().equals("0")) {
                            mView.requestQuestionDetail(subjectQuestionsEntity.getSubjectId(), subjectQuestionsEntity.getDefaultAreaId(), 2);
                            // Stopping at the first match means the empty state is not shown.
                            return;
                        }
                    }

                    mView.showEmptyOfQuestion();
                }

            }

            @Override
            public void onError(Throwable t) {
                // A failed refresh with the flag false changes nothing on screen.
                if (isRequestDetail) {
                    mView.showEmptyOfQuestion();
                }
            }
        };

        // Status 2 selects the Question list, and the subscriber is released when the view is
        // destroyed.
        ApiExecutor.executeWithLifecycle(new SubjectsQuestionsApi(mExamId, 2).build(), subscriber, mView.bindUntilDestroy());
    }

    private void requestSubjectsQuestionsOfArbitration(boolean isRequestDetail) {
        if (mView == null) {
            return;
        }
        ApiSubscriber<GenericResp<SubjectsQuestionsApi.SubjectQuestionBody>> subscriber = new ApiSubscriber<GenericResp<SubjectsQuestionsApi.SubjectQuestionBody>>() {
            @Override
            public void onNext(GenericResp<SubjectsQuestionsApi.SubjectQuestionBody> subjectQuestionBodyGenericResp) {
                // This mirrors the status-2 handler, but feeds page 1 and routes detail loads with
                // status 3.
                mView.setSubjectsQuestionDataOfArbitration(subjectQuestionBodyGenericResp.getBody().getList(), isRequestDetail);

                if (isRequestDetail) {
                    for (SubjectQuestionsEntity subjectQuestionsEntity : subjectQuestionBodyGenericResp.getBody().getList()) {
                        if (!TextUtils.isEmpty(subjectQuestionsEntity.getDefaultAreaId()) && !subjectQuestionsEntity.getDefaultAreaId().equals("0")) {
                            mView.requestQuestionDetail(subjectQuestionsEntity.getSubjectId(), subjectQuestionsEntity.getDefaultAreaId(), 3);
                            return;
                        }
                    }

                    mView.showEmptyOfArbitration();
                }
            }

            @Override
            public void onError(Throwable t) {
                if (isRequestDetail) {
                    mView.showEmptyOfArbitration();
                }
            }
        };

        // Status 3 selects the Arbitration list.
        ApiExecutor.executeWithLifecycle(new SubjectsQuestionsApi(mExamId, 3).build(), subscriber, mView.bindUntilDestroy());
    }


    @Override
    public void requestSubjectsQuestions(boolean isRequestDetail) {
        // The two requests run independently, so their responses can arrive in either order.
        requestSubjectsQuestionsOfQuestion(isRequestDetail);
        requestSubjectsQuestionsOfArbitration(isRequestDetail);
    }
}
