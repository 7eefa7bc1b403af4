/*
 * Describes the GET request for the signed-in user's info. It has no parameters of its own: build
 * sends only the header string and the token to the user info path under AppConfig.HOST. The reply
 * is a GenericResp wrapping UserInfo.
 */
package com.pingan.education.portal.data.api;

import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.user.data.entity.UserInfo;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

/**
 * The signed-in user's info, found by the token.
 */
public class GetUserInfoApi extends BaseApi<GenericResp<UserInfo>> {

    /**
     * The token header is what identifies the user, since the request carries no body or query.
     */
    @Override
    public Flowable<GenericResp<UserInfo>> build() {
        return createApi(Api.class).of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST, "portal/app/user/info"));
    }

    public interface Api {
        @GET
        Flowable<GenericResp<UserInfo>> of(@Header("headerMap") String headerMap,
                                           @Header("token") String token,
                                           @Url String url);
    }
}
