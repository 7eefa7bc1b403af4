/*
 * Fetches one student's answer and comment data for a question in a homework, given class,
 * homework, student and question ids. Unlike the other requests here, build() joins AppConfig.HOST
 * with a path that starts with a homework segment instead of using AppConfig.HOST_HOMEWORK. The
 * reply maps into Entity, which nests child answers, fill-in sub-answers, large scan image URLs
 * and positioned comment records.
 */
package com.pingan.education.homework.teacher.data.api;

import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.annotation.ApiParam;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class CheckPicApi extends BaseApi<GenericResp<CheckPicApi.Entity>> {



    @ApiParam
    private String classId;
    @ApiParam
    private String homeworkId;
    @ApiParam
    private String studentId;
    @ApiParam
    private String questionId;

    /**
     * All four ids are stored as given; none is checked.
     */
    public CheckPicApi(String classId, String homeworkId, String studentId, String questionId) {

        this.classId = classId;
        this.homeworkId = homeworkId;
        this.studentId = studentId;
        this.questionId = questionId;
    }

    public static class Entity {
        public int currentCorrectMode;
        public List<ChildAnswersBean> childAnswers;
        public String studentId;
        public String scanImgUrl;
        public String answerPath;
        public String layeredName;
        /**
         * customType is a String, the same type as TeacherHomeworkConstant.CUSTOMTYPE.
         */
        public String customType;
        public String homeworkDetailId;
        public String questionId;
        public String homeworkSubmitId;
        public String updatedDate;
        public String teacherId;
        public int correctingMode;
        /**
         * questionType is an int here but a String in the nested answer classes, so comparing them
         * needs a conversion.
         */
        public int questionType;
        public String commentImage;
        public String answerResult;
        public String studentName;
        public int submitType;
        /**
         * Each record carries its own coordinates and voice time, one object per comment.
         */
        public List<HomeWorkPersonCommentDetailBean> homeWorkPersonCommentDetail;
        public List<BigScanImageUrl> bigScanImageUrl;

        public List<FillQuestionChildsResp> fillQuestionChildsResp;

        /**
         * One entry per sub-answer; sortNo is a String, so sorting on it is textual unless it is
         * parsed first, and "10" would then come before "2".
         */
        public static class FillQuestionChildsResp {


            /**
             * answer : string
             * answerPath : string
             * answerResult : string
             * correctingMode : 0
             * id : string
             * questionId : string
             * questionType : 0
             * reviewStatus : string
             * sortNo : string
             */

            public String answer;
            public String answerPath;
            public String answerResult;
            public int correctingMode;
            public String id;
            public String questionId;
            public String questionType;
            public String reviewStatus;
            public String sortNo;
        }

        /**
         * Wraps a single URL, so the list holds one object per image.
         */
        public static class BigScanImageUrl {
            public String imageUrl;
        }

        /**
         * isObjective and reviewStatus are Strings, not booleans or ints, so checks on them must
         * compare text.
         */
        public static class ChildAnswersBean {
            public String answer;
            public String answerResult;
            public String answerPath;
            public String customType;
            public int correctingMode;
            public String commentImage;
            public String questionType;
            public String reviewStatus;
            public String questionDetailId;
            public String isObjective;
            public String sortNo;
            public String questionId;

        }

        /**
         * answerResult is a double here though a String in the other answer classes, and pushpin_x
         * and pushpin_y share the names and double type of the pin coordinates sent by the
         * DrawingPin requests.
         */
        public static class HomeWorkPersonCommentDetailBean {
            public String updatedDate;
            public String id;
            public String teacherId;
            public String comment;
            public String commentPath;
            public int voiceTime;
            public int commentType;
            public double answerResult;
            public double pushpin_x;
            public double pushpin_y;

        }
    }

    @Override
    public Flowable<GenericResp<Entity>> build() {
        // The path has no leading slash and includes a homework segment, unlike the slash-led
        // paths the other requests join to HOST_HOMEWORK.
        return createApi(Api.class).of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST, "homework/app/homework/correct/homeworkPersonComment"), getJsonBody());
    }

    public interface Api {
        @POST
        Flowable<GenericResp<Entity>> of(@Header("headerMap") String headerMap,
                                         @Header("token") String token,
                                         @Url String url, @Body RequestBody body);
    }
}
