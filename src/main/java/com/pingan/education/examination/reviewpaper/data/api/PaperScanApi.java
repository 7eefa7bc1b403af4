/*
 * Posts a paper detail entity as JSON to the exam host's problem scan endpoint and yields the
 * server's paper detail response, with the same request shape as PaperMarkApi.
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
 * 试卷单个试题扫描更改批阅状态
 */
public class PaperScanApi extends BaseApi<GenericResp<PaperDetailEntity>> {
    private PaperDetailEntity mPaperDetailEntity;

    public PaperScanApi(PaperDetailEntity paperDetailEntity) {
        mPaperDetailEntity = paperDetailEntity;
    }

    @Override
    public Flowable<GenericResp<PaperDetailEntity>> build() {
        // The entity is turned into JSON only when build is called, so its state at that moment is
        // what gets posted, under a UTF-8 JSON media type.
        return createApi(Api.class).of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST_EXAM, "/app/examination/problem/scan"), RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(mPaperDetailEntity)));
    }

    public interface Api {
        @POST
        Flowable<GenericResp<PaperDetailEntity>> of(@Header("headerMap") String headerMap, @Header("token") String token, @Url String fullUrl, @Body RequestBody body);
    }
}
