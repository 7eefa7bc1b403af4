/*
 * Requests the student's recently approved homework. build posts the JSON body from getJsonBody(),
 * together with the header map and token, to the latestApproved path on AppConfig.HOST. The reply
 * arrives as a GenericResp wrapping Entity, which holds the ApprovedHomework rows that
 * HomeworkLatestReadAdapter shows.
 */
package com.pingan.education.homework.student.data.api;

import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.annotation.ApiParam;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The student's recently approved homework, newest first.
 */
public class LatestReadHomework extends BaseApi<GenericResp<LatestReadHomework.Entity>> {

    @ApiParam
    private String studentId;

    public LatestReadHomework(String studentId) {
        this.studentId = studentId;
    }

    @Override
    public Flowable<GenericResp<Entity>> build() {
        return createApi(Api.class).of(getHeaderMap(), getToken(),
                getUrl(AppConfig.HOST, "homework/app/homework/student/latestApproved"), getJsonBody());
    }

    public interface Api {
        @POST
        Flowable<GenericResp<Entity>> of(@Header("headerMap") String header, @Header("token") String token, @Url String url, @Body RequestBody body);
    }

    public static class Entity {
        public List<ApprovedHomework> homeworkApprovedList;

        /**
         * Never returns null. When the reply has no list, a new empty list is returned and not
         * stored, so adding to that list leaves the entity unchanged.
         */
        public List<ApprovedHomework> getList() {
            return homeworkApprovedList == null ? new ArrayList<>() : homeworkApprovedList;
        }
    }

    /**
     * Every field is text, the grade included; HomeworkLatestReadAdapter shows a null grade as
     * empty text and passes the other fields through as they are.
     */
    public static class ApprovedHomework {
        private String homeworkId;
        private String homeworkName;
        private String subjectName;
        private String approveTime;
        private String grade;

        public String getHomeworkId() {
            return homeworkId;
        }

        public String getHomeworkName() {
            return homeworkName;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public String getApproveTime() {
            return approveTime;
        }

        public String getGrade() {
            return grade;
        }
    }
}
