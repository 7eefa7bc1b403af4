/*
 * Loads the comment list for a type and pushes successful response bodies to the view; init and
 * destroy do nothing.
 */
package com.pingan.education.homework.teacher.comment.fragment;

import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.homework.teacher.comment.data.api.HomeWorkCommentListApi;

public class CommonCommentPresenter implements CommonCommentContract.Presenter {

    private static final String TAG = CommonCommentPresenter.class.getSimpleName();
    private final CommonCommentContract.View mView;

    public CommonCommentPresenter(CommonCommentContract.View view) {
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    /**
     * Each call starts a new request; the view's bindUntilDestroy is passed as the lifecycle to
     * executeWithLifecycle.
     */
    @Override
    public void loaddata(int type) {
        ApiExecutor.executeWithLifecycle(new HomeWorkCommentListApi(type).build(), new ApiSubscriber<GenericResp<HomeWorkCommentListApi.Entity>>() {
            @Override
            public void onNext(GenericResp<HomeWorkCommentListApi.Entity> entityGenericResp) {
                // Responses that are not successful reach no view method, so the list keeps its
                // current rows.
                if (entityGenericResp.isSuccess()) {
                    mView.updateView(entityGenericResp.getBody());
                }
            }

            // On failure the view gets no call and shows what it had before.
            @Override
            public void onError(Throwable t) {

            }
        }, mView.bindUntilDestroy());
    }
}
