/*
 * Builds one POST request carrying a class id and a homework id to the directApprove path. build()
 * creates the Retrofit service from Api, fills the headerMap and token headers from BaseApi,
 * resolves the path against AppConfig.HOST_HOMEWORK and sends getJsonBody() as the body. The reply
 * holds only a code and a message.
 */
package com.pingan.education.homework.teacher.data.api;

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
 * URL:/app/homework/correct/directApprove
 * 描述:老师批改直接评阅按钮接口
 * 参数:
 * homeworkId 作业id
 * classId 创建班级
 */
public class DirectApproveApi extends BaseApi<GenericResp<DirectApproveApi.Entity>> {

    @ApiParam
    private String classId;
    @ApiParam
    private String homeworkId;

    /**
     * Both ids are stored as given, with no null or empty check.
     */
    public DirectApproveApi(String classId, String homeworkId) {
        this.classId = classId;
        this.homeworkId = homeworkId;
    }

    public static class Entity {
        public String code;
        public String message;
    }

    @Override
    public Flowable<GenericResp<Entity>> build() {
        return createApi(Api.class).of(
                getHeaderMap(),
                getToken(),
                getUrl(AppConfig.HOST_HOMEWORK, "/app/homework/correct/directApprove"),
                getJsonBody());
    }

    public interface Api {
        @POST
        Flowable<GenericResp<Entity>> of(
                @Header("headerMap") String headerMap,
                @Header("token") String token,
                @Url String url,
                @Body RequestBody body);
    }
}
