/*
 * Posts the identifiers of one question item and returns the HistorySearchEntity holding
 * everything needed to show that student's single answer again. build() resolves the relative path
 * against AppConfig.HOST_EXAM and sends getJsonBody() as the POST body, with the header string and
 * the token as headers.
 */
package com.pingan.education.examination.reviewhistory.data.api;

import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.annotation.ApiParam;
import com.pingan.education.examination.base.data.entity.HistorySearchEntity;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 修订历史<点击question后跳到的单题流程>获取学生单道题回显的所有信息
 */
public class GetReviewHistorySingleList extends BaseApi<GenericResp<HistorySearchEntity>> {

    private static final String URL = "/app/examination/page/history/itemdetail";

    @ApiParam
    private String areaId;
    @ApiParam
    private String examId;
    /**
     * itemId picks the single question, and the other four fields give its area, exam, state and
     * subject.
     */
    @ApiParam
    private String itemId;
    @ApiParam
    private String state;
    @ApiParam
    private String subjectId;

    public GetReviewHistorySingleList(String areaId, String examId, String itemId, String state, String subjectId) {
        this.areaId = areaId;
        this.examId = examId;
        this.itemId = itemId;
        this.state = state;
        this.subjectId = subjectId;
    }

    @Override
    public Flowable<GenericResp<HistorySearchEntity>> build() {
        return createApi(Api.class).of(getHeaderMap(), getToken(),getUrl(AppConfig.HOST_EXAM, URL), getJsonBody());
    }

    public interface Api {
        @POST
        Flowable<GenericResp<HistorySearchEntity>> of(
                @Header("headerMap") String header,
                @Header("token") String token,
                @Url String url,
                @Body RequestBody requestMap);
    }
}
