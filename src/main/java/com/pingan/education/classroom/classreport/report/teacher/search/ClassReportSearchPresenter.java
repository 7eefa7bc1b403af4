/*
 * Fetches search results for ClassReportSearchActivity a page at a time, querying with the current
 * user's person id, the page, the page size and the stored keyword. Results go to the view's
 * refreshData when page is 1 and to appendData otherwise. The keyword starts empty and is replaced
 * only through setKey.
 */
package com.pingan.education.classroom.classreport.report.teacher.search;

import com.pingan.education.classroom.classreport.report.ClassReportBean;
import com.pingan.education.classroom.classreport.report.data.api.SearchTeacherClassReportList;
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

    ClassReportSearchPresenter(final ClassReportSearchContract.View<ClassReportBean> listView) {
        mListView = listView;
        key = "";
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public final void getDataByPage(int page, int pageSize) {
        // bindUntilDestroy ties the request to the view's lifecycle. hideEmptyAndFailed runs
        // before refreshData, so refreshData can still show the common view again for an empty
        // first page.
        ApiExecutor.executeWithLifecycle(getData(page, pageSize), new ApiSubscriber<List<ClassReportBean>>() {
            @Override
            public void onNext(List<ClassReportBean> data) {
                mListView.hideLoading();
                mListView.hideEmptyAndFailed();
                if (page == 1) {
                    mListView.refreshData(data);
                } else {
                    mListView.appendData(data);
                }
            }

            @Override
            public void onError(Throwable t) {
                // Only an ApiException produces a message through pullListFailed. Every error,
                // whatever its type, ends with the common view.
                mListView.hideLoading();
                if (t instanceof ApiException) {
                    mListView.pullListFailed(((ApiException) t).getCode(), t.getMessage());
                }
                mListView.showCommonView();
            }
        }, mListView.bindUntilDestroy());
    }

    /**
     * Unwraps each GenericListResp into its list, so the subscriber receives just the report beans
     * for the requested page.
     */
    protected Flowable<List<ClassReportBean>> getData(int page, int pageSize) {
        return new SearchTeacherClassReportList(String.valueOf(UserCenter.getUserInfo().getPersonId()), page, pageSize, key).build()
                .flatMap(new Function<GenericListResp<ClassReportBean>, Publisher<List<ClassReportBean>>>() {
                    @Override
                    public Publisher<List<ClassReportBean>> apply(GenericListResp<ClassReportBean> classReportBeanGenericListResp) throws Exception {
                        return Flowable.just(classReportBeanGenericListResp.getList());
                    }
                });
    }

    public void setKey(String key) {
        this.key = key;
    }
}
