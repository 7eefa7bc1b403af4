/*
 * Carries out the marking screen's requests. Each network method builds an API object, runs it
 * through ApiExecutor and reports a successful response through a View callback or a failed one as
 * a short toast. Every request except saveAndNext also passes the view's bindUntilDestroy() to the
 * executor. checkCurrentSubject and checkReport send no request; they only post events. The only
 * state is the view reference given to the constructor.
 */
package com.pingan.education.homework.teacher.checkanswer.activity;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.pingan.education.core.AppEventManager;
import com.pingan.education.core.event.CheckSubjectEvent;
import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.homework.student.data.event.CheckReportEvent;
import com.pingan.education.homework.student.data.event.EventManager;
import com.pingan.education.homework.teacher.data.api.CheckPicApi;
import com.pingan.education.homework.teacher.data.api.DrawingPinAddTextApi;
import com.pingan.education.homework.teacher.data.api.DrawingPinDeleteApi;
import com.pingan.education.homework.teacher.data.api.DrawingPinRecordUpdateApi;
import com.pingan.education.homework.teacher.data.api.DrawingPinTextUpdateApi;
import com.pingan.education.homework.teacher.data.api.DrawingPinVoiceUploadApi;
import com.pingan.education.homework.teacher.data.api.GraffitiUploadApi;
import com.pingan.education.homework.teacher.data.api.HomeworkJudgeApi;
import com.pingan.education.homework.teacher.data.bean.UpLoadFailBean;
import com.pingan.education.teacher.graffiti.DragView;
import com.pingan.education.ui.mvp.api.CustomApiSubscriber;

public class GraffitiPresenter implements GraffitiContract.Presenter {

    /**
     * This is set only in the constructor, and every subscriber below calls methods on it.
     */
    private GraffitiContract.View mView;

    public static final int TUDING_ADD = 1;//新增钉钉
    public static final int TUDING_UPDATE = 2;//编辑钉钉
    public static final int TUDING_DELETE = 3;//删除钉钉

    public GraffitiPresenter(GraffitiContract.View view) {
        mView = view;
    }

    /**
     * There is no setup or teardown here. Instead, each request passes mView.bindUntilDestroy() to
     * the executor.
     */
    @Override
    public void init() {
    }

    @Override
    public void destroy() {

    }

