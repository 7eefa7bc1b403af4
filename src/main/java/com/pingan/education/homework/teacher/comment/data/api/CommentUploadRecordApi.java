/*
 * Uploads a recorded voice file as a homework comment in a multipart POST, to the same path the
 * image upload uses. The constructor hands the file path to BaseUploadApi under the part name
 * "file" and fills the ids, type, sendScope, the clip's voiceTime and voiceContent, with
 * commentSource fixed at 2. build() then sends getRequestBodyMap() with the header map and token,
 * and CommentUploadEntity holds the code, message, id and commentImage from the reply.
 */
package com.pingan.education.homework.teacher.comment.data.api;

import androidx.annotation.NonNull;

import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseUploadApi;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.annotation.ApiParam;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public class  CommentUploadRecordApi  extends BaseUploadApi<GenericResp<CommentUploadRecordApi.CommentUploadEntity>> {

    /**
     * Public type code for voice uploads, beside 1 in CommentTextApi and 2 in
     * CommentUploadImageApi; this class never reads it, since type comes from the constructor.
     */
    public static final int CommentUploadVoiceType = 3;
    private final long TIMEOUT=20000;
    //班级id
    @ApiParam
    private String classId;
    //作业id
    @ApiParam
    private String homeworkId;
    //问题id
    @ApiParam
    private String questionId;
    /**
     * 语音时长
     */
    @ApiParam
    private int voiceTime;
    /**
     * 语音文件
     */
    @ApiParam
    private String voiceContent;
    @ApiParam
    private int type;
    @ApiParam
    private int sendScope;
    @ApiParam
    private int commentSource;

    @Override
    public Flowable<GenericResp<CommentUploadEntity>> build() {
        return createApi(Api.class)
                .of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST_HOMEWORK,"/app/homework/correct/homeWorkCommentUpdate"),getRequestBodyMap());
    }

    /**
     * Unlike the image upload, voiceTime and voiceContent come from the caller, so the clip's
     * duration is set only through this constructor; filePath must not be null.
     */
    public CommentUploadRecordApi(@NonNull String filePath,String classId,String homeworkId,String questionId,int type,int sendScope,int voiceTime,String voiceContent) {
        super("file", filePath);
        this.classId = classId;
        this.homeworkId = homeworkId;
        this.questionId = questionId;
        this.type = type;
        this.sendScope = sendScope;
        this.voiceTime=voiceTime;
        this.voiceContent=voiceContent;
        this.commentSource=2;
    }






    public static class CommentUploadEntity{
        public String code;
        public String commentImage;
        public String id;
        public String message;
    }
    public interface Api {
        /**
         * Same multipart signature as CommentUploadImageApi.Api, so both uploads share one request
         * shape and one endpoint.
         */
        @Multipart
        @POST
        Flowable<GenericResp<CommentUploadEntity>> of(@retrofit2.http.Header("headerMap") String headerMap,@retrofit2.http.Header("token") String token, @Url String url, @PartMap Map<String, RequestBody> partMap);
    }
}
