/*
 * Builds a multipart POST that asks the homework host to delete one homework, identified by the id
 * passed to the constructor. build() resolves the endpoint against AppConfig.HOST_HOMEWORK and
 * sends the base class's header map, token and request-body map through the Retrofit interface
 * below. The response type carries no fields, so callers can use only the GenericResp status and
 * message.
 */
package com.pingan.education.homework.teacher.teacherhomework.data.api;

import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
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

public class DeleteHomeWorkApi extends BaseApi<GenericResp<DeleteHomeWorkApi.Entity>> {

    @ApiParam
    private String homeworkId;

    public DeleteHomeWorkApi(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    @Override
    public Flowable<GenericResp<Entity>> build() {
        return createApi(DeleteHomeWorkApi.Api.class)
                .of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST_HOMEWORK, "/app/homework/correct/delete/homework"), getRequestBodyMap());
    }

    public interface Api {
        @Multipart
        @POST()
        Flowable<GenericResp<DeleteHomeWorkApi.Entity>> of(@Header("headerMap") String header,
                                                           @Header("token") String token,
                                                           @Url String url,
                                                           @PartMap Map<String, RequestBody> body);
    }

    public static class Entity {
    }
}
