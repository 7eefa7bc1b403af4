/*
 * Sends a paper detail entity to the exam host's mark endpoint as a JSON POST body and returns the
 * server's paper detail response; the entity is kept as given until build runs.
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

public class PaperMarkApi extends BaseApi<GenericResp<PaperDetailEntity>> {
    private PaperDetailEntity mPaperDetailEntity;

    public PaperMarkApi(PaperDetailEntity paperDetailEntity) {
        mPaperDetailEntity = paperDetailEntity;
    }

    @Override
    public Flowable<GenericResp<PaperDetailEntity>> build() {
        // Serialization happens here with a new Gson, not in the constructor, so any change made
        // to the same entity object before build is sent; the body is typed as UTF-8 JSON.
        return createApi(Api.class).of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST_EXAM, "/app/examination/page/mark"), RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(mPaperDetailEntity)));
    }

    public interface Api {
        @POST
        Flowable<GenericResp<PaperDetailEntity>> of(@Header("headerMap") String headerMap, @Header("token") String token, @Url String fullUrl, @Body RequestBody body);
    }

}
