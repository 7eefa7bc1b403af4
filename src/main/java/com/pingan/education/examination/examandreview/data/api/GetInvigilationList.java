/*
 * Describes one GET request for the choices of an invigilation form row and the shape of its
 * response. build joins the exam host with the fixed path, then passes the header map, token and
 * request map from BaseApi to the Retrofit interface Api.
 */
package com.pingan.education.examination.examandreview.data.api;

import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.annotation.ApiParam;
import com.pingan.education.examination.examandreview.data.entity.ExamInvigilateEntity;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The choices of one row of the invigilation form: style 0 the subjects, 1 and 2 the grades and
 * exam rooms of subjectId, 3 the violation items.
 */
public class GetInvigilationList extends BaseApi<GenericResp<GetInvigilationList.Entity>> {

    /**
     * 访问路径配置
     */
    private String url = "/app/examination/page/detail";

    /**
     * Selects which row's choices come back, as the class comment lists.
     */
    @ApiParam
    private int style;

    /**
     * The presenter passes null here for styles 0 and 3 and the chosen subject's id for styles 1
     * and 2.
     */
    @ApiParam
    private String subjectId;

    public GetInvigilationList(int style, String subjectId) {
        this.style = style;
        this.subjectId = subjectId;
    }

    @Override
    public Flowable<GenericResp<Entity>> build() {
        // @Url replaces the Retrofit base URL with the full URL built here, and @QueryMap sends
        // each map entry as a query parameter.
        return createApi(Api.class).of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST_EXAM, url), getRequestMap());
    }

    /**
     * 实体
     */
    public class Entity {
        /**
         * The choices for the requested style, which the presenter reads through getList.
         */
        List<ExamInvigilateEntity> list;

        public List<ExamInvigilateEntity> getList() {
            return list;
        }
    }


    /**
     * 请求接口
     */
    public interface Api {
        @GET
        Flowable<GenericResp<Entity>> of(@Header("headerMap") String headerMap,
                                                    @Header("token") String token,
                                                    @Url String url,
                                                    @QueryMap Map<String, Object> requestMap);
    }

}
