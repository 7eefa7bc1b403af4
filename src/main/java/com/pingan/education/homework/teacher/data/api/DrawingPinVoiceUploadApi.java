/*
 * Builds a multipart POST that uploads one local file, handed to the base class under the part
 * name "file", together with the pin's type, voice duration, question detail id, x and y
 * coordinates and voice text. The constructor must fill every field before build() runs, because
 * build() only assembles the call from inherited helpers and the current field values. The
 * response wraps a DrawingPinVoiceUploadEntity.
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

public class DrawingPinVoiceUploadApi extends BaseUploadApi<GenericResp<DrawingPinVoiceUploadApi.DrawingPinVoiceUploadEntity>> {

	@ApiParam
	private int type;
	@ApiParam
	private int voiceTime;
	@ApiParam
	private String questionDetailId;
	@ApiParam
	private double pushpin_x;
	@ApiParam
	private double pushpin_y;
	@ApiParam
	private String voiceContent;

    private final long TIMEOUT = 60 * 1000;

    public DrawingPinVoiceUploadApi(@NonNull String filePath, int type, int voiceTime, String questionDetailId, double pushpin_x, double pushpin_y,
                                    String voiceContent) {
        super("file", filePath);
		this.type = type;
		this.voiceTime = voiceTime;
		this.questionDetailId = questionDetailId;
		this.pushpin_x = pushpin_x;
		this.pushpin_y = pushpin_y;
		this.voiceContent = voiceContent;
    }

    @Override
    public Flowable<GenericResp<DrawingPinVoiceUploadEntity>> build() {
		// Sends the inherited header map and token as the headerMap and token headers, joins
		// HOST_HOMEWORK with a path that starts with a slash, and passes the part map as the
		// multipart body.
		return createApi(Api.class)
				.of(getHeaderMap(), getToken(),
						getUrl(AppConfig.HOST_HOMEWORK, "/app/homework/correct/homeWorkPersonCommentVoiceAdd"),
						getRequestBodyMap());
    }

    public interface Api {
		@Multipart
		@POST
		Flowable<GenericResp<DrawingPinVoiceUploadEntity>> of(
				@Header("headerMap") String headerMap,
				@Header("token") String token,
				@Url String url,
				@PartMap() Map<String, RequestBody> params);
    }

    public static class DrawingPinVoiceUploadEntity {

		public String code;
		public String commentImage;
		public String id;
		public String message;

    }
}
