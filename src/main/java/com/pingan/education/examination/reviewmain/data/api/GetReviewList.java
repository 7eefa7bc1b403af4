/*
 * Fetches one page of exam review records with a form-encoded POST. The call uses a copy of the
 * shared OkHttp client with an interceptor that attaches ReviewActivity.COOKIE as the JSESSIONID
 * cookie, so login must have stored the session id first. The request parameters are renamed with
 * the searchVExamsVO prefix before they are sent as form fields.
 */
package com.pingan.education.examination.reviewmain.data.api;

import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.core.HttpCore;
import com.pingan.education.core.http.core.annotation.ApiParam;
import com.pingan.education.examination.reviewmain.activity.ReviewActivity;
import com.pingan.education.examination.reviewmain.data.entity.ExaminationReviewEntity;

import io.reactivex.Flowable;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class GetReviewList extends BaseApi<ExaminationReviewEntity> {
    /**
     * Field-name format: the key exam_name becomes searchVExamsVO.exam_name.
     */
    private static final String REQUEST_PARAMS_HEADER = "searchVExamsVO.%s";

    @ApiParam
    int currentPage;

    @ApiParam
    int pageSize;

    @ApiParam
    String exam_name;

    @ApiParam
    String e_type;

    @ApiParam
    String e_status;

    @ApiParam
    String dict_grade_id;

    @ApiParam
    String t_f_test_scl;

    /**
     * @param exam_name 考试名称
     * @param pageNum   页数
     * @param pageSize  页大小
     */
    public GetReviewList(String exam_name, int pageNum, int pageSize) {
        // Only the page number, the page size and the name vary per call; the other four filters
        // are fixed strings sent with every request.
        this.currentPage = pageNum;
        this.pageSize = pageSize;
        this.exam_name = exam_name;
        this.e_type = "0";
        this.e_status = "-1";
        this.dict_grade_id = "-1";
        this.t_f_test_scl = "0";
    }

    @Override
    public Flowable<ExaminationReviewEntity> build() {
        final OkHttpClient client = HttpCore.getInstance().getOkHttpClient().newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        Request.Builder builder = request.newBuilder();
                        // The header is added as each request runs, so it uses whatever COOKIE
                        // holds at that moment, not its value when the client was built.
                        String cookie = ReviewActivity.COOKIE;
                        if (cookie != null) {
                            builder.addHeader("Cookie", "JSESSIONID=" + cookie);
                        }
                        return chain.proceed(builder.build());
                    }
                }).build();

        Map<String, Object> stringObjectMap = getRequestMap();
        HashMap<String, String> fieldMap = new HashMap<>();
        // Each value is turned into text with String.valueOf, so a page number of 2 is sent as the
        // text 2 under its prefixed key.
        for (Map.Entry<String, Object> objectEntry : stringObjectMap.entrySet()) {
            fieldMap.put(String.format(REQUEST_PARAMS_HEADER, objectEntry.getKey()), String.valueOf(objectEntry.getValue()));
        }

        // Passing the custom client to createApi is what makes the cookie interceptor apply to
        // this call.
        return createApi(Api.class, client).of(getHeaderMap(),
                getToken(),
                getUrl(
                        AppConfig.HOST_UNDERSTAND_PROXY, "servicehost/jsonrest/score/VExams/0/getVExams"),
                fieldMap);
    }


    public interface Api {

        @FormUrlEncoded
        @POST
        Flowable<ExaminationReviewEntity> of(@Header("headerMap") String headerMap,
                                             @Header("token") String token,
                                             @Url String url,
                                             @FieldMap HashMap<String, String> fieldMap);

    }
}
