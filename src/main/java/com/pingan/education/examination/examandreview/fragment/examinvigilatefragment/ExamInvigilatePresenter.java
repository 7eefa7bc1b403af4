/*
 * Loads the choice lists of the violation form and posts finished reports for the fragment. Each
 * call builds a request, runs it through ApiExecutor tied to the view's bindUntilDestroy, and
 * reports back through view methods: setChoices for lists, toasts for errors, and loadDefaultData
 * after a successful submit.
 */
package com.pingan.education.examination.examandreview.fragment.examinvigilatefragment;

import android.widget.Toast;

import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.exception.ApiException;
import com.pingan.education.examination.R;
import com.pingan.education.examination.examandreview.data.api.GetInvigilationList;
import com.pingan.education.examination.examandreview.data.api.SubmitInvigilationApi;

import java.util.List;

public class ExamInvigilatePresenter implements ExamInvigilateContract.Presenter {
    private final ExamInvigilateContract.View mView;
    private static final String TAG = ExamInvigilatePresenter.class.getSimpleName();

    private boolean hasData = false;

    public ExamInvigilatePresenter(ExamInvigilateContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void init() {
        // Subjects and violation items need no subject; grades and exam rooms wait for
        // getSubjectCorrelationData.
        getData(0, null);
        getStudentCorrelationData();
    }

    @Override
    public void destroy() {

    }

    @Override
    public void getSubjectCorrelationData(String subjectId) {
        // Two separate requests, each storing its list under its own style in whichever order they
        // finish.
        getData(1, subjectId);
        getData(2, subjectId);
    }

    @Override
    public void getStudentCorrelationData() {
        getData(3, null);
    }

    @Override
    public void submit(String subjectId, String gradeId, String classroomId, String disciplinaryTypeId, List<String> studentIds) {
        ApiSubscriber<GenericResp<Object>> subscriber = new ApiSubscriber<GenericResp<Object>>() {
            @Override
            public void onNext(GenericResp<Object> response) {
                // A reply that is not a success shows the server's message and leaves the form
                // filled, so it can be sent again.
                if (response.isSuccess()) {
                    mView.toastMessage(R.string.exam_toast_submit_success, Toast.LENGTH_SHORT);
                    mView.loadDefaultData();
                } else {
                    mView.toastMessage(response.getMessage(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable t) {
                mView.toastMessage(t.getMessage(), Toast.LENGTH_SHORT);
            }
        };
        ApiExecutor.executeWithLifecycle(new SubmitInvigilationApi(subjectId, gradeId, classroomId, disciplinaryTypeId, studentIds).build(),
                subscriber, mView.bindUntilDestroy());
    }

    /**
     * Loads the choices of the row of this style, for grades and exam rooms those of subjectId.
     */
    public void getData(int style, String subjectId) {
        ApiSubscriber<GenericResp<GetInvigilationList.Entity>> subscriber = new ApiSubscriber<GenericResp<GetInvigilationList.Entity>>() {
            @Override
            public void onNext(GenericResp<GetInvigilationList.Entity> entityGenericResp) {
                // Loading is hidden either way; a failed reply keeps whatever list the style
                // already had.
                if (!entityGenericResp.isSuccess()) {
                    mView.hideLoading();
                } else {
                    mView.hideLoading();
                    // style is captured by this subscriber, so each of the concurrent requests
                    // writes only its own row's choices.
                    mView.setChoices(style, entityGenericResp.getBody().getList());
                }
            }

            @Override
            public void onError(Throwable t) {
                mView.hideLoading();
                // Errors other than ApiException stay silent only while hasData is true;
                // ApiException messages are always toasted.
                if (!(t instanceof ApiException)) {
                    if (hasData) {
                        return;
                    }
                }
                mView.toastMessage(t.getMessage(), Toast.LENGTH_SHORT);
            }
        };
        // bindUntilDestroy ties the request to the view's lifecycle.
        ApiExecutor.executeWithLifecycle(new GetInvigilationList(style, subjectId).build(), subscriber, mView.bindUntilDestroy());
    }
}
