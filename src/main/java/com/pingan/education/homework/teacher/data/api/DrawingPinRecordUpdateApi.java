/*
 * Sends a comment id with pin coordinates, a question detail id and an int type to the shared
 * homeWorkPersonCommentUpdate path. It carries no comment text, which sets it apart from the text
 * update request. The reply adds commentImage and id to the code and message.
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

public class DrawingPinRecordUpdateApi extends BaseApi<GenericResp<DrawingPinRecordUpdateApi.Entity>> {

    @ApiParam
    String id;
    @ApiParam
    double pushpin_x;
    @ApiParam
    double pushpin_y;
    @ApiParam
    String questionDetailId;
    @ApiParam
    int type;

    /**
     * The parameters follow the order of DrawingPinTextUpdateApi without the comment argument; the
     * coordinates are doubles stored without range checks.
     */
    public DrawingPinRecordUpdateApi(String id, double pushpin_x, double pushpin_y,
                                     String questionDetailId, int type) {
        this.id = id;
        this.pushpin_x = pushpin_x;
        this.pushpin_y = pushpin_y;
        this.questionDetailId = questionDetailId;
        this.type = type;
    }

    /**
     * Same shape as the add request's reply, unlike the text update and delete replies, which hold
     * only a code and a message.
     */
    public static class Entity {
        public String code;
        public String commentImage;
        public String id;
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
