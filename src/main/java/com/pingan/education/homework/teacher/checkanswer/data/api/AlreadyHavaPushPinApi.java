/*
 * Describes one POST request that fetches the comment texts already stored for a given homework
 * and question, and the shape of its reply. The dialog builds it with both ids, calls build() and
 * subscribes to the returned Flowable.
 */
package com.pingan.education.homework.teacher.checkanswer.data.api;

import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.annotation.ApiParam;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 已存在评语Api
 */
public class AlreadyHavaPushPinApi extends BaseApi<GenericResp<AlreadyHavaPushPinApi.Entity>> {

    @ApiParam
    private String homeworkId;
    @ApiParam
    private String questionId;

    public AlreadyHavaPushPinApi(String homeworkId, String questionId) {
        this.homeworkId = homeworkId;
        this.questionId = questionId;
    }

    @Override
    public Flowable<GenericResp<Entity>> build() {
        // The URL is AppConfig.HOST_HOMEWORK joined with the comment-list path. The header map,
        // token and JSON body from BaseApi go to Api.of in that order.
        return (createApi(Api.class)).of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST_HOMEWORK, "/app/homework/correct/getHomeworkQuestionCommentList"), getJsonBody());
    }

    public interface Api {
        @POST
        Flowable<GenericResp<Entity>> of(@Header("headerMap") String headers, @Header("token") String token, @Url String url, @Body RequestBody requestBody);
    }

    public static class Entity {

        /**
         * May arrive null or empty; the dialog shows its placeholder in both cases.
         */
        public List<CommentContentListBean> commentContentList;

        public static class CommentContentListBean {
            public String commentContent;
        }
    }
}
