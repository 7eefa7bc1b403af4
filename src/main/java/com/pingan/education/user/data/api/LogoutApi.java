/*
 * Builds the logout request, a POST to the host's logout path that sends the header map and token
 * as headers, with no body or query. The response body is typed as Object because callers check
 * only whether it succeeded.
 */
package com.pingan.education.user.data.api;

import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericResp;

import io.reactivex.Flowable;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/** Ends the signed-in session (the token) on the server. */
public class LogoutApi extends BaseApi<GenericResp<Object>> {

    @Override
    public Flowable<GenericResp<Object>> build() {
        // The token is the current session's token, and it is the one the server ends.
        return createApi(Api.class).of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST, "portal/app/logout"));
    }

    public interface Api {
        @POST
        Flowable<GenericResp<Object>> of(@Header("headerMap") String headerMap, @Header("token") String token, @Url String url);
    }
}
