/*
 * Declares the two sides of the homework-marking screen. The Presenter takes requests built from
 * ids, judgments and pin coordinates, and the View receives the results as callbacks. A DragView
 * goes into each pin-adding request and comes back in the matching success callback. The
 * upload-failure callback gets the same data bean that saveAndNext accepts for another try.
 */
package com.pingan.education.homework.teacher.checkanswer.activity;

import androidx.annotation.NonNull;

import com.pingan.education.homework.teacher.data.api.CheckPicApi;
import com.pingan.education.homework.teacher.data.api.DrawingPinAddTextApi;
import com.pingan.education.homework.teacher.data.api.DrawingPinVoiceUploadApi;
import com.pingan.education.homework.teacher.data.bean.UpLoadFailBean;
import com.pingan.education.teacher.graffiti.DragView;
import com.pingan.education.ui.mvp.BasePresenter;
import com.pingan.education.ui.mvp.BaseView;

public interface GraffitiContract {
    /**
     * These are the callbacks the presenter invokes once a request completes. The base view type
     * also supplies the toast, loading and empty-state methods the presenter uses.
     */
    interface View extends BaseView {
        //TODO 封装参数
        void getPicInfo(CheckPicApi.Entity bean);

        /**
         * The presenter calls this after a save succeeds, passing the uploaded file path and the
         * student taken from the request bean, not from the server response.
         */
        void getReturnInfo(String filePath,String studentId,String studentName);

        void getJudgeData(double rightWrongJudgment);

        /**
         * The DragView argument identifies which pin on the canvas the callback concerns.
         */
        void showTudingTypePop(DragView dragView);

        void doHalfRight();

        void deleteAllTuding(boolean isCurrentPage);

        void deleteTuding(DragView dragView);

        /**
         * The dragView passed in is the one given to the upload request, so the view can attach
         * the server result to that exact pin.
         */
        void addRecordTudingSuccess(DrawingPinVoiceUploadApi.DrawingPinVoiceUploadEntity body, DragView dragView);

        void addTextTudingSuccess(DrawingPinAddTextApi.Entity body, DragView dragView);

        void addTuding(float x, float y);

        void savePicSucess();

        void deleteTuDingSuccess();

        /**
         * The bean passed here is the one given to saveAndNext, so handing it back to saveAndNext
         * repeats the same upload.
         */
        void upLoadFailed(UpLoadFailBean failBean);
    }

    /**
     * Each method starts work and reports its result only through View callbacks, never by return
     * value.
     */
    interface Presenter extends BasePresenter {

        void getPicInfo(String classId, String examInstanceId, String studentId, String questionId, boolean isCurrent);

        void judgeRightWrong(double rightWrongJudgment, String homeworkDetailId, int correctingMode, String classId, String homeworkDetailViewerRequestVo);

        /**
         * The implementation forwards these arguments to the upload request by position.
         */
        void uploadPinVoice(@NonNull String filePath, int questionDetailId, int course, String voiceContent, double x, double y,DragView dragView,String currentSubject);

        void addDrawingPinText(String content, double x, double y, String questionDetailId, int type,DragView dragView);

        void deleteDrawingPin(String id, int type, String currentSubject);

        void updateTextDrawingPin(String content, String id, double x, double y,String questionDetailId, int type);

        void updateVoiceDrawingPin(String content, double x, double y,String questionDetailId, int type);

        void checkCurrentSubject();

        void checkReport();

        /**
         * This runs the upload described by the bean. It ends in either getReturnInfo or
         * upLoadFailed.
         */
        void saveAndNext(UpLoadFailBean failBean);
    }
}
