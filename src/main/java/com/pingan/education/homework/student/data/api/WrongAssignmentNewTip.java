/*
 * Asks for, or acknowledges, the new wrong questions of one subject. The studentId, subjectId and
 * flag fields are the request's parameters. build posts them to the wrongNewTip path on
 * AppConfig.HOST, and Entity returns the counts grouped by error source.
 */
package com.pingan.education.homework.student.data.api;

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
 * New wrong questions of one subject by source. flag "" asks for them; "OK" tells the server the
 * tip has been shown, so they are no longer new.
 */
public class WrongAssignmentNewTip extends BaseApi<GenericResp<WrongAssignmentNewTip.Entity>> {

    @ApiParam
    private String studentId;
    @ApiParam
    private String subjectId;
    @ApiParam
    private String flag;

    public WrongAssignmentNewTip(String studentId, String subjectId, String flag) {
        this.studentId = studentId;
        this.subjectId = subjectId;
        this.flag = flag;
    }

    @Override
    public Flowable<GenericResp<Entity>> build() {
        return createApi(Api.class).of(getHeaderMap(), getToken(),
                getUrl(AppConfig.HOST, "homework/app/homework/student/wrongNewTip"), getJsonBody());
    }

    public interface Api {
        @POST
        Flowable<GenericResp<Entity>> of(@Header("headerMap") String header, @Header("token") String token, @Url String url, @Body RequestBody body);
    }

    public static class Entity {
        /**
         * The view does not take the subject from here: HomeworkFragmentPresenter passes its own
         * request subjectId next to the entity.
         */
        public String subjectId;
        private List<TipItem> list;

        public List<TipItem> getList() {
            // Can be null when the reply has no list; unlike LatestReadHomework.Entity there is no
            // empty-list fallback.
            return list;
        }

        public static class TipItem {
            private String errorSource;
            private int errorCount;

            public String getErrorSource() {
                return errorSource;
            }

            public int getErrorCount() {
                return errorCount;
            }
        }
    }
}
