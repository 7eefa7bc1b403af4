/*
 * Sends a text comment with pin coordinates for a question detail. It posts to the same
 * homeWorkPersonCommentUpdate path as the delete, record update and text update requests. Those
 * three carry an id and this one does not, while all four carry an int type field. The reply
 * Entity adds commentImage and id to the code and message.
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

public class DrawingPinAddTextApi extends BaseApi<GenericResp<DrawingPinAddTextApi.Entity>> {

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
     * The coordinates are doubles stored as given; no range is enforced, and the type value is
     * passed through unchanged.
     */
    public DrawingPinAddTextApi(String comment, double pushpin_x, double pushpin_y, String questionDetailId, int type) {
        this.comment = comment;
        this.pushpin_x = pushpin_x;
        this.pushpin_y = pushpin_y;
        this.questionDetailId = questionDetailId;
        this.type = type;
    }

    /**
     * The id in the reply is the only id this request gets, since it sends none; keep it to delete
     * or update this pin later.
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
