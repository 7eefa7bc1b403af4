/*
 * Builds the POST request for an invigilation report from the five constructor values, held in
 * @ApiParam fields. build hands the header map, token, full URL and getJsonBody() to a Retrofit
 * interface whose URL is supplied per call.
 */
package com.pingan.education.examination.examandreview.data.api;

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
 * 提交违纪上报: the subject, grade, exam room and violation item chosen on the invigilation form
 * and the ids of the students reported, posted as a JSON body.
 */
public class SubmitInvigilationApi extends BaseApi<GenericResp<Object>> {

    /**
     * Joined to AppConfig.HOST_EXAM by getUrl. It starts with a slash, unlike the exam list path
     * in GetExamListApi.
     */
    private static final String URL = "/app/examination/invigilation/submit";

    @ApiParam
    private String subjectId;
    @ApiParam
    private String gradeId;
    @ApiParam
    private String classroomId;
    @ApiParam
    private String disciplinaryTypeId;
    @ApiParam
    private List<String> studentIds;

    public SubmitInvigilationApi(String subjectId, String gradeId, String classroomId, String disciplinaryTypeId, List<String> studentIds) {
        this.subjectId = subjectId;
        this.gradeId = gradeId;
        this.classroomId = classroomId;
        this.disciplinaryTypeId = disciplinaryTypeId;
        this.studentIds = studentIds;
    }

    @Override
    public Flowable<GenericResp<Object>> build() {
        // Each call builds a new Retrofit Flowable; the POST is sent only once that Flowable is
        // subscribed.
        return createApi(Api.class).of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST_EXAM, URL), getJsonBody());
    }

    public interface Api {
        @POST
        Flowable<GenericResp<Object>> of(@Header("headerMap") String headerMap, @Header("token") String token, @Url String url, @Body RequestBody body);
    }
}
