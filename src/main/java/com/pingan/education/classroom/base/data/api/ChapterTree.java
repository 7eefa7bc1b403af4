/*
 * Describes the GET request for one grade and subject's chapter tree, and the shape of its answer.
 * The constructor stores both ids in fields marked @ApiParam. build passes the base class's
 * header, token, full URL and request map to the Retrofit interface Api. The answer nests up to
 * four levels: Chapter, Section, InnerSection and InnerSection2, each with an id and a name.
 */
package com.pingan.education.classroom.base.data.api;

import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.annotation.ApiParam;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The chapter tree of a grade's textbook for one subject: up is the first volume, down the second
 * (null when the textbook has one volume).
 */
public class ChapterTree extends BaseApi<GenericResp<ChapterTree.Entity>> {

    @ApiParam
    String gradeId;

    @ApiParam
    String subjectId;

    public ChapterTree(String gradeId, String subjectId) {
        this.gradeId = gradeId;
        this.subjectId = subjectId;
    }

    @Override
    public Flowable<GenericResp<ChapterTree.Entity>> build() {
        // No request is made here; the returned Flowable is run by the caller, as
        // ClassSelectPresenter does through ApiExecutor.
        return createApi(Api.class).of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST, "classroom/app/chapter/tree"), getRequestMap());
    }

    public static class Entity {
        public ArrayList<Chapter> up;
        public ArrayList<Chapter> down;
    }

    public static class Chapter {
        public String id;
        public String name;
        public ArrayList<Section> children;
    }

    public static class Section {
        public String id;
        public String name;
        public ArrayList<InnerSection> children;
    }

    public static class InnerSection {
        public String id;
        public String name;
        public ArrayList<InnerSection2> children;

        /**
         * The no-argument constructor is kept beside the two-argument one, which NodeViewFactory
         * uses to wrap a tapped Section as a choice; note the argument order is name, then id.
         */
        public InnerSection() {
        }

        public InnerSection(String name, String id) {
            this.name = name;
            this.id = id;
        }
    }

    public static class InnerSection2 {
        public String id;
        public String name;
    }

    public interface Api {
        @GET
        Flowable<GenericResp<ChapterTree.Entity>> of(@Header("headerMap") String headerMap,
                @Header("token") String token,
                @Url String url,
                @QueryMap Map<String, Object> requestMap);
    }
}
