/*
 * Fetches by GET the question areas that the revision-history filter offers for one exam, subject
 * and state. build() works like the other history requests. It resolves the relative path against
 * AppConfig.HOST_EXAM, sends the header string and the token as headers, and sends getRequestMap()
 * as query parameters.
 */
package com.pingan.education.examination.reviewhistory.data.api;

import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.annotation.ApiParam;
import com.pingan.education.examination.base.data.entity.SubjectQuestionsEntity;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 修订历史Filter选择的题块列表
 */
public class GetQuestionBlockList extends BaseApi<GenericResp<GetQuestionBlockList.Entity>> {

    private String url = "/app/examination/page/history/areas";
    @ApiParam
    private String examId;
    @ApiParam
    private String subjectId;
    @ApiParam
    private String state;

    /**
     * The three values are stored unchanged; nothing here checks for null or empty ids.
     */
    public GetQuestionBlockList(String examId, String subjectId, String state) {
        this.examId = examId;
        this.subjectId = subjectId;
        this.state = state;
    }

    @Override
    public Flowable<GenericResp<Entity>> build() {
        return createApi(Api.class).of(getHeaderMap(), getToken(),
                getUrl(AppConfig.HOST_EXAM, url), getRequestMap());
    }

    public interface Api {
        @GET
        Flowable<GenericResp<Entity>> of(
                @Header("headerMap") String header,
                @Header("token") String token,
                @Url String url,
                @QueryMap Map<String, Object> requestMap);
    }

    /**
     * Body of the response. getList() returns the field as it is, so a caller gets null when the
     * field was never filled.
     */
    public class Entity{
        public List<SubjectQuestionsEntity.AreasEntity> list;

        public List<SubjectQuestionsEntity.AreasEntity> getList() {
            return list;
        }
    }
}
