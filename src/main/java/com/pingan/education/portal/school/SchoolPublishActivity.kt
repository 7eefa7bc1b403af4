/*
 * Hosts a web page in an EWebView that teachers use to publish a message, and bridges the page's
 * native requests for closing, picking images and previewing images. The flow for picked images
 * goes from the page's SelectPicForumTask to the chooser dialog, then to the picture selector,
 * onActivityResult, the presenter's uploadImage and finally uploadDone. uploadDone answers the
 * PublishSubject stored from that task. initWebView must run before loadData, onBackPressed or
 * onDestroy, because those dereference mWebView with !!.
 */
package com.pingan.education.portal.school

import android.app.Activity
import android.content.Intent
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.widget.AdapterView
import android.widget.FrameLayout

import butterknife.BindView

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.NetworkUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.PictureSelectorManager
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.pingan.education.core.log.ELog
import com.pingan.education.h5.H5Const
import com.pingan.education.portal.R
import com.pingan.education.portal.R2
import com.pingan.education.portal.school.bean.ForumImageBean
import com.pingan.education.ui.activity.BaseActivity
import com.pingan.education.ui.titlebar.CommonTitleBar
import com.pingan.education.ui.utils.StatusBarUtils
import com.pingan.education.user.UserCenter
import com.pingan.education.utils.InputKeyboardUtis
import com.pingan.education.webview.EWebViewEngine
import com.pingan.education.webview.core.EWebView
import com.pingan.education.webview.core.SimpleOnPageListener
import com.pingan.education.webview.core.data.ParamsIn
import com.pingan.education.webview.core.data.ParamsOut
import com.pingan.education.webview.core.data.TaskReq
import com.pingan.education.webview.core.util.OnTaskCallBack
import com.pingan.education.portal.school.tasks.SelectPicForumTask
import com.pingan.education.webview.task.media.ShowPicTask
import com.pingan.education.webview.task.webview.CloseWebViewTask

import io.reactivex.subjects.PublishSubject

@Route(name = "老师发布页面", path = "/portal/school/activity/SchoolPublishActivity")
class SchoolPublishActivity : BaseActivity(),SchoolPublishContract.View {

    @BindView(R2.id.ctb_layout)
    lateinit var ctb_layout:CommonTitleBar


    @BindView(R2.id.wv_layout)
    lateinit var mWebViewLayout:FrameLayout

    /**
     * Null until initWebView creates it; every later use asserts non-null.
     */
    private var mWebView: EWebView? = null
    private var url_str:String ?= null
    private var TAG = javaClass.simpleName

    /**
     * Rebuilt from scratch on every uploadDone, so it only ever holds the latest upload batch.
     */
    val mImageList: MutableList<ForumImageBean> = ArrayList()

    lateinit var mPresent: SchoolPublishContract.Presenter

    /**
     * Last picker result; it is passed back into the gallery picker so earlier picks can show as
     * selected.
     */
    var mSelectList: List<LocalMedia> = ArrayList()
    /**
     * Maximum number of images taken from the page's request and given to the gallery picker as
     * its limit.
     */
    var imagesize: Int = 0

