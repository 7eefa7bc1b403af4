/*
 * Fetches the preset comment texts for one commentTypeId with a GET whose query parameters come
 * from getRequestMap(), plus the header map and token as headers. The reply's Entity holds
 * commentList, and each CommentListBean in it carries only the content text that
 * CommonRemarksAdapter shows and returns on tap.
 */
package com.pingan.education.homework.teacher.comment.data.api;

import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.annotation.ApiParam;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public class HomeWorkCommentListApi extends BaseApi<GenericResp<HomeWorkCommentListApi.Entity>> {

    /**
     * 评语类型
     */
    @ApiParam
    private int commentTypeId;


    @Override
    public Flowable<GenericResp<Entity>> build() {
        return createApi(Api.class)
                .of(getHeaderMap(),getToken(),getUrl(AppConfig.HOST_HOMEWORK,"/app/homework/correct/getHomeWorkCommentList"),getRequestMap());
    }

    public HomeWorkCommentListApi(int commentTypeId) {
        this.commentTypeId=commentTypeId;
    }

    /**
     * If commentList is null and is passed to CommonRemarksAdapter, the adapter shows it as an
     * empty list.
     */
    public static class Entity {
        public List<CommentListBean> commentList;
        public static class CommentListBean{
            public String content;
        }

    }
    public interface Api {
        @GET
        Flowable<GenericResp<Entity>>of(@Header("headerMap")String h, @Header("token")String t, @Url String url, @QueryMap Map<String,Object>map);

    }



}
