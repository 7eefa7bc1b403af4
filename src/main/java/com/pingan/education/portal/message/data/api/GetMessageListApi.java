/*
 * Describes a GET request for one page of messages. pageNum and pageSize are @ApiParam values,
 * sent as query parameters from getRequestMap rather than as a body. build adds the header string
 * and the token and calls the list path under AppConfig.HOST. The reply is a GenericListResp of
 * Message rows.
 */
package com.pingan.education.portal.message.data.api;

import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericListResp;
import com.pingan.education.core.http.core.annotation.ApiParam;

import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * One page of the signed-in user's messages, newest first.
 */
public class GetMessageListApi extends BaseApi<GenericListResp<GetMessageListApi.Message>> {

    /**
     * MessageFragment asks for page 1, so numbering starts at 1 for that caller.
     */
    @ApiParam
    private int pageNum;
    @ApiParam
    private int pageSize;

    /**
     * Nothing is checked here. A zero or negative page or size goes to the server as given.
     */
    public GetMessageListApi(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public Flowable<GenericListResp<Message>> build() {
        return createApi(Api.class).of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST, "portal/app/message/list"), getRequestMap());
    }

    /**
     * Plain fields shown as they arrive. createdDate is displayed as text without being parsed.
     */
    public static class Message {
        public String title;
        public String content;
        public String createdDate;
    }

    public interface Api {
        @GET
        Flowable<GenericListResp<Message>> of(@Header("headerMap") String headerMap,
                                              @Header("token") String token,
                                              @Url String url,
                                              @QueryMap Map<String, Object> params);
    }
}
