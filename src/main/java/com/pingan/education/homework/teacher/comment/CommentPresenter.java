/*
 * Turns each comment action of the screen into one request: every method builds the matching Api
 * object, runs it, and translates the reply into View callbacks. In most methods a reply that
 * reports failure and a thrown error are handled alike, with a toast of the message. Image and
 * voice uploads also tell the view the send failed, and the voice position travels with the
 * request.
 */
package com.pingan.education.homework.teacher.comment;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.api.listener.OnProgressListener;
import com.pingan.education.core.log.ELog;
import com.pingan.education.homework.teacher.comment.data.api.CommentDeleteApi;
import com.pingan.education.homework.teacher.comment.data.api.CommentTextApi;
import com.pingan.education.homework.teacher.comment.data.api.CommentUpdateTypeApi;
import com.pingan.education.homework.teacher.comment.data.api.CommentUploadImageApi;
import com.pingan.education.homework.teacher.comment.data.api.CommentUploadRecordApi;
import com.pingan.education.ui.mvp.api.CustomApiSubscriber;

/**
 * Uploads and text are tied to the view through bindUntilDestroy, so they are dropped when the view
 * is destroyed; deletes and audience updates are not, as the screen sends them as it closes. The
 * presenter holds no other state to set up or release.
 */
public class CommentPresenter implements CommentContract.Presenter {

    private static final String TAG = CommentPresenter.class.getSimpleName();
    /**
     * Every callback and the lifecycle binding go through this view; it is fixed at construction.
     */
    private final CommentContract.View mView;

