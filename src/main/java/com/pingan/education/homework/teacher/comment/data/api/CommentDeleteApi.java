/*
 * Deletes a homework comment by its id through a POST request. build() resolves the homework-host
 * URL for the delete path and passes the header map, token and getRequestMap() to Retrofit, which
 * sends the map as query parameters. The constructor's id is the only @ApiParam field, and the
 * reply is read as CommentDeleteEntity with a code and message.
 */
package com.pingan.education.homework.teacher.comment.data.api;

import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.annotation.ApiParam;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public class  CommentDeleteApi extends BaseApi<GenericResp<CommentDeleteApi.CommentDeleteEntity>> {
    @ApiParam
    String id;
    @Override
    public Flowable<GenericResp<CommentDeleteEntity>> build() {
         return createApi(Api.class)
                .of(getHeaderMap(),getToken(),getUrl(AppConfig.HOST_HOMEWORK,"/app/homework/correct/homeworkCommentDel"),getRequestMap());
    }

   

    public static class CommentDeleteEntity{
         public String code;
         public String message;
    }
    public interface Api {
        @POST
        Flowable<GenericResp<CommentDeleteEntity>>of(@Header("headerMap")String h,@Header("token")String t,@Url String url,@QueryMap Map<String,Object> map);

    }
    public CommentDeleteApi(String id) {
        this.id = id;
    }
}
