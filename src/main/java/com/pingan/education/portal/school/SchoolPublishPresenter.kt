/*
 * Uploads a batch of local images one after another by recursion. Each network result advances a
 * shared index and calls uploadImage again. When the index reaches the batch size, the collected
 * results go to the view and the index resets for the next batch.
 */
package com.pingan.education.portal.school

import com.pingan.education.core.http.api.ApiSubscriber
import com.pingan.education.core.http.api.GenericResp
import com.pingan.education.portal.school.api.ForumImageUpload
import com.pingan.education.portal.school.bean.ForumImageBean

import io.reactivex.disposables.CompositeDisposable

class SchoolPublishPresenter(private val mView: SchoolPublishContract.View) : SchoolPublishContract.Presenter {

    /**
     * Position in the current batch; because it is shared state, one batch must finish before
     * another starts.
     */
    var mIndexUpload: Int = 0
  var mUrlList: MutableList<ForumImageBean> = mutableListOf()
    private val mDisposables = CompositeDisposable()


    override fun uploadImage(pathList: MutableList<String>) {
        mView.showCancelAbleLoading()
        // An index of zero means a new batch, so results from any previous batch are discarded.
        if (mIndexUpload == 0) {
            mUrlList.clear()
        }
        // Example: with 3 paths and one failure, mUrlList holds 2, so the view gets 2 beans and a
        // toast reports 1 failed image.
        if (mIndexUpload == pathList.size) {
            mView.hideLoading()
            mView.uploadDone(mUrlList)
            mIndexUpload = 0
            val result = mUrlList.size < pathList.size
            if (result) {
                val failCount = pathList.size - mUrlList.size
                mView.toastMessage("${failCount}张图片上传失败",0)
            }
            return
        }

        val disposable = ForumImageUpload(path = pathList[mIndexUpload]).execute(
                object : ApiSubscriber<GenericResp<ForumImageUpload.Entity>>() {
                    override fun onNext(entityGenericResp: GenericResp<ForumImageUpload.Entity>) {
                        // Success and a failed response both advance the index, and only a
                        // successful response is recorded.
                        mIndexUpload++
                        if (entityGenericResp.isSuccess) {
                            val imageBean = ForumImageBean()
                            imageBean.imagePath = entityGenericResp.getBody().imagePath
                            imageBean.imageUrl = entityGenericResp.getBody().imageUrl
                            imageBean.thumbnailPath = entityGenericResp.getBody().thumbnailPath
                            imageBean.thumbnailUrl = entityGenericResp.getBody().thumbnailUrl
                            mUrlList.add(imageBean)
                        }
                        uploadImage(pathList)
                    }

                    // Transport errors skip the image so the batch still ends.
                    override fun onError(t: Throwable) {
                        mIndexUpload++
                        uploadImage(pathList)
                    }

                })
        mDisposables.add(disposable)

    }

    override fun init() {
    }

    override fun destroy() {
        // Clears pending uploads so no callbacks reach the view after destroy.
        mDisposables.clear()
    }


}
