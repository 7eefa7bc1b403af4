/*
 * Drives the review list. On init it logs in through DlmLoginApi, stores the returned session id
 * in ReviewActivity.COOKIE and only then loads page 1, because GetReviewList sends that id as a
 * cookie. Later pages and searches go through getData, which reads the current search key. A
 * failed login or an empty session id shows a message and closes ReviewActivity.
 */
package com.pingan.education.examination.reviewmain.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.examination.reviewmain.data.api.DlmLoginApi;
import com.pingan.education.examination.reviewmain.data.api.GetReviewList;
import com.pingan.education.examination.reviewmain.data.entity.DlmLoginBean;
import com.pingan.education.examination.reviewmain.data.entity.ExaminationReviewEntity;
import com.pingan.education.ui.mvp.BaseListView;
import com.pingan.education.ui.mvp.ListPresenter;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.List;

import org.reactivestreams.Publisher;

public class ReviewPresenter extends ListPresenter<ExaminationReviewEntity.EntityBean.ResultListBean> {

    private String searchKey;

    public ReviewPresenter(BaseListView listView) {
        super(listView);
    }

    @Override
    public void init() {
        // The key is reset before login so the first page is not requested with earlier search
        // text.
        searchKey = "";
        mListView.showLoading();
        requestLoginApi();
    }


    public void setSearchKey(String key) {
        searchKey = key;
    }

    @Override
    protected Flowable<List<ExaminationReviewEntity.EntityBean.ResultListBean>> getData(int pageNum, int pageSize) {

        // Each page is a new GetReviewList built with the search key as it stands at call time;
        // the response is unwrapped to its result list, so the list base class receives only the
        // rows.
        return
                new GetReviewList(searchKey, pageNum, pageSize)
                        .build()
                        .flatMap(new Function<ExaminationReviewEntity, Publisher<List<ExaminationReviewEntity.EntityBean.ResultListBean>>>() {
                            @Override
                            public Publisher<List<ExaminationReviewEntity.EntityBean.ResultListBean>> apply(ExaminationReviewEntity
                                    examinationReviewBeanGenericListResp) throws Exception {
                                return Flowable.just(examinationReviewBeanGenericListResp.getEntity().getResultList());
                            }
                        });
    }

    private void requestLoginApi() {
        ApiSubscriber<GenericResp<DlmLoginBean>> apiSubscriber = new ApiSubscriber<GenericResp<DlmLoginBean>>() {

            @Override
            public void onNext(GenericResp<DlmLoginBean> examinationMainBeanGenericListResp) {
                // Login counts as successful only when there is a body and the success flag is
                // set; the session id must then be non-empty before it is stored and page 1 is
                // requested with the view's page size.
                if (examinationMainBeanGenericListResp.getBody() != null &&
                        examinationMainBeanGenericListResp.isSuccess()) {

                    String sessionId = examinationMainBeanGenericListResp.getBody().getSessionId();
                    if (!TextUtils.isEmpty(sessionId)) {
                        ReviewActivity.COOKIE = examinationMainBeanGenericListResp.getBody().getSessionId();
                        getDataByPage(1,mListView.pageSize());
                    } else {
                        toastAndFinish("");
                    }
                } else {
                    // On this failure the response code, not a message text, is what gets shown.
                    toastAndFinish(examinationMainBeanGenericListResp.getCode());
                }
            }

            @Override
            public void onError(Throwable t) {
                toastAndFinish(t.toString());
            }

        };

        ApiExecutor.executeWithLifecycle(new DlmLoginApi().build(), apiSubscriber,
                mListView.bindUntilDestroy());
    }

    /**
     * A null message skips the toast, but the activity is closed in every case, so any login
     * failure leaves the screen.
     */
    private void toastAndFinish(String message) {
        if (message != null) {
            mListView.toastMessage(message, Toast.LENGTH_SHORT);
        }
        ActivityUtils.finishActivity(ReviewActivity.class);
    }
}
