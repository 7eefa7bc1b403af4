/*
 * Pages through a student's class reports that match a search key, with one GET whose reply is
 * wrapped in GenericListResp. personId, pageNum, pageSize and key go out as query parameters
 * through getRequestMap(). SearchTeacherClassReportList has the same shape and differs only in the
 * path it calls.
 */
package com.pingan.education.classroom.classreport.report.data.api;

import com.pingan.education.classroom.classreport.report.ClassReportBean;
import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericListResp;
import com.pingan.education.core.http.core.annotation.ApiParam;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * A student's class reports whose title holds key.
 */
public class SearchStudentClassReportList extends BaseApi<GenericListResp<ClassReportBean>> {

    @ApiParam
    String personId;

    @ApiParam
    int pageNum;

    @ApiParam
    int pageSize;

    @ApiParam
    String key;

    /**
     * key is stored as given; this class does not check whether it is empty or null.
     */
    public SearchStudentClassReportList(String personId, int pageNum, int pageSize, String key) {
        this.personId = personId;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.key = key;
    }

    @Override
    public Flowable<GenericListResp<ClassReportBean>> build() {
        // A new search text needs a new instance, since the fields are set only in the
        // constructor.
        return createApi(Api.class).of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST, "classroom/app/report/student/search"), getRequestMap());
    }

    public interface Api {
        @GET
        Flowable<GenericListResp<ClassReportBean>> of(@Header("headerMap") String headerMap,
                @Header("token") String token,
                @Url String url,
                @QueryMap Map<String, Object> requestMap);
    }
}
