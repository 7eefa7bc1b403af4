/*
 * Builds a POST request for per-question answer statistics of one homework in one class and
 * layered group, and defines the model its response is parsed into. The three @ApiParam fields are
 * set once in the constructor, and build() sends getJsonBody() to the questionStatistics path on
 * the homework host. The response Entity carries class-level counts plus lists of LayeredResp and
 * CustomTypeResp. Each CustomTypeResp groups QuestionEntity items, which may hold child questions.
 * The list getters never return null, and the question getters re-sort their lists by sortNo on
 * every read.
 */
package com.pingan.education.homework.teacher.report.data.api;

import androidx.annotation.NonNull;

import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.annotation.ApiParam;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Describe:获取做答情况
 */

public class QuestionStatisticsApi extends BaseApi<GenericResp<QuestionStatisticsApi.Entity>> {
    /**
     * Flag values kept in pairs: the status pair uses 1 and 2, while the comment and correct pairs
     * use 0 and 1, so a value from one pair must not be tested against another pair.
     */
    public final static int STATUS_TYPE_FALSE = 1;
    public final static int STATUS_TYPE_TRUE = 2;

    public final static int COMMENT_TYPE_FALSE = 0;
    public final static int COMMENT_TYPE_TRUE = 1;

    public final static int CORRECT_TYPE_FALSE = 0;
    public final static int CORRECT_TYPE_TRUE = 1;
    /**
     * homeworkId : 33
     */
    @ApiParam
    private String homeworkId;
    @ApiParam
    private String classId;
    @ApiParam
    private String layeredId;


    /**
     * Arguments are stored as given, so null ids stay null.
     */
    public QuestionStatisticsApi(String homeworkId, String classId, String layeredId) {
        this.homeworkId = homeworkId;
        this.classId = classId;
        this.layeredId = layeredId;
    }

    @Override
    public Flowable<GenericResp<Entity>> build() {

        // The header map and token are sent as headers named "headerMap" and "token", and the full
        // address comes from getUrl, not from the @POST annotation.
        return createApi(Api.class).of(getHeaderMap(), getToken(),
                getUrl(AppConfig.HOST_HOMEWORK, "/app/homework/correct/questionStatistics")
                , getJsonBody());
    }

    public interface Api {
        @POST
        Flowable<GenericResp<Entity>> of(@Header("headerMap") String header, @Header("token") String token, @Url String url, @Body RequestBody body);
    }

    /**
     * {
     * "homeworkId": "33",
     * "status": 2,
     * "choiceNum": 2,
     * "fillNum": 2,
     * "judgeNum": 2,
     * "calculateNum": 2,
     * "correctRate": "50%",
     * "columnarNum": 2,
     * "solutionNum": 18,
     * "classId": "111",
     * "unDoingNum": 2,
     * "unSubmitNum": 4,
     * "classTotalNum": 8,
     * "classRate": 77
     * }
     */
    public static class Entity {
        public String homeworkId;
        public int status;
        public int choiceNum;
        public int fillNum;
        public int judgeNum;
        public int calculateNum;
        /**
         * correctRate arrives as text such as "50%", while classRate is a plain int such as 77, so
         * they need different handling when shown or compared.
         */
        public String correctRate;
        public int columnarNum;
        public int solutionNum;
        public String classId;
        public int unDoingNum;
        public int unSubmitNum;
        public int classTotalNum;
        public String endTime;
        public int classRate;
        public String layeredName;
        /**
         * These three stay private so their getters can replace null with an empty list or an
         * empty string.
         */
        private List<CustomTypeResp> customTypeResp;
        private List<LayeredResp> layeredResp;
        private String layeredId;

        public List<CustomTypeResp> getCustomTypeResp() {
            // The new list is stored back into the field, so items a caller adds to the returned
            // list stay in the entity.
            if (customTypeResp == null) {
                customTypeResp = new ArrayList<>();
            }

            return customTypeResp;
        }

        public void setCustomTypeResp(List<CustomTypeResp> customTypeResp) {
            this.customTypeResp = customTypeResp;
        }

        public List<LayeredResp> getLayeredResp() {
            if (layeredResp == null) {
                layeredResp = new ArrayList<>();
            }
            return layeredResp;
        }

        public void setLayeredResp(List<LayeredResp> layeredResp) {
            this.layeredResp = layeredResp;
        }

        public String getLayeredId() {
            // Returns "" instead of null, so callers can call equals on the result without a null
            // check.
            return layeredId == null ? "" : layeredId;
        }

        public void setLayeredId(String layeredId) {
            this.layeredId = layeredId;
        }
    }

