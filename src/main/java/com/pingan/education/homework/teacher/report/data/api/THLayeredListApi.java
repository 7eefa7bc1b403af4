/*
 * Posts a class id and homework id to the homeWorkLayered path and parses the reply into a list of
 * layered groups, each with an id and a name. The getters replace a null list with a stored empty
 * list and null strings with "", so callers can loop over and compare the results without null
 * checks.
 */
package com.pingan.education.homework.teacher.report.data.api;

import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.annotation.ApiParam;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class THLayeredListApi extends BaseApi<GenericResp<THLayeredListApi.Entity>> {

    @ApiParam
    private String classId;
    @ApiParam
    private String homeWorkId;

    public THLayeredListApi(String classId, String homeWorkId) {
        this.classId = classId;
        this.homeWorkId = homeWorkId;
    }

    @Override
    public Flowable<GenericResp<Entity>> build() {

        // Sends the same header, token, URL and JSON body arrangement as the other report
        // requests, only with the homeWorkLayered path.
        return createApi(Api.class).of(getHeaderMap(), getToken(),
                getUrl(AppConfig.HOST_HOMEWORK, "/app/homework/correct/homeWorkLayered"), getJsonBody());
    }

    public interface Api {
        @POST
        Flowable<GenericResp<Entity>> of(@Header("headerMap") String header, @Header("token") String token, @Url String url, @Body RequestBody body);
    }

    /**
     * {
     * "homeworkId": "400",
     * "list": [
     * {
     * "layeredId": "111",
     * "layeredName": "名字A"
     * }
     * ]
     * }
     */
    public static class Entity {
        private List<Layered> list;

        public List<Layered> getList() {
            // The empty list is stored, so later additions are kept in the entity.
            if (list == null) {
                list = new ArrayList<>();
            }
            return list;
        }

        public void setList(List<Layered> list) {
            this.list = list;
        }
    }

    public static class Layered {
        private String layeredId;
        private String layeredName;

        public String getLayeredId() {
            // Null is turned into "" so the id can be compared directly.
            return layeredId == null ? "" : layeredId;
        }

        public void setLayeredId(String layeredId) {
            this.layeredId = layeredId;
        }

        public String getLayeredName() {
            return layeredName == null ? "" : layeredName;
        }

        public void setLayeredName(String layeredName) {
            this.layeredName = layeredName;
        }
    }
}
