/*
 * Requests the answer cards of one exam subject with a GET whose headers, token, full address and
 * query parameters come from BaseApi helpers, and returns the envelope as a Flowable.
 */
package com.pingan.education.examination.answer.data.api;

import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.annotation.ApiParam;
import com.pingan.education.examination.answer.data.entity.ExamAnswerCard;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The signed-in student's answer situation of one subject: title rows and question cells.
 */
public class GetExamAnswerApi extends BaseApi<GenericResp<GetExamAnswerApi.Entity>> {
    /**
     * ApiParam fields are the request parameters; examId and subjectId are set once by the
     * constructor.
     */
    @ApiParam
    private String examId;
    @ApiParam
    private String subjectId;

    public GetExamAnswerApi(String examId, String subjectId) {
        this.examId = examId;
        this.subjectId = subjectId;
    }

    @Override
    public Flowable<GenericResp<Entity>> build() {
        // The full address goes through @Url, so the Retrofit base address plays no part.
        return createApi(Api.class).of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST, "app/examination/report/answer"), getRequestMap());
    }

    public interface Api {
        @GET
        Flowable<GenericResp<Entity>> of(@Header("headerMap") String headerMap, @Header("token") String token, @Url String url, @QueryMap Map<String, Object> params);
    }

    public static class Entity {
        private List<ExamAnswerCard> list;

        public List<ExamAnswerCard> getList() {
            // A missing list gives a fresh empty list, so callers can iterate without a null
            // check.
            return list == null ? new ArrayList<ExamAnswerCard>() : list;
        }
    }
}
