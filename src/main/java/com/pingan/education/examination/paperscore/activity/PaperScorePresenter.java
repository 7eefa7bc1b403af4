/*
 * Loads an exam's subject-and-question list and passes it to the view. On success it clears any
 * empty or failed state, hands over the full list, and, when detail is wanted, picks a default
 * subject and area for the header and asks the view to load that subject's question detail.
 * `ApiException` errors show the empty view, and any other error shows the network error view. The
 * request is submitted with the view's `bindUntilDestroy()` value, which ties it to the view's
 * lifecycle.
 */
package com.pingan.education.examination.paperscore.activity;

import android.text.TextUtils;

import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.exception.ApiException;
import com.pingan.education.examination.base.data.entity.SubjectQuestionsEntity;
import com.pingan.education.examination.reviewpaper.data.api.SubjectsQuestionsApi;

public class PaperScorePresenter implements PaperScoreContract.Presenter {

    private static final String TAG = PaperScorePresenter.class.getSimpleName();

    private final PaperScoreContract.View mView;
    /**
     * Exam id fixed at construction and sent with every subjects request.
     */
    private String mExamId;

    public PaperScorePresenter(PaperScoreContract.View view, String examId) {
        mView = view;
        mExamId = examId;
    }

    @Override
    public void init() {
        // The first load always asks for detail, so it also selects a default subject and starts
        // its detail request.
        requestSubjectsQuestions(true);
    }

    @Override
    public void destroy() {

    }

    @Override
    public void requestSubjectsQuestions(final boolean isRequestDetail) {
        // Without a view there is nothing to show results on, so no request is built or sent.
        if (mView == null) {
            return;
        }

        ApiSubscriber<GenericResp<SubjectsQuestionsApi.SubjectQuestionBody>> subscriber = new ApiSubscriber<GenericResp<SubjectsQuestionsApi.SubjectQuestionBody>>() {
            @Override
            public void onNext(GenericResp<SubjectsQuestionsApi.SubjectQuestionBody> subjectQuestionBodyGenericResp) {
                mView.hideEmptyAndFailed();
                // The whole list goes to the view before any selection, so the view already has
                // every subject when the header and detail calls below arrive.
                mView.setSubjectsQuestionData(subjectQuestionBodyGenericResp.getBody().getList());

                // Selects the first subject whose default area id is set and not "0", then stops.
                // The header gets the listed area matching the default area id (else the first), while
                // the detail request uses the default area id. The left title view is hidden only when no subject matches.
                if (isRequestDetail) {
                    for (SubjectQuestionsEntity subjectQuestionsEntity : subjectQuestionBodyGenericResp.getBody().getList()) {
                        if (!TextUtils.isEmpty(subjectQuestionsEntity.getDefaultAreaId()) && !subjectQuestionsEntity.getDefaultAreaId().equals("0")) {
                            // Defaults to 0, so when no listed area matches the default id the
                            // first area fills the header. For example, default "12" with area ids
                            // [5, 12, 9] gives index 1, and default "7" gives index 0.
                            int areaIndex = 0;
                            for (int i = 0; i < subjectQuestionsEntity.getAreas().size(); i++) {
                                // The area id goes through `String.valueOf` so it can be compared
                                // with the string default id.
                                if (subjectQuestionsEntity.getDefaultAreaId().equals(String.valueOf(subjectQuestionsEntity.getAreas().get(i).getAreaId()))) {
                                    areaIndex = i;
                                    break;
                                }
                            }
                            // This guards `get(areaIndex)` on an empty area list; the detail
                            // request below still fires in that case.
                            if (!subjectQuestionsEntity.getAreas().isEmpty()) {
                                mView.setSelectSubjectArea(subjectQuestionsEntity.getSubjectId(), subjectQuestionsEntity.getSubjectName(),
                                        subjectQuestionsEntity.getAreas().get(areaIndex).getAreaId(), subjectQuestionsEntity.getAreas().get(areaIndex).getAreaName());
                            }
                            mView.requestQuestionDetail(subjectQuestionsEntity.getSubjectId(), subjectQuestionsEntity.getDefaultAreaId());
                            return;
                        }
                    }
                    mView.hideTitleLeftView();
                }

            }

            @Override
            public void onError(Throwable t) {
                // `ApiException` failures show the empty state, and every other throwable is
                // treated as a network problem.
                if (t instanceof ApiException) {
                    mView.showEmpty();
                } else {
                    mView.showNetworkErrorView();
                }
            }
        };

        // The view's `bindUntilDestroy()` result is passed with the call so the subscription is
        // bound to the view's lifecycle.
        ApiExecutor.executeWithLifecycle(new SubjectsQuestionsApi(mExamId, 1).build(), subscriber, mView.bindUntilDestroy());
    }
}
