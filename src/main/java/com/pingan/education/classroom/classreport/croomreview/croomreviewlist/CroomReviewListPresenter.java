/*
 * Loads a paged list of classroom review entries for the current user and hands each page to the
 * view. initData, run through init, must come before loadData, because it caches the identity,
 * person id and class id that loadData sends with each request. Every response goes to the view.
 * Failures and empty pages report an error, page 1 replaces the shown list, and later pages are
 * appended to it.
 */
package com.pingan.education.classroom.classreport.croomreview.croomreviewlist;

import com.pingan.education.classroom.classreport.croomreview.data.CroomReviewBean;
import com.pingan.education.classroom.classreport.croomreview.data.api.GetCroomReivewList;
import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.api.PageBody;
import com.pingan.education.core.http.core.exception.ApiException;
import com.pingan.education.core.log.ELog;
import com.pingan.education.user.UserCenter;

import java.util.ArrayList;
import java.util.List;

public class CroomReviewListPresenter implements CroomReviewListContract.Presenter {

    private final CroomReviewListContract.View mView;
    private List<CroomReviewBean> mCroomReviewBeans;
    private int identity;
    private String userid;
    private String classid;
    /**
     * Becomes true only after page 1 loads successfully. From then on, request errors are no
     * longer shown to the user.
     */
    private Boolean hasData = false;

    CroomReviewListPresenter(CroomReviewListContract.View view) {
        mView = view;
    }

    @Override
    public void init() {
        initData();
    }

    public void initData() {
        mCroomReviewBeans = new ArrayList<>();
        // If a lookup throws, the fields set before it keep their values and the rest stay at
        // their defaults, 0 or null.
        try {
            identity = UserCenter.getUserInfo().getIdentity();
            userid = UserCenter.getUserInfo().getPersonId();
            classid = UserCenter.getClassInfo().getClassId();
        } catch (NullPointerException npe) {
            ELog.e("CroomReviewListActivity", npe);
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public List<CroomReviewBean> getCroomReviewList() {
        // Returns the list created in initData. Loaded pages reach the view through refreshData
        // and appendData, not through this list.
        return mCroomReviewBeans;
    }


    @Override
    public void loadData(final int pageNum, final int pageSize) {
        ApiSubscriber<GenericResp<PageBody<CroomReviewBean>>> subscriber = new ApiSubscriber<GenericResp<PageBody<CroomReviewBean>>>() {
            @Override
            public void onNext(GenericResp<PageBody<CroomReviewBean>> resp) {
                if (!resp.isSuccess()) {
                    mView.pullListFailed(resp.getCode(), resp.getMessage());
                    return;
                }
                // A successful response with no body or with an empty list is treated like a
                // failure, so asking for a page past the end reports an error through
                // pullListFailed.
                if (resp.getBody() == null || resp.getBody().list == null || resp.getBody().list.isEmpty()) {
                    mView.pullListFailed(resp.getCode(), resp.getMessage());
                    return;
                }
                mView.hideEmptyAndFailed();
                if (pageNum == 1) {
                    mView.refreshData(resp.getBody().list);
                    hasData = true;
                    return;
                }
                mView.appendData(resp.getBody().list);
            }

            @Override
            public void onError(Throwable t) {
                // Once a first page is on screen, errors are silent. Before that, an ApiException
                // gives an empty-text failure and any other error shows the network error view.
                if (!hasData) {
                    if (t instanceof ApiException) {
                        mView.pullListFailed("", "");
                    } else {
                        mView.showNetworkErrorView();
                    }
                }
            }
        };
        // Identity 0 sends "0" as the class id, and identity 1 sends the cached class id. Any
        // other identity sends no request, so no callback fires. The request is tied to the view's
        // lifecycle through bindUntilDestroy.
        if (identity == 0) {
            ApiExecutor.executeWithLifecycle(new GetCroomReivewList(identity, "0", userid, pageNum
                    , pageSize).build(), subscriber, mView.bindUntilDestroy());
        } else if (identity == 1) {
            ApiExecutor.executeWithLifecycle(new GetCroomReivewList(identity, classid, userid, pageNum
                    , pageSize).build(), subscriber, mView.bindUntilDestroy());
        }
    }


}
