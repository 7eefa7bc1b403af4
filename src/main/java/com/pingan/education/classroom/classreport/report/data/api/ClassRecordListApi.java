/*
 * Pages through the records of one class that hold notes, with one GET whose reply is wrapped in
 * GenericListResp. The five constructor arguments become @ApiParam fields and go out as query
 * parameters through getRequestMap(). The same personId, classId and subjectId with a higher
 * pageNum asks for a later page.
 */
package com.pingan.education.classroom.classreport.report.data.api;

import com.pingan.education.classroom.classreport.report.data.entity.ClassRecordListBean;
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
 * The class records of a class that hold notes; a null subjectId means every subject.
 */
public class ClassRecordListApi extends BaseApi<GenericListResp<ClassRecordListBean>> {

    @ApiParam
    String personId;

    @ApiParam
    String classId;

    /**
     * pageNum and pageSize are plain ints and can't be null the way subjectId can. Nothing here
     * checks whether pages start at 0 or 1; the caller has to match the server.
     */
    @ApiParam
    int pageNum;

    @ApiParam
    int pageSize;

    @ApiParam
    String subjectId;

    public ClassRecordListApi(String personId, String classId, int pageNum, int pageSize, String subjectId) {
        this.personId = personId;
        this.classId = classId;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.subjectId = subjectId;
    }

    @Override
    public Flowable<GenericListResp<ClassRecordListBean>> build() {
        // Retrofit's @QueryMap turns each entry of getRequestMap() into a query parameter on the
        // GET.
        return createApi(Api.class).of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST, "classroom/app/note/record/page"), getRequestMap());
    }

    public interface Api {
        @GET
        Flowable<GenericListResp<ClassRecordListBean>> of(@Header("headerMap") String headerMap,
                @Header("token") String token,
                @Url String url,
                @QueryMap Map<String, Object> requestMap);
    }
}
