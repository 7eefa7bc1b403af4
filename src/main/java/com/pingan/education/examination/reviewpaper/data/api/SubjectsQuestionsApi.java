/*
 * Fetches, by GET, the question groups of an exam from the exam host's subjects endpoint. examId
 * and state are the @ApiParam values, and build passes the base class's request map as the query
 * parameters. The response's data is read into the nested SubjectQuestionBody, which wraps the
 * returned list.
 */
package com.pingan.education.examination.reviewpaper.data.api;

import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.annotation.ApiParam;
import com.pingan.education.examination.base.data.entity.SubjectQuestionsEntity;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 获取试题数据 ：例如 1. 客观题 2.主观题
 */
public class SubjectsQuestionsApi extends BaseApi<GenericResp<SubjectsQuestionsApi.SubjectQuestionBody>> {
    @ApiParam
    private String examId;
    @ApiParam
    private int state;

    public SubjectsQuestionsApi(String examId, int state) {
        this.examId = examId;
        this.state = state;
    }

    @Override
    public Flowable<GenericResp<SubjectQuestionBody>> build() {
        return createApi(Api.class).of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST_EXAM, "/app/examination/page/subjects"), getRequestMap());
    }

    public interface Api {
        @GET
        Flowable<GenericResp<SubjectQuestionBody>> of(@Header("headerMap") String headerMap, @Header("token") String token, @Url String url, @QueryMap Map<String, Object> params);
    }

    /**
     * Inner, non-static wrapper for the response list.
     */
    public class SubjectQuestionBody {
        private List<SubjectQuestionsEntity> list;

        public List<SubjectQuestionsEntity> getList() {
            // An absent list yields a new empty ArrayList, so callers can iterate without a null
            // check; items added to that returned list are not kept, because each call makes a
            // fresh one.
            return list == null ? new ArrayList<>() : list;
        }
    }
}
