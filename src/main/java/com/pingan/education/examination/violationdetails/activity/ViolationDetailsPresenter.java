/*
 * Fetches one page of violation details through GetViolationApi and routes the outcome to the
 * view. requestData builds a subscriber and then runs the request tied to the view's lifecycle. A
 * successful body goes to loadMoreDataSuccess or loadDataSuccess, chosen by isLoadMore. A failed
 * reply or an ApiException goes to pullListFailed, and any other error goes to loadDataError
 * together with the network error view.
 */
package com.pingan.education.examination.violationdetails.activity;

import android.text.TextUtils;

import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.exception.ApiException;
import com.pingan.education.examination.studentdetails.data.StudentBean;
import com.pingan.education.examination.violationdetails.api.GetViolationApi;

import java.util.ArrayList;
import java.util.List;

public class ViolationDetailsPresenter implements ViolationDetailsContract.Presenter {
    private static final String TAG = ViolationDetailsPresenter.class.getSimpleName();

    private ViolationDetailsContract.View mView;

    public ViolationDetailsPresenter(ViolationDetailsContract.View view) {
        this.mView = view;
    }


    @Override
    public void init() {
        if (mView != null) {
            //显示loading布局
            mView.showLoading();
        }
    }

    @Override
    public void destroy() {
        if (mView != null) {
            // Once cleared, both subscriber callbacks return early, so a late reply never touches
            // a finished activity.
            mView = null;
        }
    }

    @Override
    public void requestData(String examPlanId,String subjectId,String gradeId,String disciplinaryTypeId ,String classroomId,int pageNumber, int pageSize, Boolean isLoadMore) {
        ApiSubscriber<GenericResp<GetViolationApi.ViolationEntity>> subscriber = new ApiSubscriber<GenericResp<GetViolationApi.ViolationEntity>>() {

            @Override
            public void onNext(GenericResp<GetViolationApi.ViolationEntity> response) {
                if (mView == null){
                    return;
                }
                // Loading is hidden before any branch runs, so it also ends on failure replies.
                mView.hideLoading();
                if (response.getBody() != null && response.isSuccess()) {
                    if (!TextUtils.isEmpty(response.getBody().toString())) {
                        if(TextUtils.isEmpty(response.getBody().toString())){
                            return;
                        }
                        // This flag alone decides whether the page is appended or replaces the
                        // current list.
                        if (isLoadMore) {
                            mView.loadMoreDataSuccess(response.getBody());
                        } else {
                            mView.loadDataSuccess(response.getBody());
                        }
                    }
                } else {
                    mView.pullListFailed(response.getCode(),response.getMessage());
                }
            }

            @Override
            public void onError(Throwable t) {

                if (mView == null){
                    return;
                }
                mView.hideLoading();
                if(t instanceof ApiException){
                    // Server-side errors carry a code and are shown as a message. Every other
                    // throwable is treated as a network problem.
                    mView.pullListFailed(((ApiException)t).getCode(),t.getMessage());
                }else{
                    mView.loadDataError();
                    mView.showNetworkErrorView();
                }

            }
        };

        // mView is used here without a null check, so requestData must not be called after
        // destroy.
        ApiExecutor.executeWithLifecycle(new GetViolationApi(examPlanId, subjectId, gradeId, disciplinaryTypeId, classroomId, pageNumber, pageSize).build(), subscriber, mView.bindUntilDestroy());
    }
}