    /**
     * Reply channel of the most recent SelectPicForumTask; uploadDone emits one Resp on it and
     * then completes it.
     */
    var subject:PublishSubject<SelectPicForumTask.Resp> ?= null

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        InputKeyboardUtis.assistActivity(this)
        StatusBarUtils.setTranslucent(this)
        StatusBarUtils.setLightMode(this)
        initialize()
    }

    override fun getContentViewId(): Int {
        return R.layout.teacher_publish_activity
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    /**
     * initPresenter must come before any picker result reaches onActivityResult, since mPresent is
     * lateinit.
     */
    fun initialize() {
        initWebView()
        initPresenter()
        loadData()
    }

    private fun initPresenter() {
        mPresent = SchoolPublishPresenter(this)
    }

    /**
     * Builds the page URL with the user's personId and corpId and loads it even when offline. It
     * returns the connectivity state so the retry button knows whether to restore the web layout.
     */
    fun loadData(): Boolean {
        val personInfo = UserCenter.getUserInfo()
        val corpInfo = UserCenter.getLoginInfo()

        url_str = String.format("%s/?personId=%s&corpId=%s", H5Const.TEACHER_PUBLISH_MSG,
                personInfo.personId, corpInfo.corpId)
        mWebView?.loadUrl(url_str ?: "")
        showLoading()
        if (!NetworkUtils.isConnected()) {
            return false
        }
        return true
    }

    override fun getDefaultBtnClick(): View.OnClickListener? {
        // Retry reloads the page, and only when connected hides the empty or failed view and the
        // title bar and shows the web layout again.
        return View.OnClickListener {
            val isConnected = loadData()
            if (isConnected) {
                hideEmptyAndFailed()
                ctb_layout.visibility = View.GONE
                mWebViewLayout.visibility = View.VISIBLE
            }
        }
    }

    override fun showNetworkErrorView() {
        super.showNetworkErrorView()
        mWebViewLayout.visibility = View.GONE
    }

    fun initWebView() {
        mWebView = EWebViewEngine.getInstance().createWebView(this)
        mWebView!!.attachBaseView(this)
        mWebViewLayout.addView(mWebView!!.webView)

        // Any SSL or load error swaps to the network error view, which also hides the web layout;
        // a successful load only hides the spinner.
        mWebView!!.setOnPageListener(object : SimpleOnPageListener() {
            override fun onPageLoadComplete() {
                hideLoading()
            }

            override fun onReceivedSslError(handler: SslErrorHandler, error: SslError) {
                hideLoading()
                showNetworkErrorView()
            }

            override fun onReceivedError(errorCode: Int, description: String, failingUrl: String) {
                hideLoading()
                showNetworkErrorView()
            }

        })

        //closewindow
        mWebView!!.registerTask(
                CloseWebViewTask::class.java, object : OnTaskCallBack<TaskReq<ParamsIn>, ParamsOut>() {
            // The page asks to close, so the whole activity finishes; no reply is sent back.
            override fun onReceive(req: TaskReq<ParamsIn>?, resp: PublishSubject<ParamsOut>?) {
                finish()
            }

        }
        )


        //选择图片
        mWebView!!.registerTask(
                SelectPicForumTask::class.java,
                object : OnTaskCallBack<TaskReq<SelectPicForumTask.Req>, SelectPicForumTask.Resp>() {
                    // Keeps the subject and limit for the later upload callback, then offers
                    // camera or gallery.
                    override fun onReceive(reqTaskReq: TaskReq<SelectPicForumTask.Req>, subject: PublishSubject<SelectPicForumTask.Resp>) {
                        this@SchoolPublishActivity.subject = subject
                        imagesize = reqTaskReq.data.limit.toInt()
                        showChooseDialog()
                    }
                })

        //显示图片
        mWebView!!.registerTask(
                ShowPicTask::class.java,
                object : OnTaskCallBack<TaskReq<ShowPicTask.Req>, ParamsOut>() {
                    override fun onReceive(reqTaskReq: TaskReq<ShowPicTask.Req>, subject: PublishSubject<ParamsOut>) {

                        // Opens a preview of the page's image URLs starting at the defaultActive
                        // index; nothing is emitted on the subject.
                        PictureSelectorManager
                                .getInstance()
                                .openHttpPhotoPreview(this@SchoolPublishActivity,
                                        reqTaskReq.data.defaultActive.toInt(),reqTaskReq.data.imgs)
                    }
                }
        )

        //返回
        ctb_layout.setLeftClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }

        })
    }

    override
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On a confirmed pick, each item's compressPath is sent to the presenter, which uploads
        // the images one at a time and then calls uploadDone.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    mSelectList = PictureSelector.obtainMultipleResult(data)
                    val list = ArrayList<String>()
                    mSelectList.forEach {
                        list.add(it.compressPath)
                    }

                    mPresent.uploadImage(list)
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    toastMessage(getString(R.string.answer_card_image_cancel))
                }
                // Request code 910 gets the same cancel toast as the picture chooser.
                910 -> {
                    toastMessage(getString(R.string.answer_card_image_cancel))
                }
                else -> ELog.w(TAG, "onActivityResult unknown code $requestCode")
            }
        }
    }

    /**
     * Dialog positions follow the order of the items list: camera, gallery, cancel; cancel does
     * nothing.
     */
    private fun showChooseDialog() {
        val items = ArrayList<String>()
        items.add(getString(R.string.answer_card_pic_item_camera))
        items.add(getString(R.string.answer_card_pic_item_gallery))
        items.add(getString(R.string.answer_card_pic_item_cancel))

        val dialog = PicSelectDialog(this, R.style.dialog_style,
                object : PicSelectDialog.SelectDialogListener {
                    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                        when (position) {
                            0 -> PictureSelectorManager
                                    .getInstance()
                                    .takePhoto(this@SchoolPublishActivity, false, null)
                            1 -> PictureSelectorManager
                                    .getInstance()
                                    .gotoPictureSelector(this@SchoolPublishActivity, false, imagesize, mSelectList)
                            2 -> {
                            }
                        }
                    }
                }, items)
        // Avoids showing a dialog on an activity that is already finishing.
        if (!isFinishing) {
            dialog.show()
        }
    }

    /**
     * Copies each uploaded bean and inserts it at the front, so the list ends up in reverse upload
     * order: [A,B,C] becomes [C,B,A].
     */
    override fun uploadDone(urlList: List<ForumImageBean>) {
        mImageList.clear()
        urlList.forEach {
            val bean = ForumImageBean()
            bean.imageUrl = it.imageUrl
            bean.imagePath = it.imagePath
            bean.thumbnailUrl = it.thumbnailUrl
            bean.thumbnailPath = it.thumbnailPath
            mImageList.add(0,bean)
        }

        // With ten or more images the last entry is removed, which is the first one uploaded; only
        // that single entry is dropped, so 12 images leave 11.
        if(mImageList.size >= 10){
            mImageList.removeAt(mImageList.size -1)
        }
        val list = ArrayList<SelectPicForumTask.entity>()
        mImageList.forEach {
            val entity = SelectPicForumTask.entity()
            entity.imagePath = it.imagePath
            entity.imageUrl = it.imageUrl
            entity.thumbnailPath = it.thumbnailPath
            entity.thumbnailUrl = it.thumbnailUrl
            list.add(entity)
        }
        // Restores upload order before replying, so [C,B,A] is sent back as [A,B,C].
        list.reverse()
        // Replies only to the most recently stored subject; if no select task has arrived yet,
        // nothing is sent.
        this.subject?.onNext(SelectPicForumTask.Resp(list))
        this.subject?.onComplete()
    }

    override fun showCancelAbleLoading() {
        showLoading()
    }

    override fun onBackPressed() {
        // The page's own interceptor is tried first, then web history, and the activity finishes
        // only when neither applies.
        if (!mWebView!!.interceptBackPressed()) {
            if (mWebView!!.webView.canGoBack()) {
                mWebView!!.webView.goBack()
            } else {
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, so the web view is torn down last.
        mWebView!!.destroy()
    }
}
