/*
 * Fetches, with a GET carrying videoId in the query, the marks of all students on one video. The
 * reply body is an Entity with two student totals and a list of TeacherMark groups. Entity has
 * only getters, so its values come solely from the parsed response.
 */
package com.pingan.education.classroom.classreport.mark.data.api;

import com.pingan.education.classroom.classreport.mark.data.entity.TeacherMark;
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
 * The students' marks on one review video, grouped by time.
 */
public class TeacherMarkApi extends BaseApi<GenericResp<TeacherMarkApi.Entity>> {

    @ApiParam
    String videoId;

    public TeacherMarkApi(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public Flowable<GenericResp<TeacherMarkApi.Entity>> build() {
        return createApi(Api.class).of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST, "classroom/app/review/mark/group"), getRequestMap());
    }

    /**
     * studentCount and studentAllCount are two separate totals from the server, and this class
     * does not relate them. No default is set, so tagGroupRespList stays null if the reply leaves
     * it out.
     */
    public static class Entity {
        private int studentCount;
        private int studentAllCount;
        private List<TeacherMark> tagGroupRespList;

        public int getStudentCount() {
            return studentCount;
        }

        public int getStudentAllCount() {
            return studentAllCount;
        }

        public List<TeacherMark> getTagGroupRespList() {
            return tagGroupRespList;
        }
    }

    /**
     * Same shape as the other list calls: headers and URL per call, with parameters as a query
     * map.
     */
    public interface Api {
        @GET
        Flowable<GenericResp<TeacherMarkApi.Entity>> of(@Header("headerMap") String headerMap,
                @Header("token") String token,
                @Url String url,
                @QueryMap Map<String, Object> requestMap);
    }
}
