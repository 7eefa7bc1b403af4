/*
 * Builds a GET request that fetches one paper's detail from the exam host. The constructor stores
 * the @ApiParam-marked values and fixes the endpoint path once, according to whether a student id
 * was given. build then joins that path to the exam host and passes the base class's header map,
 * token and request map as the headers and query parameters.
 */
package com.pingan.education.examination.reviewpaper.data.api;

import android.text.TextUtils;

import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.annotation.ApiParam;
import com.pingan.education.examination.base.data.entity.PaperDetailEntity;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public class PaperDetailApi extends BaseApi<GenericResp<PaperDetailEntity>> {
    @ApiParam
    private String examId;
    @ApiParam
    private String subjectId;
    @ApiParam
    private String studentId;
    @ApiParam
    private String areaId;
    @ApiParam
    private int state;
    @ApiParam
    private boolean autoExtractNextArea;

    private String url;

    public PaperDetailApi(String examId, String subjectId, String areaId, String studentId, int state, boolean autoExtractNextArea) {
        this.examId = examId;
        this.subjectId = subjectId;
        this.studentId = studentId;
        this.areaId = areaId;
        this.state = state;
        this.state = state;
        this.autoExtractNextArea = autoExtractNextArea;

        // TextUtils.isEmpty treats both null and "" as empty, so either one selects the extract
        // path and any other student id selects the detail path; the choice cannot change after
        // construction.
        if (TextUtils.isEmpty(studentId)) {
            url = "/app/examination/page/extract";
        } else {
            url = "/app/examination/page/detail";
        }
    }

    @Override
    public Flowable<GenericResp<PaperDetailEntity>> build() {
        return createApi(Api.class).of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST_EXAM, url), getRequestMap());
    }

    public interface Api {
        @GET
        Flowable<GenericResp<PaperDetailEntity>> of(@Header("headerMap") String headerMap, @Header("token") String token, @Url String url, @QueryMap Map<String, Object> params);
    }
}
