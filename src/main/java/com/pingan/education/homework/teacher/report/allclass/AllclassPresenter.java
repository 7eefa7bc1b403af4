/*
 * Fetches the layer list for a class and homework and passes it to the view. A non-success
 * response or an error shows the view's network-error state and a short toast with the server or
 * exception message. The request is tied to the view's lifecycle through bindUntilDestroy.
 */
package com.pingan.education.homework.teacher.report.allclass;

import android.widget.Toast;

import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.homework.teacher.report.data.api.THLayeredListApi;

public class AllclassPresenter implements AllclassContract.Presenter {
    private static final String TAG = AllclassPresenter.class.getSimpleName();
    private final AllclassContract.View mView;

    public AllclassPresenter(AllclassContract.View view) {
        this.mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getLayeredList(String classId, String homeworkId) {
        THLayeredListApi api = new THLayeredListApi(classId, homeworkId);
        ApiExecutor.executeWithLifecycle(
        api.build(),
        new ApiSubscriber<GenericResp<THLayeredListApi.Entity>>() {
            @Override
            public void onNext(GenericResp<THLayeredListApi.Entity> resp) {
                // The body's list is passed on unchanged. The view then edits the names and may
                // append an all-class entry to this same list.
                if (resp.isSuccess()) {
                    //设置分层数据
                    mView.setLayeredList(resp.getBody().getList());
                } else {
                    // A non-success response is handled like a network failure, so the view's
                    // retry button re-runs the fetch through getData.
                    mView.showNetworkErrorView();
                    mView.toastMessage(resp.getMessage(), Toast.LENGTH_SHORT);

                }
            }

            @Override
            public void onError(Throwable t) {
                mView.showNetworkErrorView();
                mView.toastMessage(t.getMessage(), Toast.LENGTH_SHORT);
            }
        }, mView.bindUntilDestroy());
    }
}
