/*
 * Uploads an image file as a multipart POST along with class, homework, question and comment
 * identifiers, and returns a wrapped Entity with a code, comment image, id and message. Values
 * flow from the constructor into annotated fields, and build() turns the inherited part map and
 * token into a Retrofit call. Unlike the voice pin upload, it sends no headerMap header.
 */
package com.pingan.education.homework.teacher.data.api;

import androidx.annotation.NonNull;

import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseUploadApi;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.http.core.annotation.ApiParam;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public class GraffitiUploadApi extends BaseUploadApi<GenericResp<GraffitiUploadApi.Entity>> {

	@ApiParam
	private String classId;
	@ApiParam
	private String commentImageUrl;
	@ApiParam
	private String commentSource;
	@ApiParam
	private String homeworkId;
	@ApiParam
	private String questionDetailId;
	@ApiParam
	private String questionId;

    private final long TIMEOUT = 60 * 1000;

    public GraffitiUploadApi(@NonNull String filePath, String classId, String commentImageUrl, String commentSource, String homeworkId,
                             String questionDetailId, String questionId) {
        super("file", filePath);
		this.classId = classId;
        this.commentImageUrl = commentImageUrl;
		this.commentSource = commentSource;
		this.homeworkId = homeworkId;
		this.questionDetailId = questionDetailId;
		this.questionId = questionId;
    }

    @Override
    public Flowable<GenericResp<GraffitiUploadApi.Entity>> build() {
		// Joined to AppConfig.HOST, not HOST_HOMEWORK, and the path carries a leading "homework/"
		// segment with no slash before it.
		return createApi(GraffitiUploadApi.Api.class)
				.of(getUrl(AppConfig.HOST, "homework/app/homework/correct/homeWorkPersonCommentImageUpdate"),
						getRequestBodyMap(),getToken());
    }

    public interface Api {
		@Multipart
		@POST
		Flowable<GenericResp<Entity>> of(@Url String url, @PartMap() Map<String, RequestBody> params,
										 @Header("token") String token);
    }

    /**
     * Response payload with private fields and plain getters and setters; each getter returns null
     * for a field the response did not fill.
     */
    public static class Entity {

		private String code;
		private String commentImage;
		private String id;
		private String message;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getCommentImage() {
			return commentImage;
		}

		public void setCommentImage(String commentImage) {
			this.commentImage = commentImage;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}
	}
}
