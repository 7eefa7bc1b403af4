/*
 * Requests the student's homework still to be done. build posts the JSON body, with the header map
 * and token, to the undoList path on AppConfig.HOST. Each item of the reply may carry a
 * CorrectCalculateInfoItem. MyViewPagerAdapter uses that item's count to show an error card and
 * its subject id to open the wrong book and to ask for new-question tips.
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
 * The student's homework still to be done, each with the new wrong questions of its subject.
 */
public class UnCompleteHomework extends BaseApi<GenericResp<UnCompleteHomework.Entity>> {

    /**
     * The student whose homework is listed; HomeworkFragmentPresenter passes the id it read in
     * init.
     */
    @ApiParam
    private String studentId;

    public UnCompleteHomework(String studentId) {
        this.studentId = studentId;
    }

    @Override
    public Flowable<GenericResp<Entity>> build() {
        return createApi(Api.class).of(getHeaderMap(), getToken(),
                getUrl(AppConfig.HOST, "homework/app/homework/student/undoList"), getJsonBody());
    }

    public interface Api {
        @POST
        Flowable<GenericResp<Entity>> of(@Header("headerMap") String header, @Header("token") String token, @Url String url, @Body RequestBody body);
    }

    public static class Entity {
        private List<UnCompleteHomeworkItem> undoHomeworkList;

        /**
         * Can be null when the reply has no list; MyViewPagerAdapter checks for that and then
         * shows its single all-completed card.
         */
        public List<UnCompleteHomeworkItem> getUndoHomeworkList() {
            return undoHomeworkList;
        }

        public static class UnCompleteHomeworkItem {
            private String homeworkId;
            private String homeworkName;
            private String subjectName;
            private String endTime;
            /**
             * Can be null. A null value or an errorCount of 0 hides the card's error badge, and
             * setPrimaryItem then sends no tip request for this card.
             */
            private CorrectCalculateInfoItem correctCalculateInfo;

            public String getHomeworkId() {
                return homeworkId;
            }

            public String getHomeworkName() {
                return homeworkName;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public String getEndTime() {
                return endTime;
            }

            public CorrectCalculateInfoItem getCorrectCalculateInfo() {
                return correctCalculateInfo;
            }
        }

        /**
         * The wrong questions of the homework's subject waiting in the student's wrong book.
         */
        public static class CorrectCalculateInfoItem {
            /**
             * Goes as subjectId both in the wrong-book detail route and in the
             * WrongAssignmentNewTip request; a null id stops the tip request.
             */
            private String subjectId;
            /**
             * Only a count above 0 makes the badge visible, with the count as its text.
             */
            private int errorCount;

            public String getSubjectId() {
                return subjectId;
            }

            public int getErrorCount() {
                return errorCount;
            }
        }
    }
}
