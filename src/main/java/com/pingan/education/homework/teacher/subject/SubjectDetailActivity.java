/*
 * Shows a teacher one homework question inside an embedded web view and turns the page's native
 * calls into app behaviour. onCreate builds the presenter, the web view with its page listener and
 * task handlers, and the retry click. It then hands the routed ids to the presenter and subscribes
 * to the check-report event that closes the screen. Web tasks open the comment, board or
 * continue-review screens with request code 10001, and an OK result from any of them reloads the
 * data and then the page. Audio tasks drive one EAudioPlayer and send its state back to the web
 * page through the subject of the latest audio request.
 */
package com.pingan.education.homework.teacher.subject;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.luck.picture.lib.PictureSelectorManager;
import com.pingan.education.core.log.ELog;
import com.pingan.education.homework.R;
import com.pingan.education.homework.student.data.entity.WorkType;
import com.pingan.education.homework.student.data.event.EventManager;
import com.pingan.education.homework.teacher.data.local.SubjectDetailPreference;
import com.pingan.education.teacher.player.EAudioPlayer;
import com.pingan.education.teacher.task.EPlayerTask;
import com.pingan.education.ui.activity.BaseActivity;
import com.pingan.education.webview.EWebViewEngine;
import com.pingan.education.webview.core.EWebView;
import com.pingan.education.webview.core.SimpleOnPageListener;
import com.pingan.education.webview.core.data.ParamsIn;
import com.pingan.education.webview.core.data.ParamsOut;
import com.pingan.education.webview.core.data.TaskReq;
import com.pingan.education.webview.core.util.OnTaskCallBack;
import com.pingan.education.webview.task.media.CallNativeTask;
import com.pingan.education.webview.task.media.ShowPicTask;
import com.pingan.education.webview.task.webview.CloseAllWebViewTask;
import com.pingan.education.webview.task.webview.CloseWebViewTask;
import com.pingan.education.webview.task.webview.LoadURLTask;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@Route(path = "/teacher_homework/subject/SubjectDetailActivity")
public class SubjectDetailActivity extends BaseActivity implements SubjectDetailContract.View {

    private static final String TAG = SubjectDetailActivity.class.getSimpleName();

    /**
     * Holds the delayed page reload started in onActivityResult; only the latest timer is kept,
     * and onDestroy disposes it so the reload cannot reach a destroyed web view.
     */
    private Disposable mDisposable;
    /**
     * Created by the init command (cmd 1), replaced on each new init, and null again after
     * onDestroy.
     */
    private EAudioPlayer mPlayer;
    /**
     * Subject of the most recent EPlayerTask request; every player event goes here, so a newer
     * request also receives events from a player started earlier.
     */
    private PublishSubject<EPlayerTask.Resp> mPlayerCb;
    /**
     * Holds the check-report subscription from finishCurrent so onDestroy can clear it.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @BindView(R.id.wv_layout)
    FrameLayout mWebViewLayout;

    /**
     * Zero and non-zero values differ in two ways: the guide page only appears when this is
     * non-zero, and only when it is zero can a returning screen change the question and layer.
     */
    @Autowired(name = "type")
    int type;

    @Autowired(name = "classid")
    String mClassId;

    @Autowired(name = "homeworkid")
    String mHomeWorkId;

    /**
     * Overwritten by each CallNativeTask handler and by onActivityResult, so the next loadData
     * asks for the question the teacher last opened.
     */
    @Autowired(name = "questionid")
    volatile String mQuestionId;

    @Autowired(name = "studentid")
    String mStudentId;

    @Autowired(name = "reviewStatus")
    int mReviewStatus;
    @Autowired(name = "layeredId")
    String mLayeredId;
    @Autowired(name = "layeredName")
    String mLayeredName;

