/*
 * Requests, as a JSON POST, the students of one homework, class and level picked by the type code,
 * and returns their names, ids and image links. The constructor fills the four request values, and
 * build() sends them with the header map and token.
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

public class UnCorrectStudentListApi extends BaseApi<GenericResp<UnCorrectStudentListApi.Entity>> {

    /**
     * Codes for the type field: 1 for submit, 2 for revising.
     */
    public static final int TYPE_SUBMIT = 1;
    public static final int TYPE_REVISING = 2;

    @ApiParam
    private String homeworkId;
    @ApiParam
    private String classId;
    @ApiParam
    private int type;
    @ApiParam
    private String layeredId;


    public UnCorrectStudentListApi(String homeworkId, String classId, int type, String layeredId) {
        this.homeworkId = homeworkId;
        this.classId = classId;
        this.type = type;
        this.layeredId = layeredId;
    }

    @Override
    public Flowable<GenericResp<Entity>> build() {
        return createApi(Api.class).of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST_HOMEWORK, "/app/homework/correct/unCorrectStudentList"), getJsonBody());
    }

    public interface Api {
        @POST
        Flowable<GenericResp<Entity>> of(
                @Header("headerMap") String headerMap,
                @Header("token") String token,
                @Url String url,
                @Body RequestBody body);
    }

    public static class Entity {
        public List<StuEntity> homeWorkStudentList;
    }

    public static class StuEntity {
        public String imageUrl;
        public String studentName;
        public String userId;
        /**
         * Starts true on each new instance, so every student counts as chosen until the response
         * or a caller sets it false.
         */
        public boolean isChoosed = true;

    }
}
