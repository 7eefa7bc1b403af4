/*
 * Sends one question about a study resource to the assistant endpoint and yields the answer as a
 * chat item. The three @ApiParam fields are the request's parameters; build posts them as a JSON
 * body, while the battle requests send theirs as a GET query.
 */
package com.pingan.education.student.preclass.data.remote.api;

import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.annotation.ApiParam;
import com.pingan.education.student.preclass.data.remote.entity.ChatItem;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Asks the study assistant about one resource (type WK micro lesson, KJ courseware).
 */
public class AnbotChatApi extends BaseApi<GenericResp<ChatItem>> {

    @ApiParam
    String studentResourceId;

    @ApiParam
    String type;

    @ApiParam
    String question;

    public AnbotChatApi(String studentResourceId, String type, String question) {
        this.studentResourceId = studentResourceId;
        this.type = type;
        this.question = question;
    }

    @Override
    public Flowable<GenericResp<ChatItem>> build() {
        // The full address is built from AppConfig.HOST at call time and passed to Retrofit
        // through @Url, so the interface holds no fixed path.
        return createApi(Api.class).of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST, "preclass/app/anbot/chat"), getJsonBody());
    }

    public interface Api {
        /**
         * Retrofit interface; "headerMap" and "token" go out as HTTP headers with the values
         * passed in.
         */
        @POST
        Flowable<GenericResp<ChatItem>> of(@Header("headerMap") String headerMap,
                @Header("token") String token,
                @Url String url,
                @Body RequestBody body);
    }
}
