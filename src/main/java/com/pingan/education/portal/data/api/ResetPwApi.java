/*
 * Describes the request that resets a password by phone. The constructor fixes the phone, the SMS
 * code and the new password as @ApiParam values. build POSTs them as the JSON body, with the
 * header string and the token, to the reset path under AppConfig.HOST.
 */
package com.pingan.education.portal.data.api;

import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.annotation.ApiParam;

import io.reactivex.Flowable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Resets the password of the account bound to the phone, with the SMS code sent to it.
 */
public class ResetPwApi extends BaseApi<GenericResp<Object>> {

    @ApiParam
    private String phone;
    @ApiParam
    private String smsCode;
    @ApiParam
    private String password;

    /**
     * smsCode is expected to come from an earlier SendSmsCodeApi call to the same phone.
     */
    public ResetPwApi(String phone, String smsCode, String password) {
        this.phone = phone;
        this.smsCode = smsCode;
        this.password = password;
    }

    /**
     * getToken is still sent here, as in every portal API except LoginApi.
     */
    @Override
    public Flowable<GenericResp<Object>> build() {
        return createApi(Api.class).of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST, "portal/app/password/reset"), getJsonBody());
    }

    public interface Api {
        @POST
        Flowable<GenericResp<Object>> of(@Header("headerMap") String headerMap,
                                         @Header("token") String token,
                                         @Url String url,
                                         @Body RequestBody body);
    }
}
