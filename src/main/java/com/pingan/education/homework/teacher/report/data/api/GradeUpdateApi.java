/*
 * Sends a student's grade for a homework to the grade-update path on the homework host. The
 * constructor sets the homework, class, user, grade and layer ids as @ApiParam fields. build()
 * posts the JSON body with header map and token headers through the Retrofit interface Api. Entity
 * declares no fields, so no properties of the response payload are mapped.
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

public class GradeUpdateApi extends BaseApi<GenericResp<GradeUpdateApi.Entity>> {


    @ApiParam
    String homeworkId;

    @ApiParam
    String classId;

    @ApiParam
    String userId;

    @ApiParam
    String grade;

    @ApiParam
    String layeredId;
    public GradeUpdateApi(String homeworkId, String classId, String userId, String grade,String layeredId) {
        this.homeworkId = homeworkId;
        this.classId = classId;
        this.userId = userId;
        this.grade = grade;
        this.layeredId = layeredId;
    }

    @Override
    public Flowable<GenericResp<Entity>> build() {
        // As with the report request, the full URL goes through @Url, so the interface's @POST has
        // no path.
        return createApi(Api.class)
                .of(getHeaderMap(),getToken(),getUrl(AppConfig.HOST_HOMEWORK,"/app/homework/correct/homeWorkGradeUpdate"),getJsonBody());
    }


    public interface Api {
        @POST
        Flowable<GenericResp<Entity>> of(@Header("headerMap") String headerMap,@Header("token") String token,@Url String url,@Body RequestBody body);

    }

    public static class Entity {
    }
}
