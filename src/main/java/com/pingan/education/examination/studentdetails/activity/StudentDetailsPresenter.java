package com.pingan.education.examination.studentdetails.activity;

import android.text.TextUtils;

import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericListResp;
import com.pingan.education.core.http.core.exception.ApiException;
import com.pingan.education.examination.studentdetails.data.ClassBean;
import com.pingan.education.examination.studentdetails.data.StudentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads class lists and hands them to the view. All view calls stop once destroy has cleared
 * mView.
 */
public class StudentDetailsPresenter implements StudentDetailsContract.Presenter {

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
        // Clearing the view makes the subscriber callbacks return early after the screen is gone.
        if (mView != null) {
            mView = null;
        }
    }

    @Override
    public void requestData(int pageNum, int pageSize, Boolean isLoadMore) {
        // A response counts as success only when it has a body and isSuccess is true. ApiException
        // errors go to pullListFailed with their code. Any other error shows the network error
        // view.
        ApiSubscriber<GenericListResp<ClassBean>> subscriber = new ApiSubscriber<GenericListResp<ClassBean>>() {
            @Override
            public void onNext(GenericListResp<ClassBean> response) {
                if (mView == null) return;
                mView.hideLoading();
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
                if (t instanceof ApiException) {
                    mView.pullListFailed(((ApiException) t).getCode(), t.getMessage());
                } else {
                    mView.loadDataError();
                    mView.showNetworkErrorView();
                }
            }
        };

        mView.hideLoading();

        // Every call builds the same 20 classes, whatever pageNum is. Since 20 is not below
        // PAGE_SIZE, the view keeps load more enabled.
        List<ClassBean> classList = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            List<StudentBean> studentList = new ArrayList<>();
            for (int j = 0; j < 20; j++) {
                StudentBean studentBean = new StudentBean("subId" + j, "subName:" + j, "stuNum" + j, "CanNum", false, j);
                studentList.add(studentBean);
                if (i <= 5 || i >= 8) {
                    studentList.add(studentBean);
                }
            }
            ClassBean classBean = new ClassBean("K" + i, "三年级班 G" + i, studentList);
            classList.add(classBean);
        }
        // The result is delivered on the calling thread, before requestData returns.
        if (isLoadMore) {
            mView.loadMoreDataSuccess(classList);
        } else {
            mView.loadDataSuccess(classList);
        }
    }
}
