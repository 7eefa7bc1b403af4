/*
 * Fetches one page of notes with a GET and returns them as NoteInfo items in Entity.notesList.
 * Each @ApiParam field goes to the server through getRequestMap() as a query parameter, including
 * the personId read when the object is built. Callers choose the list with type and narrow it by
 * chapter, textbook or class record.
 */
package com.pingan.education.classroom.classreport.report.data.api;

import com.pingan.education.classroom.classreport.report.data.entity.NoteInfo;
import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.annotation.ApiParam;
import com.pingan.education.user.UserCenter;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Notes of one class record: type 0 the person's own notes (own and copied), 3 the notes
 * recommended to the class. A null argument is left out of the query.
 */
public class NoteListApi extends BaseApi<GenericResp<NoteListApi.Entity>> {

    /**
     * Taken from UserCenter while the object is built, not at send time.
     */
    @ApiParam
    String personId = UserCenter.getUserInfo().getPersonId();

    @ApiParam
    String chapterId;

    @ApiParam
    String textbookId;

    @ApiParam
    String classRecordId;

    /**
     * pageNum and pageSize are Integer rather than int, so a caller can pass null for them. type
     * is a plain int, so it always holds a value, 0 if nothing else is set.
     */
    @ApiParam
    Integer pageNum;

    @ApiParam
    Integer pageSize;

    @ApiParam
    int type;

    public NoteListApi(String chapterId, String textbookId, String classRecordId, Integer pageNum, Integer pageSize, int type) {
        this.chapterId = chapterId;
        this.textbookId = textbookId;
        this.classRecordId = classRecordId;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.type = type;
    }

    @Override
    public Flowable<GenericResp<NoteListApi.Entity>> build() {
        // The query map is passed to Retrofit's @QueryMap, and no request goes out until the
        // Flowable is subscribed.
        return createApi(Api.class).of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST, "classroom/app/note/list"), getRequestMap());
    }

    public static class Entity {
        public List<NoteInfo> notesList;
    }

    public interface Api {
        @GET
        Flowable<GenericResp<NoteListApi.Entity>> of(@Header("headerMap") String headerMap,
                @Header("token") String token,
                @Url String url,
                @QueryMap Map<String, Object> requestMap);
    }
}
