/*
 * Posts a class id and a homework id to the aiStudentList path on AppConfig.HOST_HOMEWORK. The
 * reply's Entity holds a list of students, each with a name and a photo string. build() gets its
 * headers and JSON body from BaseApi.
 */
package com.pingan.education.homework.teacher.data.api;

import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.annotation.ApiParam;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Url ：/app/homework/correct/aiStudentList
 * 描述 ：获取ai批改的学生信息
 * 参数：
 * classId 所在班级
 * homeworkId 作业id
 */
public class DiscernApi extends BaseApi<GenericResp<DiscernApi.Entity>> {

    @ApiParam
    private String classId;
    @ApiParam
    private String homeworkId;


    /**
     * Both ids are stored as given; neither is checked.
     */
    public DiscernApi(String classId, String homeworkId) {

        this.classId = classId;
        this.homeworkId = homeworkId;
    }

    /**
     * Only a name and a photo are read from each student; other fields in the reply are not mapped
     * here.
     */
    public static class HomeWorkStudent {
        public String name;
        public String photo;
    }


    /**
     * The students list can be null if the reply has no such field, so callers should check it
     * before iterating.
     */
    public static class Entity {
        public List<HomeWorkStudent> students;

    }

    @Override
    public Flowable<GenericResp<Entity>> build() {
        // The service is created again on each build call, one request per returned Flowable.
        return createApi(Api.class).of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST_HOMEWORK, "/app/homework/correct/aiStudentList"), getJsonBody());
    }

    public interface Api {
        @POST
        Flowable<GenericResp<Entity>> of(@Header("headerMap") String headerMap,
                                         @Header("token") String token,
                                         @Url String url, @Body RequestBody body);
    }
}
