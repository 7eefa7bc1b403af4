/*
 * Loads the violation history list and hands it to the view. Each getDataList call builds a new
 * request and a new subscriber, bound to the view's bindUntilDestroy lifecycle. The loading view
 * is hidden on every outcome: a successful reply, an unsuccessful reply or an error.
 */
package com.pingan.education.examination.violationhistory.activity;

import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.exception.ApiException;
import com.pingan.education.examination.violationhistory.data.api.GetViolationHistoryList;
import com.pingan.education.examination.violationhistory.data.entity.ViolationHistoryEntity;

import java.util.ArrayList;
import java.util.List;

public class ViolationHistoryPresenter implements ViolationHistoryContract.Presenter {

    private final static String TAG = ViolationHistoryPresenter.class.getSimpleName();
    private final ViolationHistoryContract.View mView;

    private boolean hasData = false;

    public ViolationHistoryPresenter(ViolationHistoryContract.View view) {
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getDataList() {
        getData();
    }

    public void getData() {
        ApiSubscriber<GenericResp<GetViolationHistoryList.Entity>> apiSubscriber = new ApiSubscriber<GenericResp<GetViolationHistoryList.Entity>>() {
            @Override
            public void onNext(GenericResp<GetViolationHistoryList.Entity> violationHistoryListEntity) {

                // An unsuccessful reply hides the loading view but leaves the list unchanged, so
                // the rows already shown stay.
                if (!violationHistoryListEntity.isSuccess()) {
                    mView.hideLoading();
                } else {
                    // Entity.getList returns the field unchanged, so a body without a list passes
                    // null on to the view.
                    mView.refreshData(violationHistoryListEntity.getBody().getList());
                    mView.hideLoading();
                }
            }

            @Override
            public void onError(Throwable t) {
                // Hiding comes first so the loading view clears for every kind of error; no
                // message is shown.
                mView.hideLoading();
                if (!(t instanceof ApiException)) {
                    //do nothing
                }
            }
        };
        // Creates a fresh GetViolationHistoryList with no parameters of its own on each load.
        ApiExecutor.executeWithLifecycle(new GetViolationHistoryList().build(), apiSubscriber, mView.bindUntilDestroy());
    }

}
