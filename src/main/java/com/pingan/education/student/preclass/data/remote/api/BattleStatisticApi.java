/*
 * GETs one person's pre-class statistics, with personId as its request parameter; build joins
 * AppConfig.HOST with the endpoint path and passes it through @Url.
 */
package com.pingan.education.student.preclass.data.remote.api;

import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.annotation.ApiParam;
import com.pingan.education.student.preclass.data.remote.entity.BattleStatisticResp;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * A student's pre-class study statistics.
 */
public class BattleStatisticApi extends BaseApi<GenericResp<BattleStatisticResp>> {

    @ApiParam
    String personId;

    public BattleStatisticApi(String personId) {
        this.personId = personId;
    }

    @Override
    public Flowable<GenericResp<BattleStatisticResp>> build() {
        // A body-less or unsuccessful response makes the report presenter show its error view.
        return createApi(Api.class).of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST, "preclass/app/battle/statistic"), getRequestMap());
    }

    public interface Api {
        @GET
        Flowable<GenericResp<BattleStatisticResp>> of(@Header("headerMap") String headerMap,
                @Header("token") String token,
                @Url String url,
                @QueryMap Map<String, Object> requestMap);
    }
}
