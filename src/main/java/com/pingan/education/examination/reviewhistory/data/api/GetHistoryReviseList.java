/*
 * Builds the GET request for one student's revision-history paper detail, and its result is a
 * stream of GenericResp wrapping a PaperDetailEntity. The constructor stores the five identifiers.
 * build() resolves the relative path against AppConfig.HOST_EXAM through getUrl and passes the
 * header, the token and getRequestMap() to a Retrofit proxy of Api.
 */
package com.pingan.education.examination.reviewhistory.data.api;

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

/**
 * 修订历史记录,考试的详情
 */
public class GetHistoryReviseList extends BaseApi<GenericResp<PaperDetailEntity>> {
    /**
     * Only a relative path; build() puts the exam host in front of it, so editing this string does
     * not change the host.
     */
    private String url = "/app/examination/page/detail";  //学生看自己修订历史详情接口

    @ApiParam
    private String examId;
    @ApiParam
    private String subjectId;
    @ApiParam
    private String studentId;
    @ApiParam
    private String areaId;
    @ApiParam
    private String state;

    public GetHistoryReviseList(String examId, String subjectId, String studentId, String areaId, String state) {
        this.examId = examId;
        this.subjectId = subjectId;
        this.state = state;
        this.studentId = studentId;
        this.areaId = areaId;
    }

    @Override
    public Flowable<GenericResp<PaperDetailEntity>> build() {
        return createApi(Api.class).of(getHeaderMap(), getToken(),
                getUrl(AppConfig.HOST_EXAM, url), getRequestMap());
    }

    public interface Api {

        @GET
        Flowable<GenericResp<PaperDetailEntity>> of(
                @Header("headerMap") String header,
                @Header("token") String token,
                @Url String url,
                @QueryMap Map<String, Object> requestMap);
    }
}
