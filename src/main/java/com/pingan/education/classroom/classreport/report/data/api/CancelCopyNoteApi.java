/*
 * Sends one POST that asks the server to undo the signed-in person's copy of a note, and hands
 * back the note's id in Entity. The personId and noteId fields feed the JSON body made by
 * getJsonBody(). The Flowable from build() sends nothing until it is subscribed.
 */
package com.pingan.education.classroom.classreport.report.data.api;

import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.annotation.ApiParam;
import com.pingan.education.user.UserCenter;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class CancelCopyNoteApi extends BaseApi<GenericResp<CancelCopyNoteApi.Entity>> {

    /**
     * Read while the object is built, so a later account switch does not change the id this
     * instance sends.
     */
    @ApiParam
    String personId = UserCenter.getUserInfo().getPersonId();

    @ApiParam
    String noteId;

    public CancelCopyNoteApi(String noteId) {
        this.noteId = noteId;
    }

    @Override
    public Flowable<GenericResp<CancelCopyNoteApi.Entity>> build() {
        return createApi(Api.class).of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST, "classroom/app/note/copy/cancel"), getJsonBody());
    }

    /**
     * The note the server changed.
     */
    public static class Entity {
        public String id;
    }

    public interface Api {
        @POST
        Flowable<GenericResp<CancelCopyNoteApi.Entity>> of(@Header("headerMap") String headerMap,
                @Header("token") String token,
                @Url String url,
                @Body RequestBody body);
    }
}
