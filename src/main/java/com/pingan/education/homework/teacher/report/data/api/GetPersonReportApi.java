/*
 * Describes the request and response for one student's homework report. GetPersonReportApi holds
 * the homework, class, student and layer ids as @ApiParam fields. build() posts the JSON body,
 * with header map and token headers, to the person-report path on the homework host through the
 * Retrofit interface Api, and the reply is typed as GenericResp wrapping Entity. Entity carries
 * report summary strings, the student's per-question results as HomeWorkQuestionResultResp and the
 * custom question types as CustomType. Both nested item types are Comparable, so lists of them
 * sort by their order numbers.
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
 * Each instance describes one request, and the constructor is the only place in this class that
 * sets its parameters.
 */
public class GetPersonReportApi extends BaseApi<GenericResp<GetPersonReportApi.Entity>> {


    @ApiParam
    String homeworkId;

    @ApiParam
    String classId;

    @ApiParam
    String studentId;

    @ApiParam
    String layeredId;

    public GetPersonReportApi(String homeworkId, String classId, String studentId, String layeredId) {
        this.homeworkId = homeworkId;
        this.classId = classId;
        this.studentId = studentId;
        this.layeredId = layeredId;
    }

    @Override
    public Flowable<GenericResp<Entity>> build() {
        return createApi(Api.class)
                .of(getHeaderMap(),getToken(),getUrl(AppConfig.HOST_HOMEWORK,"/app/homework/correct/homeWorkPersonReport"),getJsonBody());
    }


    public interface Api {
        @POST
        Flowable<GenericResp<Entity>> of(@Header("headerMap") String headerMap, @Header("token") String token, @Url String url, @Body RequestBody body);

    }

    /**
     * Holds the response payload. Counts, rates, grade and end time are typed as strings rather
     * than numbers, and only the layer id and name are public fields.
     */
    public static class Entity {

        private List<CustomType> customTypeVOList;
        private String status;
        private String choiceNum;
        public String layeredId;
        private String studentName;
        private String endTime;
        private String columnarNum;
        private String fillNum;
        private String judgeNum;
        private String calculateNum;
        private String orderNo;
        private String questionRate;
        private String grade;
        public String layeredName;
        private List<HomeWorkQuestionResultResp> questionResultList;
        private String imageUrl;
        private String solutionNum;


        public String getCalculateNum() {
            return calculateNum;
        }

        public void setCalculateNum(String calculateNum) {
            this.calculateNum = calculateNum;
        }

        public String getChoiceNum() {
            return choiceNum;
        }

        public void setChoiceNum(String choiceNum) {
            this.choiceNum = choiceNum;
        }

        public String getColumnarNum() {
            return columnarNum;
        }

