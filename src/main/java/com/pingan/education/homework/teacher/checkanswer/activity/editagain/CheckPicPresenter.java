/*
 * Loads the check data for one student's exercise and reports the outcome to the view. getPicInfo
 * builds a CheckPicApi request and runs it with the view's lifecycle binding. Each response or
 * error first hides loading and then either delivers the entity or shows a toast and the empty
 * state. init and destroy do nothing.
 */
package com.pingan.education.homework.teacher.checkanswer.activity.editagain;

import android.widget.Toast;

import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.homework.teacher.data.api.CheckPicApi;

public class CheckPicPresenter implements CheckPicContract.Presenter {

    private static final String TAG = CheckPicPresenter.class.getSimpleName();
    private final CheckPicContract.View mView;

    public CheckPicPresenter(CheckPicContract.View view) {
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getPicInfo(String classId, String homeWorkId, String studentId,String exerciseId) {
        CheckPicApi api = new CheckPicApi(classId, homeWorkId, studentId,exerciseId);
        // bindUntilDestroy ties the request to the view's destroy event, so that the callbacks are
        // meant not to reach a view that is gone.
        ApiExecutor.executeWithLifecycle(api.build(),
                new ApiSubscriber<GenericResp<CheckPicApi.Entity>>() {
                    @Override
                    public void onNext(GenericResp<CheckPicApi.Entity> entityGenericResp) {
                        mView.hideLoading();
                        // A response needs both the success flag and a non-null body. A success
                        // with a null body still takes the else branch, which toasts the server
                        // message and shows the empty state.
                        if(entityGenericResp.isSuccess()&&entityGenericResp.getBody()!=null){
                            mView.hideEmptyAndFailed();
                            mView.getAllPicInfo(entityGenericResp.getBody());
                        }else{
                            mView.toastMessage(entityGenericResp.getMessage(), Toast.LENGTH_SHORT);
                            mView.showEmpty();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The throwable's message can be null, in which case the toast gets no
                        // text.
                        mView.hideLoading();
                        mView.showEmpty();
                        mView.toastMessage(t.getMessage(),Toast.LENGTH_SHORT);
                    }
                }, mView.bindUntilDestroy());

    }
}
