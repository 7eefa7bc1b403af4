/*
 * Sends one subjective-answer review as a JSON POST, carrying the result value, the child and
 * homework detail ids, the submission id and the correcting mode. The response reports a code and
 * message, a finish flag and the count still unreviewed, all as strings. The fields are
 * package-private and set only through the constructor before build() runs.
 */
package com.pingan.education.homework.teacher.data.api;

import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseApi;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.annotation.ApiParam;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class HomeworkJudgeApi extends BaseApi<GenericResp<HomeworkJudgeApi.Entity>> {

	@ApiParam
	double answerResult;
	@ApiParam
	String childDetailId;
	@ApiParam
	int correctingMode;
	@ApiParam
	String homeworkDetailId;
	@ApiParam
	String homeworkSubmitId;

	public HomeworkJudgeApi(double answerResult, String childDetailId, int correctingMode, String homeworkDetailId, String homeworkSubmitId) {
		this.answerResult = answerResult;
		this.childDetailId = childDetailId;
		this.correctingMode = correctingMode;
		this.homeworkDetailId = homeworkDetailId;
		this.homeworkSubmitId = homeworkSubmitId;
	}

    @Override
    public Flowable<GenericResp<Entity>> build() {
        // Joined to AppConfig.HOST with a "homework/" path segment, while the body comes from the
        // inherited JSON helper rather than a multipart part map.
        return createApi(Api.class).of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST, "homework/app/homework/correct/reviewSubjective"), getJsonBody());
    }

    public interface Api {
        @POST
        Flowable<GenericResp<Entity>> of(
                @Header("headerMap") String headerMap,
                @Header("token") String token,
                @Url String url,
                @Body RequestBody body);
    }

    public static class Entity {

		private String code;
		private String finishReviewFlag;
		private String message;
		/**
		 * Held as a string, so callers must parse it before doing arithmetic, and a missing value
		 * stays null.
		 */
		private String unReviewCount;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getFinishReviewFlag() {
			return finishReviewFlag;
		}

		public void setFinishReviewFlag(String finishReviewFlag) {
			this.finishReviewFlag = finishReviewFlag;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public String getUnReviewCount() {
			return unReviewCount;
		}

		public void setUnReviewCount(String unReviewCount) {
			this.unReviewCount = unReviewCount;
		}
	}
}
