/*
 * Builds a POST to the review mark add path under AppConfig.HOST, with the four @ApiParam fields
 * serialized by getJsonBody as the body, and expects the created StudentMark inside a GenericResp.
 * build only returns a Retrofit Flowable, which is cold, so nothing is sent until a caller
 * subscribes to it.
 */
package com.pingan.education.classroom.classreport.mark.data.api;

import com.pingan.education.classroom.classreport.mark.data.entity.StudentMark;
import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.annotation.ApiParam;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Marks one second of a review video for a student.
 */
public class AddMarkApi extends BaseApi<GenericResp<StudentMark>> {

    @ApiParam
    String classRecordId;

    @ApiParam
    String personId;

    @ApiParam
    String videoId;

    /**
     * Seconds of the video, the same unit StudentMark.getVideoTagTime returns, not milliseconds.
     */
    @ApiParam
    int videoTagTime;

    public AddMarkApi(String classRecordId, String personId, String videoId, int videoTagTime) {
        this.classRecordId = classRecordId;
        this.personId = personId;
        this.videoId = videoId;
        this.videoTagTime = videoTagTime;
    }

    @Override
    public Flowable<GenericResp<StudentMark>> build() {
        return createApi(Api.class).of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST, "classroom/app/review/mark/add"), getJsonBody());
    }

    /**
     * Headers and the full URL are passed on each call, so this one interface serves whatever host
     * getUrl resolves.
     */
    public interface Api {
        @POST
        Flowable<GenericResp<StudentMark>> of(@Header("headerMap") String headerMap,
                @Header("token") String token,
                @Url String url,
                @Body RequestBody body);
    }
}
