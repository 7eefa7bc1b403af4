/*
 * Changes the sendScope of an existing comment, identified by its primary id, through a POST whose
 * JSON body comes from getJsonBody(). id and sendScope are the only @ApiParam fields, and both are
 * set in the constructor. build() adds the header map and token as headers and uses the
 * homework-host URL for the update path, and the reply is read into CommentUpdateTypeEntity.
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

public class CommentUpdateTypeApi extends BaseApi<GenericResp<CommentUpdateTypeApi.CommentUpdateTypeEntity>> {

    /**
     * 主键Id
     */
    @ApiParam
    private String id;
    @ApiParam
    private int sendScope;

    @Override
    public Flowable<GenericResp<CommentUpdateTypeEntity>> build() {
        return createApi(Api.class)
                .of(getHeaderMap(),getToken(),getUrl(AppConfig.HOST_HOMEWORK,"/app/homework/correct/updateSendScopeById"),getJsonBody());
    }

    public CommentUpdateTypeApi(String id,int sendScope) {
        this.id=id;
        this.sendScope=sendScope;
    }



    public static class CommentUpdateTypeEntity{
        public String code;
        public String commentImage;
        public String id;
        public String message;
    }
    /**
     * Same Retrofit shape as CommentTextApi.Api: two headers, a full URL and a raw request body.
     */
    public interface Api {
        @POST
        Flowable<GenericResp<CommentUpdateTypeEntity>>of(@retrofit2.http.Header("headerMap")String h, @Header("token")String t, @Url String url, @Body RequestBody requset);

    }
}
