/*
 * GETs the day, week and month rank lists for one person, with personId as its request parameter;
 * build joins AppConfig.HOST with the endpoint path and passes it through @Url.
 */
package com.pingan.education.student.preclass.data.remote.api;

import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.annotation.ApiParam;
import com.pingan.education.student.preclass.data.remote.entity.BattleRankResp;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The class's pre-class study ranks of the day, the week and the month.
 */
public class BattleRankApi extends BaseApi<GenericResp<BattleRankResp>> {

    @ApiParam
    String personId;

    public BattleRankApi(String personId) {
        this.personId = personId;
    }

    @Override
    public Flowable<GenericResp<BattleRankResp>> build() {
        // Any of the three lists may be missing from the body; the report presenter turns those
        // into empty lists.
        return createApi(Api.class).of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST, "preclass/app/battle/rank"), getRequestMap());
    }

    public interface Api {
        @GET
        Flowable<GenericResp<BattleRankResp>> of(@Header("headerMap") String headerMap,
                @Header("token") String token,
                @Url String url,
                @QueryMap Map<String, Object> requestMap);
    }
}
