/*
 * Posts a JSON request for one homework's report within a class and level, and receives per-grade
 * correction statistics plus a per-student list. The constructor sets the homework, class and
 * level ids and fixes the ordering rule, and build() sends these as the JSON body with the header
 * map and token. StuEntity keeps the level id and name private so their getters can turn null into
 * an empty string.
 */
package com.pingan.education.homework.teacher.data.api;

import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.annotation.ApiParam;

import io.reactivex.Flowable;

import java.util.Date;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class HomeWorkReportDoingApi extends BaseApi<GenericResp<HomeWorkReportDoingApi.Entity>> {

    /**
     * Status codes 1 to 3, for not submitted, waiting for correction and corrected.
     */
    public static final int STATUS_TYPE_NOT_SUBMIT = 1;
    public static final int STATUS_TYPE_WAIT_CORRECT = 2;
    public static final int STATUS_TYPE_COREECTED = 3;

    /**
     * Timing codes: 0 for on time, 1 for past the due time.
     */
    public static final int DUE_TYPE_INTIME = 0;
    public static final int DUE_TYPE_OUTTIME = 1;

    @ApiParam
    private String homeworkId;
    @ApiParam
    private String classId;
    @ApiParam
    private String orderRule;
    @ApiParam
    private String layeredId;

    public HomeWorkReportDoingApi(String homeworkId, String classId,String layeredId) {
        this.homeworkId = homeworkId;
        this.classId = classId;
        // Every request built from this constructor uses the same ordering rule; no parameter or
        // setter changes it.
        this.orderRule = "every_student_rate";
        this.layeredId = layeredId;
    }

    @Override
    public Flowable<GenericResp<Entity>> build() {
        return createApi(Api.class).of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST_HOMEWORK, "/app/homework/correct/homeWorkReportDoing"), getJsonBody());
    }

    public interface Api {
        @POST
        Flowable<GenericResp<Entity>> of(
                @Header("headerMap") String headerMap,
                @Header("token") String token,
                @Url String url,
                @Body RequestBody body);
    }

    /**
     * One statistics row: a grade name, how many students got it, and their share as text.
     */
    public static class CorrectionStatisticsResp {
        public String gradeName;
        public int userCount;
        public String userRatio;
    }

    public static class StuEntity {

        public Date date;
        public int everyStudentRate;
        public String grade;//批改结果
        public int gradeEvaluation;//分数评价
        public int gradeOrderNo;
        public String imageUrl; //评论图片
        public int isOverdue;//是否超时
        private String layeredId;//层级id
        private String layeredName;//层级名称
        public String revisingStatus; //修正状态
        public String studentName;
        public String submitDatetime;//提交时间
        public int submitStatus;//提交状态
        public String userId;

        public String getLayeredId() {
            // A null level id, for example when the response omits it, comes back as "" so callers
            // can compare or show it without a null check.
            return layeredId == null ? "" : layeredId;
        }

        public void setLayeredId(String layeredId) {
            this.layeredId = layeredId;
        }

        public String getLayeredName() {
            return layeredName == null ? "" : layeredName;
        }

        public void setLayeredName(String layeredName) {
            this.layeredName = layeredName;
        }
    }

    public static class Entity {
        public List<CorrectionStatisticsResp> correctionStatisticsRespList;
        public List<StuEntity> homeWorkReportDoingList;
    }
}