        public void setColumnarNum(String columnarNum) {
            this.columnarNum = columnarNum;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getFillNum() {
            return fillNum;
        }

        public void setFillNum(String fillNum) {
            this.fillNum = fillNum;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getJudgeNum() {
            return judgeNum;
        }

        public void setJudgeNum(String judgeNum) {
            this.judgeNum = judgeNum;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getQuestionRate() {
            return questionRate;
        }

        public void setQuestionRate(String questionRate) {
            this.questionRate = questionRate;
        }

        public String getSolutionNum() {
            return solutionNum;
        }

        public void setSolutionNum(String solutionNum) {
            this.solutionNum = solutionNum;
        }

        /**
         * Returns an empty string instead of null, so callers can compare the status without a
         * null check.
         */
        public String getStatus() {
            return status==null?"":status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public List<HomeWorkQuestionResultResp> getQuestionResultList() {
            return questionResultList;
        }

        public void setQuestionResultList(List<HomeWorkQuestionResultResp> questionResultList) {
            this.questionResultList = questionResultList;
        }

        /**
         * Never returns null: a missing list is replaced by a new empty list, which is stored in
         * the entity.
         */
        public List<CustomType> getCustomTypeVOList() {
            if (customTypeVOList==null){
                customTypeVOList = new ArrayList<>();

            }
            // Sorts the stored list in place on every call, ascending by sortNum. The caller gets
            // the entity's own list rather than a copy, so edits to it change the entity.
            Collections.sort(customTypeVOList);
            return customTypeVOList;
        }

        public void setCustomTypeVOList(List<CustomType> customTypeVOList) {
            this.customTypeVOList = customTypeVOList;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }
    }
    /**
     * Holds one of the student's question results, ordered ascending by sortNo.
     */
    public static class HomeWorkQuestionResultResp implements Comparable<HomeWorkQuestionResultResp>{
        /**
         * Private with a getter and setter, unlike most other fields here, which are public and
         * can also be set directly.
         */
        private float answerResult ;
        public String homeworkId ;
        public String homeworkSubmitId ;
        public String id ;
        public String questionId ;
        public int reviewStatus ;//批改状态
        public String teacherId ;	//		批改teacherId
        public String userId ;
        public int sortNo; //问题序号
        public int questionType ; //问题类型
        public int correctMode ;	//	 批改方式
        public String customType ;
        public int theBigQuestionNoSort; //这个问题是属于哪个大问题的 序号
        public boolean isSmallQuestion;//是否是小问题

        public boolean isFirstSmallQuestion;//是否是第一个小问题

        public String getCustomType() {
            return customType==null?"":customType;
        }

        public void setCustomType(String customType) {
            this.customType = customType;
        }

        public float getAnswerResult() {
            return answerResult;
        }

        public void setAnswerResult(float answerResult) {
            this.answerResult = answerResult;
        }

        public String getHomeworkId() {
            return homeworkId;
        }

        public void setHomeworkId(String homeworkId) {
            this.homeworkId = homeworkId;
        }

        public String getHomeworkSubmitId() {
            return homeworkSubmitId;
        }

        public void setHomeworkSubmitId(String homeworkSubmitId) {
            this.homeworkSubmitId = homeworkSubmitId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public int getReviewStatus() {
            return reviewStatus;
        }

        public void setReviewStatus(int reviewStatus) {
            this.reviewStatus = reviewStatus;
        }

        public String getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(String teacherId) {
            this.teacherId = teacherId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getSortNo() {
            return sortNo;
        }

        public void setSortNo(int sortNo) {
            this.sortNo = sortNo;
        }

        public int getQuestionType() {
            return questionType;
        }

        public void setQuestionType(int questionType) {
            this.questionType = questionType;
        }

        public int getCorrectMode() {
            return correctMode;
        }

        public void setCorrectMode(int correctMode) {
            this.correctMode = correctMode;
        }
        /**
         * Holds the sub-question results under this question. No code in this class fills or reads
         * it.
         */
        public List<HomeWorkQuestionResultResp> childHomeWorkQuestionResultList ;
        @Override
        public int compareTo(@NonNull HomeWorkQuestionResultResp o) {
            if (this.sortNo>o.getSortNo()){
                return 1;
            }else if (this.sortNo<o.getSortNo()){
                return -1;
            }else {
                return 0;
            }
        }
    }
    /**
     * A custom question type. getCustomTypeVOList in Entity sorts these by sortNum.
     */
    public static class CustomType implements Comparable<CustomType>{
        private String customTypeId;
        private String customTypeName;
        private int sortNum;

        /**
         * Both string getters turn null into an empty string, but toString prints the raw fields,
         * so a missing name shows as null there.
         */
        public String getCustomTypeId() {
            return customTypeId==null?"":customTypeId;
        }

        public void setCustomTypeId(String customTypeId) {
            this.customTypeId = customTypeId;
        }

        public String getCustomTypeName() {
            return customTypeName==null?"":customTypeName;
        }

        public void setCustomTypeName(String customTypeName) {
            this.customTypeName = customTypeName;
        }

        public int getSortNum() {
            return sortNum;
        }

        public void setSortNum(int sortNum) {
            this.sortNum = sortNum;
        }

        /**
         * Returns the difference of the sort numbers: 3 against 5 gives -2, so sortNum 3 comes
         * first.
         */
        @Override
        public int compareTo(@NonNull CustomType o) {
            return this.sortNum-o.sortNum;
        }

        @NonNull
        @Override
        public String toString() {
            return "CustomType{" +
                    "customTypeId='" + customTypeId + '\'' +
                    ", customTypeName='" + customTypeName + '\'' +
                    ", sortNum=" + sortNum +
                    '}';
        }
    }
}
