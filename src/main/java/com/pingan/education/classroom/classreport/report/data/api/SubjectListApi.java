/*
 * Fetches, with one GET, the subjects tied to a person as a list of SubjectEntity. personId and
 * identity go out as query parameters through getRequestMap(). identity is how the request tells a
 * teacher from a student.
 */
package com.pingan.education.classroom.classreport.report.data.api;

import com.pingan.education.classroom.classreport.report.data.entity.TeacherClassInfo;
import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.annotation.ApiParam;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The subjects a teacher teaches or a student learns.
 */
public class SubjectListApi extends BaseApi<GenericResp<ArrayList<TeacherClassInfo.SubjectEntity>>> {

    @ApiParam
    String personId;

    @ApiParam
    int identity;

    /**
     * identity is a plain int and is passed through unchecked; this class defines no named values
     * for it.
     */
    public SubjectListApi(String personId, int identity) {
        this.personId = personId;
        this.identity = identity;
    }

    @Override
    public Flowable<GenericResp<ArrayList<TeacherClassInfo.SubjectEntity>>> build() {
        // Nothing is sent until the Flowable is subscribed.
        return createApi(Api.class).of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST, "classroom/app/subject/list"), getRequestMap());
    }

    public interface Api {
        @GET
        Flowable<GenericResp<ArrayList<TeacherClassInfo.SubjectEntity>>> of(@Header("headerMap") String headerMap,
                @Header("token") String token,
                @Url String url,
                @QueryMap Map<String, Object> requestMap);
    }
}
