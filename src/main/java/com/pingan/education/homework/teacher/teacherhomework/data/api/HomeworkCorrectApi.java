/*
 * Requests one page of a teacher's homework list for correction, filtered by a list of class ids,
 * and models each returned homework as a Correct record. The four @ApiParam fields describe the
 * query, and build() posts getJsonBody() to the homeworkList path on the homework host. Correct
 * carries the server fields plus a date used for local sorting, and its natural ordering puts the
 * newest date first.
 */
package com.pingan.education.homework.teacher.teacherhomework.data.api;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ObjectUtils;
import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.annotation.ApiParam;
import com.pingan.education.homework.teacher.data.api.DiscernApi;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class HomeworkCorrectApi extends BaseApi<GenericResp<HomeworkCorrectApi.Entity>> {

    @ApiParam
    private List<String> classIds;
    @ApiParam
    private String teacherId;
    @ApiParam
    private int pageNum;
    /**
     * Defaults to 10 and is not set by the constructor; only pageNum varies per call.
     */
    @ApiParam
    private int pageSize = 10;

    /**
     * The class id list is kept by reference, not copied.
     */
    public HomeworkCorrectApi(List<String> classId, String teacherId, int pageNum) {
        this.classIds = classId;
        this.teacherId = teacherId;
        this.pageNum = pageNum;
    }

    @Override
    public Flowable<GenericResp<Entity>> build() {
        return createApi(Api.class).of(getHeaderMap(),
                getToken(), getUrl(AppConfig.HOST_HOMEWORK, "/app/homework/correct/homeworkList"), getJsonBody());
    }

    public static class Entity {
        private List<Correct> list;

        /**
         * Never returns null: a missing list yields a fresh empty ArrayList that is not stored, so
         * items added to it are lost.
         */
        public List<Correct> getList() {
            return list == null ? new ArrayList<Correct>() : list;
        }

        public void setList(List<Correct> list) {
            this.list = list;
        }
    }

    public static class Correct implements Comparable<Correct> {
        public String classId;
        public String endTime;
        public String homeworkId;
        public String startTime;
        public String correctRate;
        public String studentCount;
        public String submitCount;
        public String className;
        public String reviewCount;
        public String homeworkName;
        public String startTimeStr;
        public String endTimeStr;
        public int status;
        //存储本地排序用
        public Date date;
        public String titleTime;
        public int showLayered;
        public List<DiscernApi.HomeWorkStudent> students;
        public int classRightRate;

        /**
         * True only when students is non-null and non-empty, as judged by ObjectUtils.isEmpty.
         */
        public boolean hasAiStudent() {
            return !ObjectUtils.isEmpty(students);
        }

        /**
         * Orders by date descending: if this date is later the result is -1, so sorting a list of
         * Correct puts the newest first and equal dates give 0. Both dates must be set before
         * sorting; a null date on either side throws NullPointerException.
         */
        @Override
        public int compareTo(@NonNull Correct correct) {
            if (date.after(correct.date)) {
                return -1;
            } else if (date.equals(correct.date)) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    /**
     * Unlike DeleteHomeWorkApi.Api, the body here is a single JSON RequestBody rather than
     * multipart parts.
     */
    public interface Api {
        @POST()
        Flowable<GenericResp<Entity>> of(@Header("headerMap") String header,
                                         @Header("token") String token,
                                         @Url String url,
                                         @Body RequestBody body);
    }
}