    public CommentPresenter(CommentContract.View commentView) {
        mView = commentView;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void deleteRecordOrImage(String id, final boolean isImage) {
        ELog.i(TAG, "deleteRecordOrImage: " + id);
        // A successful delete calls back only for images; a voice delete is just logged. A failed
        // reply toasts its message.
        ApiSubscriber apiSubscriber = new CustomApiSubscriber<GenericResp<CommentDeleteApi.CommentDeleteEntity>>(mView) {
            @Override
            public void onNext(GenericResp<CommentDeleteApi.CommentDeleteEntity> commentDeleteEntityGenericResp) {
                if (commentDeleteEntityGenericResp.isSuccess()) {
                    if (isImage) {
                        mView.deleteImageSuccess();
                    }
                    ELog.i(TAG, "onNext: delete success");
                } else {
                    mView.toastMessage(commentDeleteEntityGenericResp.getMessage(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The base subscriber's onError runs first, then the error message is toasted.
                super.onError(e);
                mView.toastMessage(e.getMessage(), Toast.LENGTH_SHORT);
            }

        };
        // The returned disposable is not kept, so this delete cannot be cancelled from here.
        ApiExecutor.execute(new CommentDeleteApi(id).build(), apiSubscriber);
    }

    @Override
    public void sendImageComment(@NonNull String filePath, String classId, String homeworkId, String questionId, int type, int sendScope, final OnProgressListener onProgressListener, boolean
            isNeedProgress) {
        // Success passes the reply body to sendImageSuccess. A failed reply or an error calls
        // sendImageFail and toasts the message.
        ApiSubscriber<GenericResp<CommentUploadImageApi.CommentUploadEntity>> apiSubscriber = new CustomApiSubscriber<GenericResp<CommentUploadImageApi.CommentUploadEntity>>(mView) {
            @Override
            public void onNext(GenericResp<CommentUploadImageApi.CommentUploadEntity> commentUploadEntityGenericResp) {
                if (commentUploadEntityGenericResp.isSuccess()) {
                    ELog.i(TAG, "success: " + commentUploadEntityGenericResp.getBody());
                    mView.sendImageSuccess(commentUploadEntityGenericResp.getBody());
                } else {
                    mView.sendImageFail();
                    mView.toastMessage(commentUploadEntityGenericResp.getMessage(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.sendImageFail();
                ELog.e(TAG, "onError: " + e.getMessage());
                mView.toastMessage(e.getMessage(), Toast.LENGTH_SHORT);
            }
        };
        // type and sendScope are forwarded unchanged to the upload request; this method does not
        // check them.
        CommentUploadImageApi commentUploadApi = new CommentUploadImageApi(filePath, classId, homeworkId, questionId, type, sendScope);
        // When isNeedProgress is true, the caller's listener is wrapped so each update is also
        // logged, so onProgressListener must then be non-null. When it is false, the listener is
        // never used and may be null.
        if (isNeedProgress) {
            commentUploadApi.setOnProgressListener(new OnProgressListener() {
                @Override
                public void update(long current, long max, boolean done) {
                    onProgressListener.update(current, max, done);
                    ELog.i(TAG, "update: " + current + "done：" + done);
                }
            });
        }
        commentUploadApi.executeWithLifecycle(apiSubscriber, mView.bindUntilDestroy());
    }

    @Override
    public void sendTextComment(String wordContent, String classId, String homeworkId, String questionId, int type, int sendScope) {
        ApiSubscriber apiSubscriber = new CustomApiSubscriber<GenericResp<CommentTextApi.CommentTextEntity>>(mView) {
            @Override
            public void onNext(GenericResp<CommentTextApi.CommentTextEntity> uploadEntityGenericResp) {
                // Both checks must pass: the envelope's isSuccess and a body code of exactly "0".
                // For example, isSuccess() true with code "1" takes the else branch and toasts the
                // envelope's message, not the body's.
                if (uploadEntityGenericResp.isSuccess() && uploadEntityGenericResp.getBody().code.equals("0")) {
                    mView.sendSuccess();
                } else {
                    ELog.e(TAG, "fail: " + uploadEntityGenericResp.getMessage());
                    mView.toastMessage(uploadEntityGenericResp.getMessage(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ELog.e(TAG, "onError: " + e.getMessage());
                mView.toastMessage(e.getMessage(), Toast.LENGTH_SHORT);
            }
        };
        // The text request is built inline and run through ApiExecutor. The uploads instead call
        // executeWithLifecycle on their Api object, so a progress listener can be set first.
        ApiExecutor.executeWithLifecycle(new CommentTextApi(wordContent, classId, homeworkId, questionId, type, sendScope).build(), apiSubscriber, mView.bindUntilDestroy());
    }

    @Override
    public void sendRecordComment(@NonNull String filePath, String classId, String homeworkId, String questionId, int type, int sendScope, int voiceTime, final OnProgressListener onProgressListener,
                                  boolean isNeedProgress, final int position, String voiceContent) {
        // position is final so the callbacks can pass the caller's value back in both
        // sendRecordSuccess and sendRecordFail.
        ApiSubscriber<GenericResp<CommentUploadRecordApi.CommentUploadEntity>> apiSubscriber = new CustomApiSubscriber<GenericResp<CommentUploadRecordApi.CommentUploadEntity>>(mView) {
            @Override
            public void onNext(GenericResp<CommentUploadRecordApi.CommentUploadEntity> commentUploadEntityGenericResp) {
                if (commentUploadEntityGenericResp.isSuccess()) {
                    ELog.i(TAG, "success: " + commentUploadEntityGenericResp.getBody());
                    mView.sendRecordSuccess(commentUploadEntityGenericResp.getBody(), position);
                } else {
                    mView.sendRecordFail(position);
                    mView.toastMessage(commentUploadEntityGenericResp.getMessage(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.sendRecordFail(position);
                ELog.e(TAG, "onError: " + e.getMessage());
                mView.toastMessage(e.getMessage(), Toast.LENGTH_SHORT);
            }
        };
        // voiceTime and voiceContent go to the request alongside the fields shared with the image
        // upload.
        CommentUploadRecordApi commentUploadApi = new CommentUploadRecordApi(filePath, classId, homeworkId, questionId, type, sendScope, voiceTime, voiceContent);
        if (isNeedProgress) {
            // Unlike the image upload, the caller's listener is handed over as is, without
            // logging.
            commentUploadApi.setOnProgressListener(onProgressListener);
        }
        commentUploadApi.executeWithLifecycle(apiSubscriber, mView.bindUntilDestroy());
    }

    @Override
    public void updateCommentType(String id, int sendScope) {
        // Neither outcome reaches the view: success and failure are only logged, and onError only
        // defers to the base subscriber.
        ApiSubscriber subscriber = new CustomApiSubscriber<GenericResp<CommentUpdateTypeApi.CommentUpdateTypeEntity>>(mView) {
            @Override
            public void onNext(GenericResp<CommentUpdateTypeApi.CommentUpdateTypeEntity> commentUpdateTypeEntity) {
                if (commentUpdateTypeEntity.isSuccess()) {
                    ELog.i(TAG, "onNext: updateCommentType success");
                } else {
                    ELog.i(TAG, "fail" + commentUpdateTypeEntity.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        // Like the delete, this request is not bound to the view's lifecycle and not kept for
        // cancelling.
        ApiExecutor.execute(new CommentUpdateTypeApi(id, sendScope).build(), subscriber);
    }

}
