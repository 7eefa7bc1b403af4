/*
 * Fetches one page of classes through GetStudentDetailsApi and passes the result to the attached
 * view. The subscriber built in requestData routes a successful body to loadDataSuccess or
 * loadMoreDataSuccess according to isLoadMore. It sends server failures to pullListFailed, and
 * other errors to loadDataError plus the network error view. destroy drops the view, after which
 * the callbacks return without touching it.
 */
package com.pingan.education.examination.studentdetails.activity;

import android.text.TextUtils;

import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericListResp;
import com.pingan.education.core.http.core.exception.ApiException;
import com.pingan.education.examination.studentdetails.data.ClassBean;
import com.pingan.education.examination.studentdetails.data.api.GetStudentDetailsApi;

public class StudentDetailsPresenter implements StudentDetailsContract.Presenter {

    /**
     * Cleared by destroy; each callback checks it first, so a reply that arrives after the screen
     * is gone is dropped.
     */
    private StudentDetailsContract.View mView;
    private static final String TAG = StudentDetailsPresenter.class.getSimpleName();

    public StudentDetailsPresenter(StudentDetailsContract.View view) {
        this.mView = view;
    }

    @Override
    public void init() {
        if (mView != null) {
            mView.showLoading();
        }
    }

    @Override
    public void destroy() {
        if (mView != null) {
            mView = null;
        }
    }

    @Override
    public void requestData(int pageNum, int pageSize, Boolean isLoadMore) {
        ApiSubscriber<GenericListResp<ClassBean>> subscriber = new ApiSubscriber<GenericListResp<ClassBean>>() {
            @Override
            public void onNext(GenericListResp<ClassBean> response) {
                if (mView == null) return;
                mView.hideLoading();
                // A failed response and a null body both end in pullListFailed, with the
                // response's code and message.
                if (response.getBody() != null && response.isSuccess()) {
                    if (TextUtils.isEmpty(response.getBody().toString())) {
                        return;
                    } else {
                        if (TextUtils.isEmpty(response.getBody().toString())) {
                            return;
                        }
                        if (isLoadMore) {
                            mView.loadMoreDataSuccess(response.getBody().list);
                        } else {
                            mView.loadDataSuccess(response.getBody().list);

                        }
                    }
                } else {
                    mView.pullListFailed(response.getCode(),response.getMessage());
                }
            }

            @Override
            public void onError(Throwable t) {
                if (mView == null) return;
                mView.hideLoading();
                // An ApiException carries a server code and takes the same toast path as a failed
                // response; any other throwable is treated as a network failure.
                if (t instanceof ApiException) {
                    mView.pullListFailed(((ApiException) t).getCode(), t.getMessage());
                } else {
                    mView.loadDataError();
                    mView.showNetworkErrorView();
                }
            }
        };

        // mView is dereferenced here, so requestData has to run before destroy; the subscription
        // is tied to the view's destroy lifecycle.
        ApiExecutor.executeWithLifecycle(new GetStudentDetailsApi(pageNum, pageSize).build(), subscriber, mView.bindUntilDestroy());
    }
}
