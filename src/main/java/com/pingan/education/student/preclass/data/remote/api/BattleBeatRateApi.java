/*
 * GETs the beat rate for one person, with personId as its request parameter; build joins
 * AppConfig.HOST with the endpoint path and passes the result through @Url.
 */
package com.pingan.education.student.preclass.data.remote.api;

import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.annotation.ApiParam;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The share of classmates (percent) a student's pre-class study beats.
 */
public class BattleBeatRateApi extends BaseApi<GenericResp<BattleBeatRateApi.Entity>> {

    @ApiParam
    String personId;

    public BattleBeatRateApi(String personId) {
        this.personId = personId;
    }

    @Override
    public Flowable<GenericResp<BattleBeatRateApi.Entity>> build() {
        // getRequestMap supplies the query parameters, and the response body is read into Entity.
        return createApi(Api.class).of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST, "preclass/app/battle/beatRate"), getRequestMap());
    }

    public static class Entity {
        /**
         * The report presenter passes it unchanged to the view's setBeatRate.
         */
        public int beatRate;
    }

    public interface Api {
        @GET
        Flowable<GenericResp<BattleBeatRateApi.Entity>> of(@Header("headerMap") String headerMap,
                @Header("token") String token,
                @Url String url,
                @QueryMap Map<String, Object> requestMap);
    }
}
