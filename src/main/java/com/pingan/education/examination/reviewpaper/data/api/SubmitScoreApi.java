/*
 * Commits a paper's scores by posting the paper detail entity as UTF-8 JSON to the exam host's
 * commit endpoint. The response carries a paper detail entity, and the request is built the same
 * way as in PaperMarkApi and PaperScanApi.
 */
package com.pingan.education.examination.reviewpaper.data.api;

import com.google.gson.Gson;
import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.examination.base.data.entity.PaperDetailEntity;

import io.reactivex.Flowable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 试卷提交api
 */
public class SubmitScoreApi extends BaseApi<GenericResp<PaperDetailEntity>> {
    private static final String TAG = SubmitScoreApi.class.getSimpleName();
    private PaperDetailEntity mPaperDetailEntity;

    public SubmitScoreApi(PaperDetailEntity paperDetailEntity) {
        mPaperDetailEntity = paperDetailEntity;
    }

    @Override
    public Flowable<GenericResp<PaperDetailEntity>> build() {
        // The body is serialized with a new Gson at build time, so edits to the entity made after
        // construction but before build are included.
        return createApi(Api.class).of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST_EXAM, "/app/examination/page/commit"), RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(mPaperDetailEntity)));
    }

    public interface Api {
        @POST
        Flowable<GenericResp<PaperDetailEntity>> of(@Header("headerMap") String headerMap, @Header("token") String token, @Url String fullUrl, @Body RequestBody body);
    }

}
