/*
 * Describes a paged GET request for classes with their students, where pageNum and pageSize are
 * the @ApiParam fields. build() returns a Flowable of a list response of ClassBean. Unlike the
 * subject report request, it targets AppConfig.HOST_EXAM.
 */
package com.pingan.education.examination.studentdetails.data.api;

import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericListResp;
import com.pingan.education.core.http.core.annotation.ApiParam;
import com.pingan.education.examination.studentdetails.data.ClassBean;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * One page of classes, each with its students, to pick the students of a violation report from.
 */
public class GetStudentDetailsApi extends BaseApi<GenericListResp<ClassBean>> {
    private static final String URL = "/app/examination/invigilation/classes";

    @ApiParam
    private int pageNum;
    @ApiParam
    private int pageSize;

    public GetStudentDetailsApi(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public Flowable<GenericListResp<ClassBean>> build() {
        // The token and the header map are sent as headers and the request map as query
        // parameters, with the full URL passed through @Url.
        return createApi(Api.class).of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST_EXAM, URL), getRequestMap());
    }

    public interface Api {
        @GET
        Flowable<GenericListResp<ClassBean>> of(@Header("headerMap") String headerMap, @Header("token") String token, @Url String url, @QueryMap Map<String, Object> params);
    }
}
