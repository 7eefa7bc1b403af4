/*
 * Posts a comment id, an int type and a question detail id to the same homeWorkPersonCommentUpdate
 * path used by the pin add and update requests. It sends no coordinates or text. The reply holds
 * only a code and a message.
 */
package com.pingan.education.homework.teacher.data.api;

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

public class DrawingPinDeleteApi extends BaseApi<GenericResp<DrawingPinDeleteApi.Entity>> {

    @ApiParam
    String id;
    @ApiParam
    int type;
    @ApiParam
    String questionDetailId;

    /**
     * The arguments come in the order id, type, questionDetailId, while the other pin requests put
     * type last, so check the argument order at call sites.
     */
    public DrawingPinDeleteApi(String id, int type, String questionDetailId) {
        this.id = id;
        this.type = type;
        this.questionDetailId = questionDetailId;
    }

    public static class Entity {
        public String code;
        public String message;
    }

    @Override
    public Flowable<GenericResp<Entity>> build() {
        return createApi(Api.class).of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST_HOMEWORK, "/app/homework/correct/homeWorkPersonCommentUpdate"), getJsonBody());
    }

    public interface Api {
        @POST
        Flowable<GenericResp<Entity>> of(@Header("headerMap") String headerMap,
                                         @Header("token") String token,
                                         @Url String url, @Body RequestBody body);
    }
}
