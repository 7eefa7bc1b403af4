/*
 * Pairs the comment screen's view and presenter interfaces. The view asks the presenter to send
 * text, image or voice comments, delete an attachment or change a comment's audience. The
 * presenter answers through the view's success and failure callbacks. Voice calls carry a position
 * that comes back unchanged in the matching callback.
 */
package com.pingan.education.homework.teacher.comment;

import androidx.annotation.NonNull;

import com.pingan.education.core.http.api.listener.OnProgressListener;
import com.pingan.education.homework.teacher.comment.data.api.CommentUploadImageApi;
import com.pingan.education.homework.teacher.comment.data.api.CommentUploadRecordApi;
import com.pingan.education.ui.mvp.BasePresenter;
import com.pingan.education.ui.mvp.BaseView;

public interface CommentContract {
    interface View extends BaseView {

        void showRecordDialog();

        void onBack();

        /**
         * 显示选择图片pop
         */
        void showSelectPhotePop();

        /**
         * 拍照
         */
        void displayPhote();

        /**
         * 显示所选的图片
         */
        void showCommentImageView();

        /**
         * 删除所选的图片
         */
        void removeCommentImageView();

        /**
         * 显示发送一个还是全部pop
         */
        void showSendTypePop();

        void send();

        void sendSuccess();

        void sendImageSuccess(CommentUploadImageApi.CommentUploadEntity commentUploadEntity);

        /**
         * position is the value given to sendRecordComment, so the view can match the reply to the
         * recording it came from.
         */
        void sendRecordSuccess(CommentUploadRecordApi.CommentUploadEntity commentUploadEntity, int position);

        void sendImageFail();

        void sendRecordFail(int position);

        /**
         * Called only after an image delete succeeds; voice deletes give the view no callback.
         */
        void deleteImageSuccess();

        void deleteAllComment();

        void updateCommentType(String homeworkitemId, int sendScope);
    }


    interface Presenter extends BasePresenter {

        /**
         * 点击删除语音备注或者照片备注
         */
        void deleteRecordOrImage(String id, boolean isImage);

        /**
         * 发送全班留言，无语音和图片上传
         */
        void sendTextComment(String wordContent, String classId, String homeworkId, String questionId, int type, int sendScope);

        /**
         * 发送图片留言
         */
        void sendImageComment(@NonNull String filePath, String classId, String homeworkId, String questionId, int type, int sendScope, OnProgressListener onProgressListener, boolean
                isNeedProgress);

        //发送语音备注
        void sendRecordComment(@NonNull String filePath, String classId, String homeworkId, String questionId, int type, int sendScope, int voiceTime, OnProgressListener onProgressListener, boolean isNeedProgress, int
                               position, String voiceContent);

        /**
         * The outcome is only logged by the presenter; the view gets no callback for it.
         */
        void updateCommentType(String id, int sendScope);
    }
}
