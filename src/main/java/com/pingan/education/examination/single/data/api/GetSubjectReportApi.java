/*
 * Describes one GET request for a subject report, carrying the exam and subject ids in its
 * @ApiParam fields. build() creates the Retrofit service and returns a Flowable whose body is
 * parsed into Entity. In Entity, each chart section is a separate field, and any of them may be
 * null.
 */
package com.pingan.education.examination.single.data.api;

import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.annotation.ApiParam;
import com.pingan.education.examination.base.data.entity.BaseDetailEntity;
import com.pingan.education.examination.base.data.entity.DetailScoreEntity;
import com.pingan.education.examination.base.data.entity.RankChangeEntity;
import com.pingan.education.examination.base.data.entity.SectionEntity;
import com.pingan.education.examination.single.data.entity.KnowledgePoint;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The signed-in student's report of one subject of an exam, every chart section in one body.
 */
public class GetSubjectReportApi extends BaseApi<GenericResp<GetSubjectReportApi.Entity>> {
    @ApiParam
    private String examId;
    @ApiParam
    private String subjectId;

    public GetSubjectReportApi(String examId, String subjectId) {
        this.examId = examId;
        this.subjectId = subjectId;
    }

    @Override
    public Flowable<GenericResp<Entity>> build() {
        // getUrl resolves the path against AppConfig.HOST and the result is passed through @Url,
        // so the interface needs no fixed path. The token and the header map are sent as headers.
        return createApi(Api.class).of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST, "app/examination/report/subject"), getRequestMap());
    }

    public interface Api {
        @GET
        Flowable<GenericResp<Entity>> of(@Header("headerMap") String headerMap, @Header("token") String token, @Url String url, @QueryMap Map<String, Object> params);
    }

    /**
     * Entity has only getters, so its fields are set reflectively from the response body. A
     * section missing from the body stays null, which is why the presenter checks each one.
     */
    public static class Entity {
        private DetailScoreEntity score;
        private SectionEntity classSection;
        private SectionEntity gradeSection;
        private BaseDetailEntity averageCoefficient;
        private RankChangeEntity rankChange;
        private BaseDetailEntity difficulty;
        private KnowledgePoint knowledge;
        /**
         * A null or empty value hides the overview section.
         */
        private String overview;

        public DetailScoreEntity getScore() {
            return score;
        }

        public SectionEntity getClassSection() {
            return classSection;
        }

        public SectionEntity getGradeSection() {
            return gradeSection;
        }

        public BaseDetailEntity getAverageCoefficient() {
            return averageCoefficient;
        }

        public RankChangeEntity getRankChange() {
            return rankChange;
        }

        public BaseDetailEntity getDifficulty() {
            return difficulty;
        }

        public KnowledgePoint getKnowledge() {
            return knowledge;
        }

        public String getOverview() {
            return overview;
        }
    }
}
