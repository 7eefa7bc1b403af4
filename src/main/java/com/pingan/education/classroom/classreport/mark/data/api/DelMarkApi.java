/*
 * Deletes one mark by its server id with a POST to the review mark delete path under
 * AppConfig.HOST, with the id as JSON body. MyMarkProvider.delete reads only isSuccess and the
 * message of the reply, not its body. Like the other mark calls, build returns a cold Flowable
 * that sends nothing until subscribed.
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

public class DelMarkApi extends BaseApi<GenericResp<StudentMark>> {

    /**
     * The id taken from StudentMark.getId of the row that was tapped.
     */
    @ApiParam
    String id;

    public DelMarkApi(String id) {
        this.id = id;
    }

    @Override
    public Flowable<GenericResp<StudentMark>> build() {
        return createApi(Api.class).of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST, "classroom/app/review/mark/delete"), getJsonBody());
    }

    public interface Api {
        @POST
        Flowable<GenericResp<StudentMark>> of(@Header("headerMap") String headerMap,
                @Header("token") String token,
                @Url String url,
                @Body RequestBody body);
    }
}
