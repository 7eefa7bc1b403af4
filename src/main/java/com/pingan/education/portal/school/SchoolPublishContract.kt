/*
 * Defines the MVP contract for the publish screen: the presenter uploads local image paths and the
 * view receives the uploaded image list.
 */
package com.pingan.education.portal.school

import com.pingan.education.portal.school.bean.ForumImageBean
import com.pingan.education.ui.mvp.BasePresenter
import com.pingan.education.ui.mvp.BaseView

interface SchoolPublishContract {

    interface Presenter : BasePresenter {
        fun uploadImage(pathList: MutableList<String>)
    }

    interface View : BaseView{
        fun uploadDone(urlList: List<ForumImageBean>)

        fun showCancelAbleLoading()
    }

}
