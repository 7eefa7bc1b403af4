/*
 * Loads one preview's details for the signed-in user and moves the view through its loading,
 * detail and empty states. load() shows loading and sends the request. Whatever the outcome, it
 * hides loading before showing either the body or the empty state.
 */
package com.pingan.education.student.preclass.detail;

import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.student.preclass.data.remote.api.PreviewDetailApi;
import com.pingan.education.student.preclass.data.remote.entity.PreviewDetailResp;
import com.pingan.education.user.UserCenter;

public class PreviewDetailPresenter implements PreviewDetailContract.Presenter {
    private final PreviewDetailContract.View mView;

    public PreviewDetailPresenter(PreviewDetailContract.View view) {
        mView = view;
    }

    @Override
    public void init() {
    }

    @Override
    public void load(String previewId) {
        mView.showLoading();
        // The request carries the preview id and the current user's person id, and the view's
        // bindUntilDestroy() is passed with it. The presenter keeps no subscription of its own, so
        // destroy() has nothing to release.
        ApiExecutor.executeWithLifecycle(new PreviewDetailApi(previewId, UserCenter.getUserInfo().getPersonId()).build(),
                new ApiSubscriber<GenericResp<PreviewDetailResp>>() {
                    @Override
                    public void onNext(GenericResp<PreviewDetailResp> resp) {
                        mView.hideLoading();
                        // A success flag with a null body still counts as no data, so setDetail
                        // never receives null.
                        if (resp.isSuccess() && resp.getBody() != null) {
                            mView.setDetail(resp.getBody());
                        } else {
                            mView.showNoData();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        mView.hideLoading();
                        mView.showNoData();
                    }
                }, mView.bindUntilDestroy());
    }

    @Override
    public void destroy() {
    }
}
