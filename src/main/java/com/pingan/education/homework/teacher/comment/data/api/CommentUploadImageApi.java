/*
 * Uploads an image file as a homework comment in a multipart POST. The constructor hands the path
 * to BaseUploadApi under the part name "file" and fills the class, homework and question ids, type
 * and sendScope. build() then sends getRequestBodyMap() as the parts, along with the header map
 * and token. It posts to the same path as CommentUploadRecordApi, but voiceTime is fixed at 0 and
 * there is no voiceContent field.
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

public class CommentUploadImageApi extends BaseUploadApi<GenericResp<CommentUploadImageApi.CommentUploadEntity>> {

    public static final int CommentUploadImageType = 2;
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
     * filePath must not be null; it names the file sent in the "file" part.
     */
    public CommentUploadImageApi(@NonNull String filePath,String classId,String homeworkId,String questionId,int type,int sendScope) {
        super("file", filePath);
        this.classId = classId;
        this.homeworkId = homeworkId;
        this.questionId = questionId;
        this.type = type;
        this.sendScope = sendScope;
        // commentSource and voiceTime are not arguments: they are set to 2 and 0 for every image
        // upload.
        this.commentSource=2;
        this.voiceTime=0;
    }





    public static class CommentUploadEntity{
        public String code;
        public String commentImage;
        public String id;
        public String message;
    }
    public interface Api {
        @Multipart
        @POST
        Flowable<GenericResp<CommentUploadEntity>> of(@retrofit2.http.Header("headerMap") String headerMap,@retrofit2.http.Header("token") String token, @Url String url, @PartMap Map<String, RequestBody> partMap);
    }
}
