/*
 * Builds the GET request that logs the current user into the review service and returns a
 * DlmLoginBean carrying a session id. The user's person id and identity are read from UserCenter
 * when the object is created. getRequestMap supplies the query map, and the header map and the
 * token go in as headers.
 */
package com.pingan.education.examination.reviewmain.data.api;

import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.annotation.ApiParam;
import com.pingan.education.examination.reviewmain.data.entity.DlmLoginBean;
import com.pingan.education.user.UserCenter;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public class DlmLoginApi extends BaseApi<GenericResp<DlmLoginBean>> {

    @ApiParam
    String userId = UserCenter.getUserInfo().getPersonId();

    @ApiParam
    int userType = UserCenter.getUserInfo().getIdentity();

    @ApiParam
    String ptype = "18";


    @Override
    public Flowable<GenericResp<DlmLoginBean>> build() {
        // The full address is built by getUrl from AppConfig.HOST_UNDERSTAND and the login path,
        // and it is handed to Retrofit through @Url.
        return createApi(Api.class).of(getHeaderMap(),
                getToken(),
                getUrl(
                        AppConfig.HOST_UNDERSTAND,
                        "/exam/web/donglem/user/mobile/login"),
                getRequestMap());
    }

    public interface Api {
        @GET
        Flowable<GenericResp<DlmLoginBean>> of(@Header("headerMap") String headerMap,
                                               @Header("token") String token,
                                               @Url String url,
                                               @QueryMap Map<String, Object> map);
    }
}
