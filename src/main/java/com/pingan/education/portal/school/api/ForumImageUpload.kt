/*
 * Posts one local file as a multipart upload to the forum image endpoint under AppConfig.HOST and
 * parses the reply into Entity. build checks the path first. Headers, token and parts then come
 * from the BaseUploadApi base, with the part name fixed as file.
 */
package com.pingan.education.portal.school.api

import com.pingan.education.core.AppConfig
import com.pingan.education.core.http.api.BaseUploadApi
import com.pingan.education.core.http.api.GenericResp
import io.reactivex.Flowable
import java.io.File
import java.io.FileNotFoundException
import okhttp3.RequestBody
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
import retrofit2.http.Url

/**
 * Uploads one notice picture as the multipart part "file"; the answer holds its stored and
 * thumbnail paths and URLs.
 */
class ForumImageUpload(private val path: String) : BaseUploadApi<GenericResp<ForumImageUpload.Entity>>("file", path) {

    override fun build(): Flowable<GenericResp<Entity>> {
        // A missing path or a directory fails the Flowable with FileNotFoundException instead of
        // sending a request.
        if (!File(path).isFile) return Flowable.error(FileNotFoundException(path))
        return createApi(Api::class.java).of(headerMap, token,
                getUrl(AppConfig.HOST, "portal/app/forum/image/upload"), requestBodyMap)
    }

    class Entity {
        var imagePath: String? = null
        var imageUrl: String? = null
        var thumbnailPath: String? = null
        var thumbnailUrl: String? = null
    }

    interface Api {
        @Multipart
        @POST
        fun of(@Header("headerMap") headerMap: String?,
               @Header("token") token: String?,
               @Url url: String,
               @PartMap partMap: Map<String, @JvmSuppressWildcards RequestBody>): Flowable<GenericResp<Entity>>
    }
}
