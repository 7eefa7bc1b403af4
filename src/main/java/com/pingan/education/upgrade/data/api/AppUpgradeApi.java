/*
 * Describes the update-check request: a GET to the host's upgrade-check path, carrying the base
 * class's header map, token and request map. The two fields hold the client type and version code
 * given to the constructor. The answer is parsed as UpgradeInfo inside the common response
 * wrapper.
 */
package com.pingan.education.upgrade.data.api;

import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.annotation.ApiParam;

import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/** Asks the server whether a newer version of the app exists. */
public class AppUpgradeApi extends BaseApi<GenericResp<AppUpgradeApi.UpgradeInfo>> {

    @ApiParam
    private String clientType;
    @ApiParam
    private int versionCode;

    public AppUpgradeApi(String clientType, int versionCode) {
        this.clientType = clientType;
        this.versionCode = versionCode;
    }

    @Override
    public Flowable<GenericResp<UpgradeInfo>> build() {
        // Retrofit's @Url takes the full address, so the path is joined to the host here and the
        // interface carries no fixed path.
        return createApi(Api.class).of(getHeaderMap(), getToken(),
                getUrl(AppConfig.HOST, "portal/app/upgrade/check"), getRequestMap());
    }

    public static class UpgradeInfo {
        /** 0: no update, 1: an optional update, 2: a forced update. */
        public int upgradeType;
        public int versionCode;
        public String versionName;
        public String downloadUrl;
        public String description;
    }

    public interface Api {
        /**
         * headerMap and token travel as request headers, and each entry of the params map becomes
         * a query parameter.
         */
        @GET
        Flowable<GenericResp<UpgradeInfo>> of(@Header("headerMap") String headerMap, @Header("token") String token,
                                              @Url String url, @QueryMap Map<String, Object> params);
    }
}
