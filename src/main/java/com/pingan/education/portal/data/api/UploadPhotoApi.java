/*
 * Describes a multipart upload of one local image file as the profile photo. The constructor hands
 * the part name "file" and the path to BaseUploadApi. build POSTs the part map from
 * getRequestBodyMap, with the header string and the token, to the photo path under AppConfig.HOST.
 */
package com.pingan.education.portal.data.api;

import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.api.BaseUploadApi;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.user.data.entity.UserInfo;

import java.util.Map;

import io.reactivex.Flowable;
import okhttp3.RequestBody;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

/**
 * Uploads a new profile photo for the signed-in user; the answer is the user's info with it.
 */
public class UploadPhotoApi extends BaseUploadApi<GenericResp<UserInfo>> {

    /**
     * "file" is the name the server sees for the uploaded part.
     */
    public UploadPhotoApi(String filePath) {
        super("file", filePath);
    }

    @Override
    public Flowable<GenericResp<UserInfo>> build() {
        return createApi(Api.class).of(getHeaderMap(), getToken(), getUrl(AppConfig.HOST, "portal/app/user/photo"), getRequestBodyMap());
    }

    public interface Api {
        @Multipart
        @POST
        Flowable<GenericResp<UserInfo>> of(@Header("headerMap") String headerMap,
                                           @Header("token") String token,
                                           @Url String url,
                                           @PartMap Map<String, RequestBody> partMap);
    }
}
