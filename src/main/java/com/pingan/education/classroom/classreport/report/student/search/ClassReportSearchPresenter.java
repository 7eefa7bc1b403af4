/*
 * Loads one page of the signed-in student's class reports, filtered by a keyword, and passes the
 * result to the view. getDataByPage sends the request with the key stored by setKey and unwraps
 * the list from the response. Page 1 goes to refreshData and any other page to appendData. On
 * error the loading indicator is hidden and showCommonView is called, with ApiException details
 * also passed to pullListFailed. The subscription is tied to the view's destroy lifecycle through
 * bindUntilDestroy.
 */
package com.pingan.education.classroom.classreport.report.student.search;

import com.pingan.education.classroom.classreport.report.ClassReportBean;
import com.pingan.education.classroom.classreport.report.data.api.SearchStudentClassReportList;
import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericListResp;
import com.pingan.education.core.http.core.exception.ApiException;
import com.pingan.education.ui.mvp.BaseListPresenter;
import com.pingan.education.user.UserCenter;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.List;

import org.reactivestreams.Publisher;

public class ClassReportSearchPresenter implements BaseListPresenter, ClassReportSearchContract.Presenter {
    private static final String TAG = ClassReportSearchPresenter.class.getSimpleName();

    private ClassReportSearchContract.View<ClassReportBean> mListView;
    private String key;

    ClassReportSearchPresenter(ClassReportSearchContract.View<ClassReportBean> listView) {
        mListView = listView;
        // Starts empty, so a refresh before any search sends an empty key.
        key = "";
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public final void getDataByPage(final int page, int pageSize) {
        ApiExecutor.executeWithLifecycle(
                getData(page, pageSize),
                new ApiSubscriber<List<ClassReportBean>>() {

                    @Override
                    public void onNext(List<ClassReportBean> data) {
                        mListView.hideLoading();
                        mListView.hideEmptyAndFailed();
                        // The page number decides between replacing and appending the rows, so the
                        // caller must pass 1 for a fresh search or refresh.
                        if (page == 1) {
                            mListView.refreshData(data);
                        } else {
                            mListView.appendData(data);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        mListView.hideLoading();
                        // Only ApiException errors show a message. Any other error still ends in
                        // showCommonView.
                        if (t instanceof ApiException) {
                            mListView.pullListFailed(((ApiException) t).getCode(), t.getMessage());
                        }
                        mListView.showCommonView();
                    }
                },
                mListView.bindUntilDestroy()
        );
    }

    protected Flowable<List<ClassReportBean>> getData(final int page, int pageSize) {
        // The person id is sent as a string together with page, size and the current key. flatMap
        // emits only the list taken from the generic response.
        return new SearchStudentClassReportList(String.valueOf(UserCenter.getUserInfo().getPersonId()), page, pageSize, key).build()
                .flatMap(new Function<GenericListResp<ClassReportBean>, Publisher<List<ClassReportBean>>>() {
                    @Override
                    public Publisher<List<ClassReportBean>> apply(GenericListResp<ClassReportBean> classReportBeanGenericListResp) throws Exception {
                        return Flowable.just(classReportBeanGenericListResp.getList());
                    }
                });
    }

    /**
     * Read only when getData builds the next request, so it has no effect on a request already
     * sent.
     */
    public void setKey(String key) {
        this.key = key;
    }
}
