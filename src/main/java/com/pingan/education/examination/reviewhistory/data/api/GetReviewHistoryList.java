/*
 * Posts a paged search over one question area's revision history and returns the matching
 * single-question entries with a total. Unlike the GET requests beside it, build() passes
 * getJsonBody() as the POST body and not a query map. The fields tagged @ApiParam cover the filter
 * flags, the score, the page number and the page size. The result Entity holds that page's list
 * and the total as a string.
 */
package com.pingan.education.examination.reviewhistory.data.api;

import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.annotation.ApiParam;
import com.pingan.education.examination.base.data.entity.HistorySearchEntity;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 修订历史下学生单题列表
 */
public class GetReviewHistoryList extends BaseApi<GenericResp<GetReviewHistoryList.Entity>> {

    private static final String URL = "/app/examination/page/history/list";

    @ApiParam
    private String areaId;
    @ApiParam
    private String examId;
    /**
     * The two filters are boxed Booleans, so a caller may pass null as well as true or false.
     */
    @ApiParam
    private Boolean onlyShowProblem;
    @ApiParam
    private Boolean onlyShowScan;
    /**
     * The page number and the page size are stored exactly as given; nothing here checks their
     * range.
     */
    @ApiParam
    private int pageNo;
    @ApiParam
    private int pageSize;
    @ApiParam
    private String score;
    @ApiParam
    private String state;
    @ApiParam
    private String subjectId;

    public GetReviewHistoryList(String areaId, String examId, Boolean onlyShowProblem, Boolean onlyShowScan, int pageNo, int pageSize,
                                String score, String state, String subjectId) {
        this.areaId = areaId;
        this.examId = examId;
        this.onlyShowProblem = onlyShowProblem;
        this.onlyShowScan = onlyShowScan;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.score = score;
        this.state = state;
        this.subjectId = subjectId;
    }

    @Override
    public Flowable<GenericResp<Entity>> build() {
        return createApi(Api.class).of(getHeaderMap(), getToken(),getUrl(AppConfig.HOST_EXAM, URL), getJsonBody());
    }

    public interface Api {
        @POST
        Flowable<GenericResp<Entity>> of(
                @Header("headerMap") String header,
                @Header("token") String token,
                @Url String url,
                @Body RequestBody requestMap);
    }

    public class Entity{
        public List<HistorySearchEntity> list;
        /**
         * The total arrives as a String and not as a number, so any caller that needs a count has
         * to parse it.
         */
        public String total;

        public List<HistorySearchEntity> getList() {
            return list;
        }

        public String getTotal() {
            return total;
        }
    }
}
