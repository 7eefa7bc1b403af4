/*
 * Drives a paper-scoring screen. It fetches a paper's detail, keeps the last shown entity in
 * mPaperDetailEntity, and sends that same entity back for score submission, marking
 * (confirmQuestionPaper) or scan. Before each send it stamps the entity with the extract flag and
 * the from value. On success it either loads the returned paper into the view, when extract is on,
 * or shows a toast for that action. resetView must have stored an entity before submitScores,
 * confirmQuestionPaper or scan do anything, since all three return silently while it is null.
 */
package com.pingan.education.examination.base.fragment;

import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.exception.UnhandledApiException;
import com.pingan.education.examination.R;
import com.pingan.education.examination.base.activity.BasePaperScoreContract;
import com.pingan.education.examination.base.data.entity.PaperDetailEntity;
import com.pingan.education.examination.reviewpaper.data.api.PaperDetailApi;
import com.pingan.education.examination.reviewpaper.data.api.PaperMarkApi;
import com.pingan.education.examination.reviewpaper.data.api.PaperScanApi;
import com.pingan.education.examination.reviewpaper.data.api.SubmitScoreApi;

public class BasePaperScorePresenter implements BasePaperScoreContract.Presenter {
    private final BasePaperScoreContract.View mView;

    protected String mExamId;
    private PaperDetailEntity mPaperDetailEntity;
    private String mSubjectId;
    private String mAreaId;
    private Boolean mExtract;
    private int mFrom;
    /**
     * Error code that makes the three send actions toast the message and refetch the detail
     * instead of only showing the message; it is compared as a string with equals.
     */
    private static final String CODE_REQUEST_AGAIN = "700000912";

    /**
     * Subject and area ids start as empty strings so the equals checks in resetView have a
     * non-null receiver on the first load. Extract starts on, so by default each successful send
     * moves on to the returned paper. The from value is reused as the entity state and as the
     * state of any refetch.
     */
    BasePaperScorePresenter(BasePaperScoreContract.View view, String examId, int from) {
        mView = view;
        mExamId = examId;
        mSubjectId = "";
        mAreaId = "";
        mExtract = true;
        mFrom = from;
    }

    @Override
    public void init() {}

    @Override
    public void destroy() {}

    @Override
    public void setExamId(String examId) {
        mExamId = examId;
    }

    @Override
    public void setSubjectId(String subjectId) {
        mSubjectId = subjectId;
    }

    @Override
    public void setExtract(Boolean isAutoSubmit) {
       // Must not be null: the success callbacks unbox it in an if test, and it is only applied to
       // the entity at the next send.
       mExtract = isAutoSubmit;
    }

    @Override
    public void requestQuestionDetail(String subjectId, String areaId, String studentId, int state, boolean autoExtractNextArea) {
        // Errors show their message and non-success responses are ignored here; only a successful
        // body changes the view.
        if (mView != null) {
            ApiSubscriber<GenericResp<PaperDetailEntity>> subscriber = new ApiSubscriber<GenericResp<PaperDetailEntity>>() {
                @Override
                public void onError(Throwable t) {
                    mView.toastMessage(t.getMessage(), Toast.LENGTH_SHORT);
                }

                @Override
                public void onNext(GenericResp<PaperDetailEntity> paperDetailEntityGenericResp) {
                    if (paperDetailEntityGenericResp.isSuccess()) {
                        mView.hideEmptyAndFailed();
                        resetView(paperDetailEntityGenericResp.getBody());
                        mView.setNewestEntity(paperDetailEntityGenericResp.getBody());
                        // resetView ignores a null body, so the empty checks below also cover a
                        // null body. With area id "0" an empty result goes to showEmpty; any other
                        // area id goes to showCommonView.
                        if ("0".equals(areaId)) {
                            showSubjectEmpty(paperDetailEntityGenericResp.getBody());
                        } else {
                            showQuestionAreaEmpty(paperDetailEntityGenericResp.getBody());
                        }
                    }
                }
            };
            // The detail request is bound to the view's bindUntilDestroy transformer, as are the
            // three send requests below.
            ApiExecutor.executeWithLifecycle(new PaperDetailApi(mExamId, subjectId, areaId, studentId, state,
                    autoExtractNextArea).build(), subscriber, mView.bindUntilDestroy());
        }
    }

