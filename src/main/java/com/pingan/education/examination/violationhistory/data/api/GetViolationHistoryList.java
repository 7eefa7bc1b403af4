/*
 * GET request to the exam host for the violation history records; it has no query fields of its
 * own. build() passes the header map, the token, the full URL and getRequestMap() to a Retrofit
 * interface. The reply body is an Entity that wraps the record list.
 */
package com.pingan.education.examination.violationhistory.data.api;

import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.examination.violationhistory.data.entity.ViolationHistoryEntity;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public class GetViolationHistoryList extends BaseApi<GenericResp<GetViolationHistoryList.Entity>> {

    /**
     * Path only; build() prefixes it with AppConfig.HOST_EXAM.
     */
    private String url = "/app/examination/page/detail";

    @Override
    public Flowable<GenericResp<Entity>> build() {
        return createApi(Api.class).of(getHeaderMap(), getToken(),
                getUrl(AppConfig.HOST_EXAM, url), getRequestMap());
    }

    public interface Api {
        @GET
        Flowable<GenericResp<Entity>> of(@Header("headerMap") String headerMap, @Header("token") String token, @Url String url, @QueryMap Map<String, Object> params);

    }

    public class Entity {

        List<ViolationHistoryEntity> list;

        /**
         * Returns the parsed list as it is, which is null when the reply has none, unlike
         * ViolationEntity.getList, which substitutes an empty list.
         */
        public List<ViolationHistoryEntity> getList() {
            return list;
        }
    }
}
