/*
 * Fetches, with a GET to the review mark mine path, the marks one person set on one video.
 * personId and videoId travel as query parameters from getRequestMap rather than as a JSON body.
 * MyMarkProvider.loadMarks builds it with the signed-in person's id and shows the list in the
 * order it comes back.
 */
package com.pingan.education.classroom.classreport.mark.data.api;

import com.pingan.education.classroom.classreport.mark.data.entity.StudentMark;
import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.annotation.ApiParam;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * A student's own marks on one review video, in video order.
 */
public class MyMarkListApi extends BaseApi<GenericResp<List<StudentMark>>> {

    @ApiParam
    String personId;

    /**
     * Passed as a string; MyMarkProvider converts its long id with String.valueOf.
     */
    @ApiParam
    String videoId;

    public MyMarkListApi(String personId, String videoId) {
        this.personId = personId;
        this.videoId = videoId;
    }

    @Override
    public Flowable<GenericResp<List<StudentMark>>> build() {
        return createApi(Api.class).of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST, "classroom/app/review/mark/mine"), getRequestMap());
    }

    public interface Api {
        @GET
        Flowable<GenericResp<List<StudentMark>>> of(@Header("headerMap") String headerMap,
                @Header("token") String token,
                @Url String url,
                @QueryMap Map<String, Object> requestMap);
    }
}
