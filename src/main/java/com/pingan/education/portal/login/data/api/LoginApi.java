/*
 * Describes the sign-in request. Account, password and client type are @ApiParam values sent as
 * the JSON body of a POST to the login path under AppConfig.HOST. The reply wraps a LoginEntity
 * whose two objects LoginPresenter passes to UserCenter.login.
 */
package com.pingan.education.portal.login.data.api;

import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.annotation.ApiParam;
import com.pingan.education.user.data.entity.LoginInfo;
import com.pingan.education.user.data.entity.UserInfo;

import io.reactivex.Flowable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/** Signs in with account and password; the reply holds the token and the user. */
public class LoginApi extends BaseApi<GenericResp<LoginApi.LoginEntity>> {

    @ApiParam
    private String account;
    @ApiParam
    private String password;
    @ApiParam
    private String clientType;

    /**
     * clientType is supplied by the caller. LoginPresenter takes it from HttpDataSource.
     */
    public LoginApi(String account, String password, String clientType) {
        this.account = account;
        this.password = password;
        this.clientType = clientType;
    }

    @Override
    public Flowable<GenericResp<LoginEntity>> build() {
        // Unlike the other portal APIs, no token header is sent, since there is none before
        // sign-in.
        return createApi(Api.class).of(getHeaderMap(), getUrl(AppConfig.HOST, "portal/app/login"), getJsonBody());
    }

    /**
     * The login info carries the session data and the need-to-change-password flag. The user info
     * is what the home screen shows.
     */
    public static class LoginEntity {
        public LoginInfo loginInfo;
        public UserInfo userInfo;
    }

    public interface Api {
        @POST
        Flowable<GenericResp<LoginEntity>> of(@Header("headerMap") String headerMap, @Url String url, @Body RequestBody body);
    }
}
