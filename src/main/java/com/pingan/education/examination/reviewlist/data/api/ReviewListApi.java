/*
 * Builds the paged request for the exam review list from a page number and page size. Those two
 * values sit in fields marked @ApiParam. build() creates the Retrofit Api proxy and calls it with
 * the header map, the token, the list endpoint on the exam host and the request map. It returns a
 * Flowable of a generic list response of ReviewListEntity.
 */
package com.pingan.education.examination.reviewlist.data.api;

import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericListResp;
import com.pingan.education.core.http.core.annotation.ApiParam;
import com.pingan.education.examination.reviewlist.data.entity.ReviewListEntity;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public class ReviewListApi extends BaseApi<GenericListResp<ReviewListEntity>> {
    public interface Api {
        @GET
        Flowable<GenericListResp<ReviewListEntity>> of(@Header("headerMap") String headerMap, @Header("token") String token,
                                                               @Url String url, @QueryMap Map<String, Object> parameters);
    }

    @ApiParam
    private int pageNum;

    @ApiParam
    private int pageSize;

    public ReviewListApi(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public Flowable<GenericListResp<ReviewListEntity>> build() {
        return createApi(Api.class).of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST_EXAM, "/app/examination/page/list"), getRequestMap());
    }
}
