/*
 * Requests one page of the exam list as a GET, passing the two @ApiParam page fields through
 * getRequestMap() as query parameters. The request goes to AppConfig.HOST with the header map and
 * token as headers.
 */
package com.pingan.education.examination.main.data.api;

import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericListResp;
import com.pingan.education.core.http.core.annotation.ApiParam;
import com.pingan.education.examination.main.data.entity.ExamEntity;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * One page of the exams of the signed-in user, newest first.
 */
public class GetExamListApi extends BaseApi<GenericListResp<ExamEntity>> {
    @ApiParam
    private int pageNum;
    @ApiParam
    private int pageSize;

    public GetExamListApi(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public Flowable<GenericListResp<ExamEntity>> build() {
        // This path has no leading slash and uses AppConfig.HOST, while the invigilation submit
        // path starts with a slash and uses HOST_EXAM.
        return createApi(Api.class).of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST, "app/examination/exam/list"), getRequestMap());
    }

    public interface Api {
        @GET
        Flowable<GenericListResp<ExamEntity>> of(@Header("headerMap") String headerMap, @Header("token") String token, @Url String url, @QueryMap Map<String, Object> params);
    }
}
