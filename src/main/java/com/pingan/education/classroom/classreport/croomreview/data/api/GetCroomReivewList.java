/*
 * Describes the paged GET request for review videos and its parameters. The constructor copies the
 * identity, class id, person id, page number and page size into fields marked @ApiParam. build
 * sends the base class's header, token and request map to the review video page path on
 * AppConfig.HOST. The answer is a page body of CroomReviewBean.
 */
package com.pingan.education.classroom.classreport.croomreview.data.api;

import com.pingan.education.classroom.classreport.croomreview.data.CroomReviewBean;
import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.api.PageBody;
import com.pingan.education.core.http.core.annotation.ApiParam;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Review videos: a teacher's (identity 0, classId "0") or those of a student's class (identity 1).
 */
public class GetCroomReivewList extends BaseApi<GenericResp<PageBody<CroomReviewBean>>> {

    @ApiParam
    int identity;

    @ApiParam
    String classId;

    @ApiParam
    String personId;

    /**
     * The list fragment sends pages counting from 1, with 10 items per page.
     */
    @ApiParam
    int pageNum;

    @ApiParam
    int pageSize;

    public GetCroomReivewList(int identity, String classId, String personId, int pageNum, int pageSize) {
        this.identity = identity;
        this.classId = classId;
        this.personId = personId;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public Flowable<GenericResp<PageBody<CroomReviewBean>>> build() {
        return createApi(Api.class).of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST, "classroom/app/review/video/page"), getRequestMap());
    }

    public interface Api {
        @GET
        Flowable<GenericResp<PageBody<CroomReviewBean>>> of(@Header("headerMap") String headerMap,
                @Header("token") String token,
                @Url String url,
                @QueryMap Map<String, Object> requestMap);
    }
}
