/*
 * GETs the detail of one preview for one person; both @ApiParam fields are request parameters, and
 * build joins AppConfig.HOST with the endpoint path and passes it through @Url.
 */
package com.pingan.education.student.preclass.data.remote.api;

import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.annotation.ApiParam;
import com.pingan.education.student.preclass.data.remote.entity.PreviewDetailResp;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * One pre-class preview: its resources, notices and ranks, for a student.
 */
public class PreviewDetailApi extends BaseApi<GenericResp<PreviewDetailResp>> {

    @ApiParam
    String previewId;

    @ApiParam
    String personId;

    public PreviewDetailApi(String previewId, String personId) {
        this.previewId = previewId;
        this.personId = personId;
    }

    @Override
    public Flowable<GenericResp<PreviewDetailResp>> build() {
        // getRequestMap supplies previewId and personId as the query parameters.
        return createApi(Api.class).of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST, "preclass/app/preview/detail"), getRequestMap());
    }

    public interface Api {
        @GET
        Flowable<GenericResp<PreviewDetailResp>> of(@Header("headerMap") String headerMap,
                @Header("token") String token,
                @Url String url,
                @QueryMap Map<String, Object> requestMap);
    }
}