    public static class LayeredResp {

        /**
         * customTypeList : [{"customTypeId":"-1","customTypeName":"选择题","questionInformation":[{"questionId":"177593","showSubmit":1,"showComment":0,"everyQuestionRate":50,"showUnCorrect":1,"isObjective":1,"sortNo":1},{"questionId":"177594","showSubmit":2,"showComment":0,"everyQuestionRate":50,"showUnCorrect":1,"isObjective":1,"sortNo":2},{"questionId":"177596","showSubmit":2,"showComment":1,"everyQuestionRate":50,"showUnCorrect":0,"isObjective":0,"sortNo":3}]}]
         * layeredId : 1234
         * layeredName :
         */

        private List<CustomTypeResp> customTypeList;
        private String layeredId;
        private String layeredName;

        public List<CustomTypeResp> getCustomTypeList() {
            // Unlike Entity's getters, the empty list is not stored, so anything added to it is
            // lost when the field is null.
            return customTypeList == null ? new ArrayList<CustomTypeResp>() : customTypeList;
        }

        public void setCustomTypeList(List<CustomTypeResp> customTypeList) {
            this.customTypeList = customTypeList;
        }

        public String getLayeredId() {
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

    public static class CustomTypeResp {

        /**
         * customTypeId : -1
         * customTypeName : 选择题
         * questionInformation : [{"questionId":"177593","showSubmit":1,"showComment":0,"everyQuestionRate":50,"showUnCorrect":1,"isObjective":1,"sortNo":1},{"questionId":"177594","showSubmit":2,"showComment":0,"everyQuestionRate":50,"showUnCorrect":1,"isObjective":1,"sortNo":2},{"questionId":"177596","showSubmit":2,"showComment":1,"everyQuestionRate":50,"showUnCorrect":0,"isObjective":0,"sortNo":3}]
         */

        private String customTypeName;
        private String customTypeId;
        private List<QuestionEntity> questionInformation;
        /**
         * Not part of the response sample, so it stays 0 until the app sets it.
         */
        public int sortNum;//自定义的属性，存放集合里的位置

        public String getCustomTypeName() {
            return customTypeName == null ? "" : customTypeName;
        }

        public void setCustomTypeName(String customTypeName) {
            this.customTypeName = customTypeName;
        }

        public String getCustomTypeId() {
            return customTypeId == null ? "" : customTypeId;
        }

        public void setCustomTypeId(String customTypeId) {
            this.customTypeId = customTypeId;
        }

        public List<QuestionEntity> getQuestionInformation() {

            if (questionInformation == null) {
                questionInformation = new ArrayList<>();
            }

            // Sorts the stored list in place on every call, in ascending sortNo order, so callers
            // always see it ordered. The sort is stable, so items with equal sortNo keep their
            // arrival order.
            Collections.sort(questionInformation);//在列表同一层级进行排序
            return questionInformation;
        }

        public void setQuestionInformation(List<QuestionEntity> questionInformation) {
            this.questionInformation = questionInformation;
        }
    }

    public static class QuestionEntity implements Comparable<QuestionEntity> {
        /**
         * questionId : 177593
         * showSubmit : 1
         * showComment : 0
         * everyQuestionRate : 50
         * showUnCorrect : 1
         * isObjective : 1
         * sortNo : 1
         */
        public String questionId;
        public int showSubmit;
        public int showComment;
        public int everyQuestionRate;
        public int showUnCorrect;
        public int isObjective;
        public String questionType;
        /**
         * 大题序号
         */
        public int sortNo;

        public boolean isSmallQuestion;//是否是小题，自定义的标识
        public int currentBigQuestion;//大小题的排序
        public boolean isFirstSmallQuestion;//是否是大题下的第一个小题

        public String customType;//自定义分类id

        /**
         * Child questions under a larger question; read them through getChildQuestionInformation
         * so they come back sorted.
         */
        public List<QuestionEntity> childQuestionList;

        public String layeredId;
        public String layeredName;

        public String getLayeredId() {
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

        @Override
        public int compareTo(@NonNull QuestionEntity o) {
            // Orders by sortNo ascending. For example, sortNo 1 against 3 gives -2, so the first
            // question comes first.
            return this.sortNo - o.sortNo;
        }

        public List<QuestionEntity> getChildQuestionInformation() {
            if (childQuestionList == null) {
                childQuestionList = new ArrayList<>();
            }
            // Same in-place ascending sort as getQuestionInformation, applied to the child list.
            Collections.sort(childQuestionList);//小题排序
            return childQuestionList;
        }
    }
}
