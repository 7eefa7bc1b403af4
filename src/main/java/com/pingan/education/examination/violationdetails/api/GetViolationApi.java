/*
 * Builds a GET request to the exam host for one page of students, filtered by exam plan, subject,
 * grade, disciplinary type and classroom. It also defines the shape of the reply. The constructor
 * fills the seven fields marked @ApiParam. build() passes the header map, the token, the full URL
 * and the map from getRequestMap() to a Retrofit interface, which sends the map as query
 * parameters. The reply body echoes the names and ids of the filters and carries the student list.
 */
package com.pingan.education.examination.violationdetails.api;

import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.annotation.ApiParam;
import com.pingan.education.examination.studentdetails.data.StudentBean;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public class GetViolationApi extends BaseApi<GenericResp<GetViolationApi.ViolationEntity>> {
    /**
     * Path only; build() prefixes it with AppConfig.HOST_EXAM through getUrl.
     */
    private static final String URL = "/app/student/report/queryMyquestionAnswer";

    @ApiParam
    private String examPlanId;
    @ApiParam
    private String subjectId;

    @ApiParam
    private String gradeId;

    @ApiParam
    private String disciplinaryTypeId;

    @ApiParam
    private String classroomId;

    /**
     * Primitive ints, so the page fields always hold a number, while the String filters may be
     * null.
     */
    @ApiParam
    private int pageNum;
    @ApiParam
    private int pageSize;

    public GetViolationApi(String examPlanId, String subjectId, String gradeId, String disciplinaryTypeId, String classroomId, int pageNum, int pageSize) {
        this.examPlanId = examPlanId;
        this.subjectId = subjectId;
        this.gradeId = gradeId;
        this.disciplinaryTypeId = disciplinaryTypeId;
        this.classroomId = classroomId;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public Flowable<GenericResp<ViolationEntity>> build() {
        // Each call creates a Retrofit proxy and returns a new Flowable; the header map and token
        // go out as the "headerMap" and "token" headers.
        return createApi(Api.class).of(getHeaderMap(),
                getToken(), getUrl(AppConfig.HOST_EXAM, URL), getRequestMap());
    }

    public interface Api {
        @GET
        Flowable<GenericResp<ViolationEntity>> of(@Header("headerMap") String headerMap, @Header("token") String token, @Url String url, @QueryMap Map<String, Object> params);
    }

    public static class ViolationEntity {
        public String subjectId;

        public String subjectName;

        public String classroomId;

        public String classroomName;

        public String gradeId;

        public String gradeName;

        public String disciplinaryTypeId;

        public String disciplinaryName;

        public List<StudentBean> list;

        /**
         * Never returns null: a missing list yields a fresh empty ArrayList on each call, and
         * adding to that list does not change the entity.
         */
        public List<StudentBean> getList() {
            return list == null ? new ArrayList<>() : list;
        }

        public ViolationEntity(String subjectId, String subjectName, String classroomId, String classroomName, String gradeId, String gradeName, String disciplinaryTypeId, String disciplinaryName, List<StudentBean> list) {
            this.subjectId = subjectId;
            this.subjectName = subjectName;
            this.classroomId = classroomId;
            this.classroomName = classroomName;
            this.gradeId = gradeId;
            this.gradeName = gradeName;
            this.disciplinaryTypeId = disciplinaryTypeId;
            this.disciplinaryName = disciplinaryName;
            this.list = list;
        }
    }


}
