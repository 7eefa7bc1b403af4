/*
 * Runs the screen's three network calls, each by building an Api's Flowable and handing it to
 * ApiExecutor.executeWithLifecycle with a subscriber that reports back to the view. loadData
 * passes the student list to showSuccess only when the response succeeds with a body, and
 * otherwise shows the network error view with the server message. directApprove and againSubmit
 * call the matching success callback only on a successful response; a thrown error is toasted, and
 * an unsuccessful response leads to no view call. The presenter holds no state besides the view,
 * so init and destroy do nothing.
 */
package com.pingan.education.homework.teacher.teacherhomework.discern;

import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.homework.teacher.data.api.AgainSubmitApi;
import com.pingan.education.homework.teacher.data.api.DirectApproveApi;
import com.pingan.education.homework.teacher.data.api.DiscernApi;

public class DiscernPresenter implements DiscernContract.Presenter {
    private final DiscernContract.View mView;

    public DiscernPresenter(DiscernContract.View view) {
        mView = view;
    }
    @Override
    public void init() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void loadData(String classId, String homeworkId) {
        // executeWithLifecycle also receives mView.bindUntilDestroy(), the view's lifecycle
        // binding.
        ApiExecutor.executeWithLifecycle(new DiscernApi(classId, homeworkId).build(), new ApiSubscriber<GenericResp<DiscernApi.Entity>>() {
            @Override
            public void onNext(GenericResp<DiscernApi.Entity> entityGenericResp) {
                // A successful response without a body is handled like a failure.
                if (entityGenericResp.isSuccess() && null != entityGenericResp.getBody()) {
                    mView.showSuccess(entityGenericResp.getBody().students);
                } else {
                    mView.showNetworkErrorView();
                    mView.toastMessage(entityGenericResp.getMessage(), 0);
                }
            }

            @Override
            public void onError(Throwable t) {
                // Only the error paths call hideLoading; onNext does not.
                mView.hideLoading();
                mView.showNetworkErrorView();
                mView.toastMessage(t.getMessage(), 0);
            }
        }, mView.bindUntilDestroy());
    }

    @Override
    public void directApprove(String classId, String homeworkId) {
        ApiExecutor.executeWithLifecycle(new DirectApproveApi(classId, homeworkId).build(), new ApiSubscriber<GenericResp<DirectApproveApi.Entity>>() {
            @Override
            public void onNext(GenericResp<DirectApproveApi.Entity> entityGenericResp) {
                // A response with isSuccess false is dropped without a toast, so the view keeps
                // whatever selection it set before the call.
                if (entityGenericResp.isSuccess()) {
                    mView.directSuccess();
                }
            }

            @Override
            public void onError(Throwable t) {
                mView.hideLoading();
                mView.toastMessage(t.getMessage(), 0);
            }
        }, mView.bindUntilDestroy());
    }

    @Override
    public void againSubmit(String classId, String homeworkId) {
        ApiExecutor.executeWithLifecycle(new AgainSubmitApi(classId, homeworkId).build(), new ApiSubscriber<GenericResp<AgainSubmitApi.Entity>>() {
            @Override
            public void onNext(GenericResp<AgainSubmitApi.Entity> entityGenericResp) {
                // As in directApprove, only a successful response triggers the view callback,
                // which posts the refresh event and closes the screen.
                if (entityGenericResp.isSuccess()) {
                    mView.againSubmitSuccess();
                }
            }

            @Override
            public void onError(Throwable t) {
                mView.hideLoading();
                mView.toastMessage(t.getMessage(), 0);
            }
        }, mView.bindUntilDestroy());
    }

}