    SubjectDetailContract.Presenter mPresenter;
    EWebView mWebView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initialize adds the web view to mWebViewLayout, so that field must already be bound when
        // super.onCreate returns.
        super.onCreate(savedInstanceState);
        initialize();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.homework_th_subject_subjectdetail_activity;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing first stops the check-report event from calling finish while the rest is torn
        // down.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
        if (null != mPresenter) {
            mPresenter.destroy();
        }
        // Stops audio and drops the player so any later audio command returns early.
        if (mPlayer != null) {
            mPlayer.stopPlayback();
            mPlayer = null;
        }
        if(mDisposable != null) {
            mDisposable.dispose();
        }
        if(mWebView != null) {
            // The web view is destroyed last, after the pending reload timer has been disposed.
            mWebView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Audio is paused but not released, so a later start command can resume it.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    /**
     * The presenter must exist before loadData, and the web view before initView, because the
     * retry click reloads mWebView.
     */
    private void initialize() {
        initPresenter();
        initWebView();
        initView();
        loadData();
        finishCurrent();
    }

    private void loadData() {
        // The question and layer passed here may have been replaced by a task handler or by a
        // returning screen.
        mPresenter.loadData(mClassId, mHomeWorkId, mQuestionId, mStudentId, mReviewStatus, type, mLayeredId, mLayeredName);
    }

    private void initView() {
        // Tapping the common failure view retries by reloading the current page.
        getMyDefaultView().getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.reload();
            }
        });
    }

    @Override
    protected int getCommonDrawableId() {
        return R.drawable.default_empty_content;
    }

    @Override
    protected String getCommonDesc() {
        return getResources().getString(R.string.homework_th_failed_tip);
    }

    private void initPresenter() {
        mPresenter = new SubjectDetailPresenter(this);
        mPresenter.init();
    }

    private void initWebView() {
        // The engine creates a web view tied to this activity, which then becomes part of the
        // layout container.
        mWebView = EWebViewEngine.getInstance().createWebView(this);
        mWebView.attachBaseView(this);
        mWebViewLayout.addView(mWebView.getWebView());

        mWebView.setOnPageListener(new SimpleOnPageListener() {
            @Override
            public void onPageLoadStart() {

            }

            @Override
            public void onLocalJSInject() {

            }

            @Override
            public void onPageLoadComplete() {
                // A successful load removes any earlier failure view and may add the one-time
                // guide overlay.
                hideEmptyAndFailed();
                showGuidePageIfNeed();
            }

            @Override
            public void onReceivedSslError(SslErrorHandler handler, SslError error) {
                // An SSL error is handled like any other load error: the loading view is hidden
                // and the failure view shown.
                hideLoading();
                showCommonView();
            }

            @Override
            public void onReceivedError(int errorCode, String description, String failingUrl) {
                hideLoading();
                showCommonView();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning false means this listener does not handle the page's file chooser.
                return false;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {

            }
        });


        mWebView.registerTask(CloseWebViewTask.class, new OnTaskCallBack<TaskReq<ParamsIn>, ParamsOut>() {
            @Override
            public void onReceive(TaskReq<ParamsIn> req, PublishSubject<ParamsOut> subject) {
                // Both close tasks finish only this activity; no reply is sent to the page.
                SubjectDetailActivity.this.finish();
            }
        });

        mWebView.registerTask(CloseAllWebViewTask.class, new OnTaskCallBack<TaskReq<ParamsIn>, ParamsOut>() {
            @Override
            public void onReceive(TaskReq<ParamsIn> req, PublishSubject<ParamsOut> subject) {
                SubjectDetailActivity.this.finish();
            }
        });

        mWebView.registerTask(EPlayerTask.class, new OnTaskCallBack<TaskReq<EPlayerTask.Req>, EPlayerTask.Resp>() {
            @Override
            public void onReceive(TaskReq<EPlayerTask.Req> reqTaskReq, PublishSubject<EPlayerTask.Resp> subject) {
                // Kept so that later player events and position reports reach this request's page
                // callback.
                mPlayerCb = subject;
                handlePlayCmd(reqTaskReq.getData());
            }
        });

        mWebView.registerTask(ShowPicTask.class, new OnTaskCallBack<TaskReq<ShowPicTask.Req>, ParamsOut>() {
            @Override
            public void onReceive(TaskReq<ShowPicTask.Req> req, PublishSubject<ParamsOut> subject) {
                // Without an image list, no preview opens and the page gets no reply.
                if(req.getData().imgs != null) {
                    // The preview opens at the first image.
                    PictureSelectorManager.getInstance().openHttpPhotoPreview(SubjectDetailActivity.this, 0,  req.getData().imgs);
                    subject.onNext(new ParamsOut());
                    subject.onComplete();
                }
            }
        });

        mWebView.registerTask(CallNativeTask.class, new OnTaskCallBack<TaskReq<CallNativeTask.Req>, ParamsOut>() {
            @Override
            public void onReceive(TaskReq<CallNativeTask.Req> reqTaskReq, PublishSubject<ParamsOut> subject) {
                // Requests without paramsIn are dropped without a reply, and the type is compared
                // ignoring case, so "TEACHERBOARD" still opens the board screen; unknown types are
                // ignored.
                String type = reqTaskReq.getData().getType();
                if (reqTaskReq.getData().paramsIn == null) {
                    return;
                }
                if ("teacherReview".equalsIgnoreCase(type)) {
                    teacherReview(reqTaskReq);
                } else if ("teacherBoard".equalsIgnoreCase(type)) {
                    teacherBoard(reqTaskReq);
                } else if ("teacherContinueReview".equalsIgnoreCase(type)) {
                    teacherContinueReview(reqTaskReq);
                }
            }
        });

        mWebView.registerTask(LoadURLTask.class, new OnTaskCallBack<TaskReq<LoadURLTask.Req>, ParamsOut>() {

            @Override
            public void onReceive(TaskReq<LoadURLTask.Req> reqTaskReq, PublishSubject<ParamsOut> subject) {
                // Only new-window requests are handled, and they open the student homework detail
                // screen in wrong-book mode with the given URL; other URLs are ignored.
                if (reqTaskReq.getData().isNewWindow) {
                    ARouter.getInstance().build("/student_homework/homework/HomeworkDetailActivity")
                            .withInt("WORK_TYPE", WorkType.WORK_FAULTS.ordinal())
                            .withString("WRONT_BOOK_URL", reqTaskReq.getData().url).navigation();
                }
            }
        });
    }

    private void teacherContinueReview(TaskReq<CallNativeTask.Req> reqTaskReq) {
        // All twelve keys must be present or nothing happens. Each value is then read with Gson,
        // which throws if a value has the wrong JSON shape.
        if (reqTaskReq.getData().paramsIn.has("homeworkId") && reqTaskReq.getData().paramsIn.has("questionId")
                && reqTaskReq.getData().paramsIn.has("classId") && reqTaskReq.getData().paramsIn.has("slideIndex")
                && reqTaskReq.getData().paramsIn.has("slideTotal") && reqTaskReq.getData().paramsIn.has("lastQuestionCheck")
                && reqTaskReq.getData().paramsIn.has("layeredId") && reqTaskReq.getData().paramsIn.has("layeredName")
                && reqTaskReq.getData().paramsIn.has("nextLayeredId") && reqTaskReq.getData().paramsIn.has("nextLayeredName")
                && reqTaskReq.getData().paramsIn.has("doingCorrectList") && reqTaskReq.getData().paramsIn.has("studentIdList")) {

            String homeworkId = reqTaskReq.getData().paramsIn.get("homeworkId").getAsString();
            // The question id is stored before navigating so that a later reload shows this
            // question.
            mQuestionId = reqTaskReq.getData().paramsIn.get("questionId").getAsString();
            String classId = reqTaskReq.getData().paramsIn.get("classId").getAsString();
            String slideTotal = reqTaskReq.getData().paramsIn.get("slideTotal").getAsString();
            String slideIndex = reqTaskReq.getData().paramsIn.get("slideIndex").getAsString();
            String lastQuestionCheck = reqTaskReq.getData().paramsIn.get("lastQuestionCheck").getAsString();
            ArrayList<String> studentList = getStudentIdList(reqTaskReq, "studentIdList");
            ArrayList<String> correctingList = getStudentIdList(reqTaskReq, "doingCorrectList");
            String layeredId = reqTaskReq.getData().paramsIn.get("layeredId").getAsString();
            String layeredName = reqTaskReq.getData().paramsIn.get("layeredName").getAsString();
            String nextLayeredId = reqTaskReq.getData().paramsIn.get("nextLayeredId").getAsString();
            String nextLayeredName = reqTaskReq.getData().paramsIn.get("nextLayeredName").getAsString();

            // Request code 10001 is the one onActivityResult checks. The "type" sent is the
            // activity's routed field, not the request type read in the task handler.
            ARouter.getInstance()
                    .build(Uri.parse("/teacher_homework/check_answer/activity/GraffitiActivity"))
                    .withString("classId", classId)
                    .withString("homeworkId", homeworkId)
                    .withString("questionId", mQuestionId)
                    .withInt("type", type)
                    .withString("slideIndex", slideIndex)
                    .withString("slideTotal", slideTotal)
                    .withString("lastQuestionCheck", lastQuestionCheck)
                    .withStringArrayList("studentIds", studentList)
                    .withStringArrayList("doingCorrectingList", correctingList)
                    .withString("currentLayeredId", layeredId)
                    .withString("currentLayeredName", layeredName)
                    .withString("nextLayeredId", nextLayeredId)
                    .withString("nextLayeredName", nextLayeredName)
                    .navigation(SubjectDetailActivity.this, 10001);

        }

    }

    private void teacherBoard(TaskReq<CallNativeTask.Req> reqTaskReq) {
        // Requires all nine keys, including studentId and reviewStatus; reviewStatus travels on as
        // a string here, although this screen receives its own as an int.
        if (reqTaskReq.getData().paramsIn.has("homeworkId") && reqTaskReq.getData().paramsIn.has("questionId")
                && reqTaskReq.getData().paramsIn.has("classId") && reqTaskReq.getData().paramsIn.has("studentId")
                && reqTaskReq.getData().paramsIn.has("slideIndex") && reqTaskReq.getData().paramsIn.has("slideTotal")
                && reqTaskReq.getData().paramsIn.has("reviewStatus")&&reqTaskReq.getData().paramsIn.has("layeredId")
                && reqTaskReq.getData().paramsIn.has("layeredName")) {

            String homeworkId = reqTaskReq.getData().paramsIn.get("homeworkId").getAsString();
            mQuestionId = reqTaskReq.getData().paramsIn.get("questionId").getAsString();
            String classId = reqTaskReq.getData().paramsIn.get("classId").getAsString();
            String studentId = reqTaskReq.getData().paramsIn.get("studentId").getAsString();
            String slideTotal = reqTaskReq.getData().paramsIn.get("slideTotal").getAsString();
            String slideIndex = reqTaskReq.getData().paramsIn.get("slideIndex").getAsString();
            String reviewStatus = reqTaskReq.getData().paramsIn.get("reviewStatus").getAsString();
            String layeredId = reqTaskReq.getData().paramsIn.get("layeredId").getAsString();
            String layeredName = reqTaskReq.getData().paramsIn.get("layeredName").getAsString();

            ARouter.getInstance()
                    .build(Uri.parse("/teacher_homework/check_answer/activity/editagain/CheckPicActivity"))
                    .withString("classId", classId)
                    .withString("homeworkId", homeworkId)
                    .withString("studentId", studentId)
                    .withString("questionId", mQuestionId)
                    .withString("slideIndex", slideIndex)
                    .withString("slideTotal", slideTotal)
                    .withString("reviewStatus", reviewStatus)
                    .withInt("type", type)
                    .withString("layeredId",layeredId)
                    .withString("layeredName",layeredName)
                    .navigation(SubjectDetailActivity.this, 10001);

        }

    }

    private void teacherReview(TaskReq<CallNativeTask.Req> reqTaskReq) {
        // The three comment counts are read with getAsInt, so a non-numeric value makes Gson throw
        // before navigation.
        if (reqTaskReq.getData().paramsIn.has("homeworkId") && reqTaskReq.getData().paramsIn.has("questionId")
                && reqTaskReq.getData().paramsIn.has("classId") && reqTaskReq.getData().paramsIn.has("textCommentNum")
                && reqTaskReq.getData().paramsIn.has("pictureCommentNum") && reqTaskReq.getData().paramsIn.has("voiceCommentNum")) {

            String homeworkId = reqTaskReq.getData().paramsIn.get("homeworkId").getAsString();
            mQuestionId = reqTaskReq.getData().paramsIn.get("questionId").getAsString();
            String classId = reqTaskReq.getData().paramsIn.get("classId").getAsString();
            int textCommentNum = reqTaskReq.getData().paramsIn.get("textCommentNum").getAsInt();
            int pictureCommentNum = reqTaskReq.getData().paramsIn.get("pictureCommentNum").getAsInt();
            int voiceCommentNum = reqTaskReq.getData().paramsIn.get("voiceCommentNum").getAsInt();

            // The comment screen is opened without the type, layer or student id.
            ARouter.getInstance()
                    .build(Uri.parse("/teacher_homework/comment/CommentActivity"))
                    .withString("classId", classId)
                    .withString("homeworkId", homeworkId)
                    .withString("questionId", mQuestionId)
                    .withInt("textCommentNum", textCommentNum)
                    .withInt("pictureCommentNum", pictureCommentNum)
                    .withInt("voiceCommentNum", voiceCommentNum)
                    .navigation(SubjectDetailActivity.this, 10001);

        }
    }

    private ArrayList<String> getStudentIdList(TaskReq<CallNativeTask.Req> reqTaskReq, String param) {
        // Gson throws if the value is not a JSON array. Each element becomes a string, so
        // ["s1","s2"] yields [s1, s2] and [] yields an empty list.
        JsonArray jsonArray = reqTaskReq.getData().paramsIn.get(param).getAsJsonArray();
        ArrayList<String> studentIdList = new ArrayList<>();
        for (JsonElement e : jsonArray) {
            studentIdList.add(e.getAsString());
        }
        return studentIdList;
    }

    private void showGuidePageIfNeed() {
        // The flag is kept in preferences and cleared when the guide is shown, so it appears on
        // the first completed load with a non-zero type and not again while the flag stays false.
        boolean isFirst = SubjectDetailPreference.getInstance().getFirstEnter();
        if (isFirst && type != 0) {
            SubjectDetailPreference.getInstance().setFirstEnter(false);
            View view = LayoutInflater.from(this).inflate(R.layout.homework_person_subject_detail_guide, null, false);
            // The guide covers the whole web view container, and one tap anywhere removes it.
            view.setOnClickListener(v -> mWebViewLayout.removeView(view));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mWebViewLayout.addView(view, params);
        }
    }


    @Override
    public void loadWebByUrl(String url) {
        ELog.i(TAG, "loadWebByUrl: "+url);
        mWebView.loadUrl(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results from the screens opened with 10001 count; this screen then also reports
        // OK to whoever started it.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            // With type 0 the returning screen may move to another question and layer; if those
            // extras are missing, both fields become null.
            if (type == 0 && data != null) {
                mQuestionId = data.getStringExtra("questionid");
                mLayeredId = data.getStringExtra("layeredId");
            }
            loadData();
            // The page itself is reloaded 500 ms later on the main thread, after loadData has run.
            mDisposable = Flowable.timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .subscribe(aLong -> mWebView.reload());
        }
    }

    private void initPlayer(String url) {
        // An empty URL is ignored and any current player is kept.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (mPlayer != null) {
            // The previous player is stopped before a new one replaces it, so two players never
            // sound at once.
            mPlayer.stopPlayback();
        }
        mPlayer = new EAudioPlayer();
        mPlayer.init(this);
        mPlayer.setVideoPath(url);
        // response codes: 7 prepared, 9 completed, 8 error
        mPlayer.setOnPreparedListener(duration->{
            if (mPlayerCb != null) {
                mPlayerCb.onNext(new EPlayerTask.Resp(7, duration));
            }
        });
        mPlayer.setOnCompletionListener(()->{
            if (mPlayerCb != null) {
                mPlayerCb.onNext(new EPlayerTask.Resp(9, 0L));
            }
        });
        // Errors are reported to the page with the player's error code as the value.
        mPlayer.setOnErrorListener((errorCode,extra)->{
            if (mPlayerCb != null) {
                mPlayerCb.onNext(new EPlayerTask.Resp(8, errorCode));
            }
            return false;
        });
    }

    private void handlePlayCmd(EPlayerTask.Req req) {
        if (req != null) {
            // every command except init (1) needs an existing player
            if(req.cmd != 1 && (mPlayer == null)) {
                return;
            }
            // Commands 2 to 5 map to start, pause, stop and seek by the request's seekPercent.
            // Command 6 answers with code 6 and the current position, and any other number is
            // ignored.
            switch (req.cmd) {
                case 1:
                    initPlayer(req.url);
                    break;
                case 2:
                    mPlayer.start();
                    break;
                case 3:
                    mPlayer.pause();
                    break;
                case 4:
                    // Stopping keeps mPlayer set, so later commands still reach the stopped
                    // player.
                    mPlayer.stopPlayback();
                    break;
                case 5:
                    mPlayer.seekTo(req.seekPercent);
                    break;
                case 6:
                    if (mPlayerCb != null) {
                        mPlayerCb.onNext(new EPlayerTask.Resp(6, mPlayer.getCurrentPosition()));
                    }
                    break;
            }
        }

    }

    private void finishCurrent() {
        // Any check-report event closes this screen while it is alive; the subscription is added
        // to mCompositeDisposable so onDestroy ends it.
        EventManager.getInstance().subscribeCheckReportEvent(checkReportEvent -> SubjectDetailActivity.this.finish())
                .addToCompositeDisposable(mCompositeDisposable);

    }

}