    @Override
    public void submitScores() {
        if (mView != null && mPaperDetailEntity != null) {
            // The stored entity itself is changed and sent as the request payload, so these fields
            // stay set on it after the call.
            mPaperDetailEntity.setExtract(mExtract);
            mPaperDetailEntity.setState(mFrom);
            ApiSubscriber<GenericResp<PaperDetailEntity>> subscriber = new ApiSubscriber<GenericResp<PaperDetailEntity>>() {
                @Override
                public void onError(Throwable t) {
                    // Only an UnhandledApiException carries a code; any other throwable goes to
                    // the plain message toast.
                    if (t instanceof UnhandledApiException && isRequestAgainCode(((UnhandledApiException) t).getCode())){
                        toastAndRequestAgain(t.getMessage());
                    }else {
                        mView.toastMessage(t.getMessage(), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onNext(GenericResp<PaperDetailEntity> genericResp) {
                    if (genericResp.isSuccess()) {
                        // With extract on, the response body is treated as the next paper to show;
                        // with it off, the current paper stays and only a toast appears.
                        if (mExtract){
                            requestSuccess(genericResp);
                        }else {
                            mView.toastAfterChangeSuccess();
                        }
                    } else {
                        // A non-success response shows its code rather than a message.
                        ToastUtils.showShort(genericResp.getCode());
                    }
                }
            };
            ApiExecutor.executeWithLifecycle(new SubmitScoreApi(mPaperDetailEntity).build(), subscriber,
                    mView.bindUntilDestroy());
        }
    }

    @Override
    public void confirmQuestionPaper(int position) {
        if (mView != null && mPaperDetailEntity != null) {
            mPaperDetailEntity.setExtract(mExtract);
            mPaperDetailEntity.setState(mFrom);
            // The position is zero-based while the type sent is one-based: position 0 sends type
            // 1, and position 2 sends type 3.
            mPaperDetailEntity.setType(position+1);
            ApiSubscriber<GenericResp<PaperDetailEntity>> subscriber = new ApiSubscriber<GenericResp<PaperDetailEntity>>() {
                @Override
                public void onError(Throwable t) {
                    // Errors other than the request-again code just show their message.
                    if (t instanceof UnhandledApiException && isRequestAgainCode(((UnhandledApiException) t).getCode())){
                        toastAndRequestAgain(t.getMessage());
                    } else {
                        mView.toastMessage(t.getMessage(), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onNext(GenericResp<PaperDetailEntity> genericResp) {
                    if (genericResp.isSuccess()) {
                        // The status is set on the local entity before the view redraws its
                        // buttons, so updateQuestionBtnView sees "0" after a successful mark.
                        mPaperDetailEntity.setStatus("0");
                        mView.updateQuestionBtnView();
                        if (mExtract){
                            requestSuccess(genericResp);}
                        else {
                            mView.toastAfterQuestion();
                        }
                    } else {
                        ToastUtils.showShort(genericResp.getCode());
                    }
                }
            };
            ApiExecutor.executeWithLifecycle(new PaperMarkApi(mPaperDetailEntity).build(), subscriber,
                    mView.bindUntilDestroy());
        }
    }

    @Override
    public void scan() {
        if (mView != null && mPaperDetailEntity != null) {
            mPaperDetailEntity.setExtract(mExtract);
            mPaperDetailEntity.setState(mFrom);
            ApiSubscriber<GenericResp<PaperDetailEntity>> subscriber = new ApiSubscriber<GenericResp<PaperDetailEntity>>() {
                @Override
                public void onError(Throwable t) {
                    if (t instanceof UnhandledApiException && isRequestAgainCode(((UnhandledApiException) t).getCode())){
                        toastAndRequestAgain(t.getMessage());
                    } else {
                        // Unlike the other two send actions, scan shows a fixed network-error
                        // string here instead of the throwable's message.
                        ToastUtils.showShort(R.string.network_error_of_server);
                    }
                }

                @Override
                public void onNext(GenericResp<PaperDetailEntity> genericResp) {
                    if (genericResp.isSuccess()) {
                        // Set before the button redraw, so the view sees status "2" after a
                        // successful scan.
                        mPaperDetailEntity.setStatus("2");
                        mView.updateQuestionBtnView();
                        if (mExtract){
                            requestSuccess(genericResp);
                        }else {
                            mView.toastAfterScan();
                        }
                    } else {
                        ToastUtils.showShort(genericResp.getCode());
                    }
                }
            };
            ApiExecutor.executeWithLifecycle(new PaperScanApi(mPaperDetailEntity).build(), subscriber,
                    mView.bindUntilDestroy());
        }
    }

    private void requestSuccess(GenericResp<PaperDetailEntity> genericResp) {
        // A body with at least one question item counts as a new paper: the view saves the current
        // entity, then the new one is set, added as fragments and shown. A null body or an empty
        // item list leads to the empty view instead.
        if (null != genericResp.getBody() && genericResp.getBody().getQuestionItems().size()!=0) {
            mView.saveEntity();
            mView.setNewestEntity(genericResp.getBody());
            mView.addFragments(genericResp.getBody());
            resetView(genericResp.getBody());
        } else {
            mView.showEmpty();
            mView.setTitleBar(genericResp.getBody());
            showSubjectEmpty(genericResp.getBody());
        }
    }

    @Override
    public void resetView(PaperDetailEntity paperDetailEntity) {
        if (paperDetailEntity != null && mView != null) {
            // From here on this entity is the one that later sends stamp and submit.
            mPaperDetailEntity = paperDetailEntity;
            mView.setCurrentEntity(mPaperDetailEntity);
            mView.setScoreContent(paperDetailEntity.getQuestionItems());
            mView.setAnswerContent(paperDetailEntity.getImgItems());
            // Keeps mSubjectId and mAreaId equal to the ids of the entity last shown; a refetch
            // takes the entity's own ids, not these fields.
            if (!mSubjectId.equals(paperDetailEntity.getSubjectId())
                    || !mAreaId.equals(paperDetailEntity.getAreaId())) {
                mSubjectId = paperDetailEntity.getSubjectId();
                mAreaId = paperDetailEntity.getAreaId();
            }
            mView.setTitleBar(paperDetailEntity);
        }
    }



    private void showSubjectEmpty(PaperDetailEntity paperDetailEntity) {
        if (null==paperDetailEntity||paperDetailEntity.getQuestionItems().size() == 0) {
            mView.showEmpty();
        }
    }
    /**
     * Same empty test as showSubjectEmpty, but it shows the common view rather than the empty
     * view.
     */
    private void showQuestionAreaEmpty(PaperDetailEntity paperDetailEntity) {
        if (null==paperDetailEntity||paperDetailEntity.getQuestionItems().size() == 0) {
            mView.showCommonView();
        }
    }

    private Boolean isRequestAgainCode(String code) {
        return CODE_REQUEST_AGAIN.equals(code);
    }

    private void toastAndRequestAgain(String msg) {
        ToastUtils.showShort(msg);
        // Refetches with the current entity's subject and area, an empty student id, the from
        // value as state, and automatic move to the next area. The entity is non-null here because
        // each caller checked it before sending.
        requestQuestionDetail(mPaperDetailEntity.getSubjectId(), mPaperDetailEntity.getAreaId(), "", mFrom, true);
    }
}
