/*
 * Fetches, with one GET, the classes a given person teaches in a given subject, as a list of
 * ClassDetail. Both constructor arguments are stored in @ApiParam fields. build() hands
 * getRequestMap() to Retrofit's @QueryMap, so that map's entries go out as query parameters.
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
 * The classes a teacher teaches one subject in.
 */
public class ClassListApi extends BaseApi<GenericResp<ArrayList<TeacherClassInfo.ClassDetail>>> {

    @ApiParam
    String personId;

    @ApiParam
    String subjectId;

    /**
     * A null personId or subjectId is stored as given; nothing here checks it.
     */
    public ClassListApi(String personId, String subjectId) {
        this.personId = personId;
        this.subjectId = subjectId;
    }

    @Override
    public Flowable<GenericResp<ArrayList<TeacherClassInfo.ClassDetail>>> build() {
        // Nothing is sent until the returned Flowable is subscribed, and each subscription sends
        // its own request.
        return createApi(Api.class).of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST, "classroom/app/class/list"), getRequestMap());
    }

    public interface Api {
        @GET
        Flowable<GenericResp<ArrayList<TeacherClassInfo.ClassDetail>>> of(@Header("headerMap") String headerMap,
                @Header("token") String token,
                @Url String url,
                @QueryMap Map<String, Object> requestMap);
    }
}