    /**
     * On success the view gets back the judgment value that was sent, not anything read from the
     * response body. On failure or error only a toast is shown.
     */
    @Override
    public void judgeRightWrong(double rightWrongJudgment, String homeworkDetailId, int correctingMode, String classId, String homeworkDetailViewerRequestVo) {
        HomeworkJudgeApi homeworkJudgeApi = new HomeworkJudgeApi(rightWrongJudgment, homeworkDetailId, correctingMode, classId, homeworkDetailViewerRequestVo);
        ApiExecutor.executeWithLifecycle(homeworkJudgeApi.build(),
                new ApiSubscriber<GenericResp<HomeworkJudgeApi.Entity>>() {
                    @Override
                    public void onNext(GenericResp<HomeworkJudgeApi.Entity> resp) {
                        if (resp.isSuccess()) {
                            mView.getJudgeData(rightWrongJudgment);
                        } else {
                            mView.toastMessage(resp.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        mView.toastMessage(t.getMessage(), Toast.LENGTH_SHORT);
                    }

                }, mView.bindUntilDestroy());
    }

    /**
     * Both the failure response and the error path switch the view to its empty state before
     * showing the message.
     */
    @Override
    public void getPicInfo(String classId, String homeworkId, String studentId, String questionId, boolean isCurrent) {
        CheckPicApi picApi = new CheckPicApi(classId, homeworkId, studentId, questionId);
        ApiExecutor.executeWithLifecycle(picApi.build(),
                new ApiSubscriber<GenericResp<CheckPicApi.Entity>>() {
                    @Override
                    public void onNext(GenericResp<CheckPicApi.Entity> resp) {
                        if (resp.isSuccess()) {
                            mView.getPicInfo(resp.getBody());
                        } else {
                            mView.showEmpty();
                            mView.toastMessage(resp.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        mView.showEmpty();
                        mView.toastMessage(t.getMessage(), Toast.LENGTH_SHORT);
                    }

                }, mView.bindUntilDestroy());
    }

    /**
     * CustomApiSubscriber gets the view, and onError runs its base handling before the toast.
     * dragView is captured so addRecordTudingSuccess updates the pin that started the upload.
     */
    @Override
    public void uploadPinVoice(@NonNull String filePath, int questionDetailId, int voiceTime, String currentSubject, double x, double y,DragView dragView,String voiceContent) {
        ApiSubscriber<GenericResp<DrawingPinVoiceUploadApi.DrawingPinVoiceUploadEntity>> subscriber = new CustomApiSubscriber<GenericResp<DrawingPinVoiceUploadApi.DrawingPinVoiceUploadEntity>>(mView) {
            @Override
            public void onNext(GenericResp<DrawingPinVoiceUploadApi.DrawingPinVoiceUploadEntity> resp) {
                if (resp.isSuccess()) {
                    mView.addRecordTudingSuccess(resp.getBody(),dragView);
                } else {
                    mView.toastMessage(resp.getMessage(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                mView.toastMessage(t.getMessage(), Toast.LENGTH_SHORT);
            }
        };
        // The arguments go to the request in this method's order, with voiceContent last.
        ApiExecutor.executeWithLifecycle(new DrawingPinVoiceUploadApi(filePath, questionDetailId, voiceTime, currentSubject, x, y,voiceContent).build(),
                subscriber, mView.bindUntilDestroy());
    }

    /**
     * This follows the same pattern as the voice upload. The captured dragView reaches
     * addTextTudingSuccess together with the server's entity.
     */
    @Override
    public void addDrawingPinText(String content, double x, double y, String questionDetailId, int type,DragView dragView) {
        ApiSubscriber<GenericResp<DrawingPinAddTextApi.Entity>> subscriber = new CustomApiSubscriber<GenericResp<DrawingPinAddTextApi.Entity>>(mView) {
            @Override
            public void onNext(GenericResp<DrawingPinAddTextApi.Entity> resp) {
                if (resp.isSuccess()) {
                    mView.addTextTudingSuccess(resp.getBody(),dragView);
                } else {
                    mView.toastMessage(resp.getMessage(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                mView.toastMessage(t.getMessage(), Toast.LENGTH_SHORT);
            }
        };
        ApiExecutor.executeWithLifecycle(new DrawingPinAddTextApi(content, x, y, questionDetailId, type).build(),
                subscriber, mView.bindUntilDestroy());
    }

    /**
     * The success callback has no argument, so the view must itself track which pin it asked to
     * delete.
     */
    @Override
    public void deleteDrawingPin(String id, int type, String questionDetailId) {
        ApiSubscriber<GenericResp<DrawingPinDeleteApi.Entity>> subscriber = new CustomApiSubscriber<GenericResp<DrawingPinDeleteApi.Entity>>(mView) {
            @Override
            public void onNext(GenericResp<DrawingPinDeleteApi.Entity> resp) {
                if (resp.isSuccess()) {
                    mView.deleteTuDingSuccess();
                } else {
                    mView.toastMessage(resp.getMessage(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                mView.toastMessage(t.getMessage(), Toast.LENGTH_SHORT);
            }
        };
        DrawingPinDeleteApi drawingPinDelete=new DrawingPinDeleteApi(id, type, questionDetailId);
        ApiExecutor.executeWithLifecycle(drawingPinDelete.build(),
                subscriber, mView.bindUntilDestroy());
    }

    /**
     * Only failures reach the view. A successful update produces no callback.
     */
    @Override
    public void updateTextDrawingPin(String id, String content, double x, double y, String questionDetailId, int type) {
        ApiSubscriber<GenericResp<DrawingPinTextUpdateApi.Entity>> subscriber = new CustomApiSubscriber<GenericResp<DrawingPinTextUpdateApi.Entity>>(mView) {
            @Override
            public void onNext(GenericResp<DrawingPinTextUpdateApi.Entity> resp) {
                if (!resp.isSuccess()) {
                    mView.toastMessage(resp.getMessage(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                mView.toastMessage(t.getMessage(), Toast.LENGTH_SHORT);
            }
        };
        ApiExecutor.executeWithLifecycle(
                new DrawingPinTextUpdateApi(id, content, x, y, questionDetailId, type)
                        .build(),
                subscriber,
                mView.bindUntilDestroy());
    }

    /**
     * As with text pins, only a failure response or an error is reported.
     */
    @Override
    public void updateVoiceDrawingPin(String id, double x, double y, String questionDetailId, int type) {
        ApiSubscriber<GenericResp<DrawingPinRecordUpdateApi.Entity>> subscriber = new CustomApiSubscriber<GenericResp<DrawingPinRecordUpdateApi.Entity>>(mView) {
            @Override
            public void onNext(GenericResp<DrawingPinRecordUpdateApi.Entity> resp) {
                if (!resp.isSuccess()) {
                    mView.toastMessage(resp.getMessage(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                mView.toastMessage(t.getMessage(), Toast.LENGTH_SHORT);
            }
        };

        ApiExecutor.executeWithLifecycle(
                new DrawingPinRecordUpdateApi(id, x, y, questionDetailId, type).build(),
                subscriber,
                mView.bindUntilDestroy());

    }

    /**
     * This sends no request. It posts a new CheckSubjectEvent through the app-wide event manager
     * for any subscribers.
     */
    @Override
    public void checkCurrentSubject() {
        AppEventManager.getInstance().postCheckSubjectEvent(new CheckSubjectEvent());
    }

    /**
     * This posts through the homework module's own EventManager, not AppEventManager.
     */
    @Override
    public void checkReport() {
        EventManager.getInstance().postCheckReportEvent(new CheckReportEvent());
    }

    /**
     * The loading indicator is shown before the request and hidden in both onNext and onError.
     * Unlike the other requests, this one runs through execute with no bindUntilDestroy argument.
     */
    @Override
    public void saveAndNext(UpLoadFailBean failBean) {
        mView.showLoading();
        // All upload fields come from failBean, which is kept so the same bean can be handed back
        // on failure.
        GraffitiUploadApi uploadApi = new GraffitiUploadApi(failBean.filePath, failBean.classId,
                failBean.commentImageUrl, failBean.commentSource, failBean.homeworkId,
                failBean.questionDetailId, failBean.questionId);
        ApiExecutor.execute(uploadApi.build(),
                new ApiSubscriber<GenericResp<GraffitiUploadApi.Entity>>() {
                    @Override
                    public void onNext(GenericResp<GraffitiUploadApi.Entity> entityGenericResp) {
                        mView.hideLoading();
                        if (entityGenericResp.isSuccess()) {
                            if (mView != null) {
                                // Success reports the path and student stored in the bean and
                                // ignores the response body.
                                mView.getReturnInfo(failBean.filePath, failBean.studentId, failBean.studentName);
                            }
                        } else {
                            if (mView != null) {
                                // The bean goes back to the view before the toast, so the view can
                                // offer a retry with identical data.
                                mView.upLoadFailed(failBean);
                                mView.toastMessage(entityGenericResp.getMessage(), Toast.LENGTH_SHORT);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A transport error is handled like a failure response: loading is hidden,
                        // the bean is returned and the throwable's message is shown.
                        mView.hideLoading();
                        if (mView != null) {
                            mView.upLoadFailed(failBean);
                            mView.hideLoading();
                            mView.toastMessage(t.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

}
