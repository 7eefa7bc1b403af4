package com.pingan.education.examination.examandreview.fragment.examinvigilatefragment;

import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.exception.ApiException;
import com.pingan.education.examination.examandreview.data.api.GetInvigilationList;

/**
 * mView is final and set once in the constructor. Every callback reports back to that one view.
 */
public class ExamInvigilatePresenter implements ExamInvigilateContract.Presenter {
    private final ExamInvigilateContract.View mView;
    private static final String TAG = ExamInvigilatePresenter.class.getSimpleName();

    private boolean hasData = false;

    public ExamInvigilatePresenter(ExamInvigilateContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getSubjectCorrelationData() {

    }

    @Override
    public void getStudentCorrelationData() {

    }

    public void getData() {
        ApiSubscriber<GenericResp<GetInvigilationList.Entity>> subscriber = new ApiSubscriber<GenericResp<GetInvigilationList.Entity>>() {
            @Override
            public void onNext(GenericResp<GetInvigilationList.Entity> entityGenericResp) {
                // Loading is hidden on both a failed and a successful response, so the spinner
                // never stays up after a reply.
                if (!entityGenericResp.isSuccess()) {
                    mView.hideLoading();
                } else {
                    mView.hideLoading();
                }
            }

            @Override
            public void onError(Throwable t) {
                if (!(t instanceof ApiException)) {
                    if (hasData) {
                        return;
                    }
                }
            }
        };
        // The request is run with the view's bindUntilDestroy() binding, so its subscription
        // follows the view's lifecycle.
        ApiExecutor.executeWithLifecycle(new GetInvigilationList().build(), subscriber, mView.bindUntilDestroy());
    }
}
