/*
 * Posts a praise of a note, or takes one back, for the person signed in when the object is made.
 * It returns the note id and the server's praiseTime after the change in Entity. personId, type,
 * noteId and operate all go in the JSON body from getJsonBody().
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

/**
 * operate 0 praises the note, 1 takes the praise back.
 */
public class PraiseNoteApi extends BaseApi<GenericResp<PraiseNoteApi.Entity>> {

    @ApiParam
    String personId = UserCenter.getUserInfo().getPersonId();

    @ApiParam
    int type;

    @ApiParam
    String noteId;

    @ApiParam
    int operate;

    /**
     * type and operate are stored unchecked; values other than those in the class comment are sent
     * as they are.
     */
    public PraiseNoteApi(int type, String noteId, int operate) {
        this.type = type;
        this.noteId = noteId;
        this.operate = operate;
    }

    @Override
    public Flowable<GenericResp<PraiseNoteApi.Entity>> build() {
        return createApi(Api.class).of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST, "classroom/app/note/praise"), getJsonBody());
    }

    /**
     * praiseTime can be copied into NoteInfo.setPraiseTime so a shown note matches the server
     * after the call.
     */
    public static class Entity {
        public String id;
        public int praiseTime;
    }

    public interface Api {
        @POST
        Flowable<GenericResp<PraiseNoteApi.Entity>> of(@Header("headerMap") String headerMap,
                @Header("token") String token,
                @Url String url,
                @Body RequestBody body);
    }
}
