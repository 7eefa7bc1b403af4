/*
 * Posts a homework id, class id, student-type filter, layered id and a user id string to the
 * unCorrectStudentMessage path. The reply has no fields, so the result only tells the caller
 * whether the request went through.
 */
package com.pingan.education.homework.teacher.report.data.api;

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

public class UnCorrectStudentMessageApi extends BaseApi<GenericResp<UnCorrectStudentMessageApi.Entity>> {

    /**
     * Values for the type parameter: NOT_COMPLETE selects students who have not finished, and
     * ERROR selects those not yet corrected.
     */
    public static int NOT_COMPLETE = 1;  //类型为未完成
    public static int ERROR = 2;  //类型为未批改

    @ApiParam
    private String homeworkId;
    @ApiParam
    private String classId;
    @ApiParam
    private int type;
    @ApiParam
    private String layeredId;
    /**
     * Sent as one string, not a list, so any joining of several ids happens before the constructor
     * is called.
     */
    @ApiParam
    private String userIdList;

    /**
     * type is expected to be NOT_COMPLETE or ERROR; other ints are sent unchanged.
     */
    public UnCorrectStudentMessageApi(String homeworkId, String classId, int type, String layeredId, String userIdList) {
        this.homeworkId = homeworkId;
        this.classId = classId;
        this.type = type;
        this.layeredId = layeredId;
        this.userIdList = userIdList;
    }

    @Override
    public Flowable<GenericResp<Entity>> build() {
        return createApi(UnCorrectStudentMessageApi.Api.class)
                .of(getHeaderMap(), getToken(),
                        getUrl(AppConfig.HOST_HOMEWORK, "/app/homework/correct/unCorrectStudentMessage")
                        , getJsonBody());
    }

    public interface Api {
        @POST
        Flowable<GenericResp<Entity>> of(@Header("headerMap") String header, @Header("token") String token, @Url String url, @Body RequestBody body);
    }

    //没有实体
    public static class Entity {

    }
}
