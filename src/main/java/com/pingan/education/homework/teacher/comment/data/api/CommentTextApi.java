/*
 * Sends a text comment for one question of a homework in a class, as a POST whose JSON body comes
 * from getJsonBody(), with the header map and token as HTTP headers. The constructor fills every
 * @ApiParam field, and build() then returns a Flowable of the reply. The reply's CommentTextEntity
 * carries a code, message, id and commentImage.
 */
package com.pingan.education.homework.teacher.comment.data.api;

import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.annotation.ApiParam;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class CommentTextApi extends BaseApi<GenericResp<CommentTextApi.CommentTextEntity>> {

    /**
     * Public type code for this request; this class never reads it, since type is taken from the
     * constructor.
     */
    public static final int CommentTextType = 1;
    //班级id
    @ApiParam
    private String classId;
    //作业id
    @ApiParam
    private String homeworkId;
    //问题id
    @ApiParam
    private String questionId;
    @ApiParam
    private int type;
    @ApiParam
    private int sendScope;
    @ApiParam
    private int commentSource;
    /**
     * 评语
     */
    @ApiParam
    private String wordContent;

    @Override
    public Flowable<GenericResp<CommentTextEntity>> build() {
        return createApi(Api.class)
                .of(getHeaderMap(),getToken(),getUrl(AppConfig.HOST_HOMEWORK,"/app/homework/correct/homeWorkCommentWordUpdate"),getJsonBody());
    }

    public CommentTextApi(String wordContent,String classId,String homeworkId,String questionId,int type,int sendScope) {
        this.wordContent=wordContent;
        this.classId = classId;
        this.homeworkId = homeworkId;
        this.questionId = questionId;
        this.type = type;
        this.sendScope = sendScope;
        // commentSource is not a constructor argument; it is always 2 here, as in both upload
        // APIs.
        this.commentSource = 2;
    }



    public static class CommentTextEntity{
        public String code;
        public String commentImage;
        public String id;
        public String message;
    }
    public interface Api {
        @POST
        Flowable<GenericResp<CommentTextEntity>>of(@retrofit2.http.Header("headerMap")String h, @Header("token")String t, @Url String url, @Body RequestBody requset);

    }
}
