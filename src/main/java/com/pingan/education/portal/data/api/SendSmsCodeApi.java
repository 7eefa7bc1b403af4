/*
 * Describes the request that asks the server to text a code to a phone. Its two @ApiParam values,
 * phone and type, travel as the JSON body of a POST to the SMS path under AppConfig.HOST. The code
 * that arrives is later given to BindPhoneApi or ResetPwApi.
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
 * Sends an SMS code to the phone; type 1 binds a phone, 2 resets the password.
 */
public class SendSmsCodeApi extends BaseApi<GenericResp<Object>> {

    @ApiParam
    private String phone;
    @ApiParam
    private String type;

    /**
     * type is sent as a string and is not checked here, so any value other than the ones named
     * above reaches the server unchanged.
     */
    public SendSmsCodeApi(String phone, String type) {
        this.phone = phone;
        this.type = type;
    }

    @Override
    public Flowable<GenericResp<Object>> build() {
        return createApi(Api.class).of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST, "portal/app/sms/send"), getJsonBody());
    }

    public interface Api {
        @POST
        Flowable<GenericResp<Object>> of(@Header("headerMap") String headerMap,
                                         @Header("token") String token,
                                         @Url String url,
                                         @Body RequestBody body);
    }
}
