/*
 * Sends every pin field to the shared homeWorkPersonCommentUpdate path: id, comment, coordinates,
 * question detail id and type. Of the four pin requests, it is the only one that carries both an
 * id and a comment. Its reply holds only a code and a message, while add and record update also
 * return commentImage and id.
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

public class DrawingPinTextUpdateApi extends BaseApi<GenericResp<DrawingPinTextUpdateApi.Entity>> {

    @ApiParam
    String id;
    @ApiParam
    String comment;
    @ApiParam
    double pushpin_x;
    @ApiParam
    double pushpin_y;
    @ApiParam
    String questionDetailId;
    @ApiParam
    int type;

    /**
     * The arguments start with id then comment, the reverse of the add request, which puts comment
     * first and has no id; all values are stored without checks.
     */
    public DrawingPinTextUpdateApi(String id, String comment, double pushpin_x, double pushpin_y,
                                   String questionDetailId, int type) {
        this.id = id;
        this.comment = comment;
        this.pushpin_x = pushpin_x;
        this.pushpin_y = pushpin_y;
        this.questionDetailId = questionDetailId;
        this.type = type;
    }

    /**
     * No commentImage comes back, so a caller that shows one must keep the value it already has.
     */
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
