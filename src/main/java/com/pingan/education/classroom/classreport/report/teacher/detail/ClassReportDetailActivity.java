/*
 * Shows one class report as an H5 page in a web view, choosing the teacher or student page from an
 * intent flag. startActivity packs the report bean, title and flag into the intent. onCreate then
 * runs initialize, which reads those extras, restyles the title bar for students, creates and
 * loads the web view, and finally builds the presenter, which registers its own task on that web
 * view through getWebView. The web view also answers a GotoWrongTask by routing to the homework
 * screen.
 */
package com.pingan.education.classroom.classreport.report.teacher.detail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pingan.education.classroom.R;
import com.pingan.education.classroom.base.util.Constant;
import com.pingan.education.classroom.classreport.report.ClassReportBean;
import com.pingan.education.classroom.classreport.report.task.GotoWrongTask;
import com.pingan.education.classroom.classreport.report.teacher.ClassReportTitleBar;
import com.pingan.education.teacher.skyeye.SE_classroom;
import com.pingan.education.ui.activity.BaseActivity;
import com.pingan.education.webview.EWebViewEngine;
import com.pingan.education.webview.core.EWebView;
import com.pingan.education.webview.core.data.ParamsIn;
import com.pingan.education.webview.core.data.ParamsOut;
import com.pingan.education.webview.core.data.TaskReq;
import com.pingan.education.webview.core.util.OnTaskCallBack;

import io.reactivex.subjects.PublishSubject;

public class ClassReportDetailActivity extends BaseActivity implements ClassReportDetailContract.View {
    private static final String TAG = ClassReportDetailActivity.class.getSimpleName();
    @BindView(R.id.title_bar)
    ClassReportTitleBar classReportTitleBar;
    public ClassReportBean classReportBean;
    public String title;
    private ClassReportDetailContract.Presenter mPresenter;
    private EWebView mWebView;

    @BindView(R.id.wv_layout)
    FrameLayout mWebViewLayout;
    public String url;
    private Boolean isTeacher;
    public static void startActivity(Context context, ClassReportBean classReportBean, String title,Boolean isTeacher) {
        Intent intent = new Intent(context, ClassReportDetailActivity.class);
        intent.putExtra("classReportBean", classReportBean);
        intent.putExtra("title", title);
        intent.putExtra("isTeacher", isTeacher);
        context.startActivity(intent);
    }
    private void initIntent(){
        // Reads the extras under the same keys startActivity writes; a missing isTeacher defaults
        // to false, selecting the student page. The bean must be present, since its report id is
        // used right below.
        classReportBean = (ClassReportBean) getIntent().getSerializableExtra("classReportBean");
        title = getIntent().getStringExtra("title");
        isTeacher = getIntent().getBooleanExtra("isTeacher",false);
        // Teacher and student get different paths under the same H5 base, and each branch logs its
        // own SE_classroom event with the report id.
        if(isTeacher){
            url = Constant.H5_CLASS_REPORT + "/teacher/index";
            SE_classroom.reportP030103(classReportBean.getReportId());
        }else {
            url = Constant.H5_CLASS_REPORT + "/student";
            SE_classroom.reportP04020104(classReportBean.getReportId());
        }
    }



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
        // The intent title replaces the one the title bar read from its layout attribute; when the
        // extra is absent the layout's title stays.
        if( title != null) {
            classReportTitleBar.setLeftTitle(title);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.classreport_classreportdetail_activity;
    }



    /**
     * The null check covers a destroy that happens before initPresenter ran.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    /**
     * Order matters: url must be set by initIntent before initWebView loads it, and the web view
     * must exist before initPresenter, whose presenter registers its task on getWebView.
     */
    private void initialize() {
        initIntent();
        initTitleBar();
        initWebView();
        initPresenter();
    }

    private void initTitleBar() {
        // For students, the title bar's teacher color is replaced by a white background with dark
        // text.
        if(!isTeacher){
            classReportTitleBar.getLeftBackView().setBackgroundColor(getResources().getColor(R.color.bg_white));
            classReportTitleBar.getLeftTitleView().setTextColor(getResources().getColor(R.color.font_black_student));
            classReportTitleBar.setBackgroundColor(getResources().getColor(R.color.bg_white));
        }

    }

    private void initPresenter() {
        mPresenter = new ClassReportDetailPresenter(this, classReportBean,isTeacher);
        mPresenter.init();
    }

    private void initWebView(){
        // One web view per activity, attached to it and added into the wv_layout container before
        // the URL is loaded.
        mWebView = EWebViewEngine.getInstance().createWebView(this);
        mWebView.attachBaseView(this);
        mWebView.getWebView().setBackgroundColor(getResources().getColor(R.color.bg_dark));
        mWebViewLayout.addView(mWebView.getWebView());
        mWebView.loadUrl(url);
        // When the page sends GotoWrongTask, ARouter opens the homework main screen with
        // position=1 and the reply completes without a value.
        mWebView.registerTask(GotoWrongTask.class, new OnTaskCallBack<TaskReq<ParamsIn>, ParamsOut>() {
            @Override
            public void onReceive(TaskReq<ParamsIn> paramsInTaskReq, PublishSubject<ParamsOut> subject) {
                ARouter.getInstance().build(Uri.parse("/student_homework/homework/HomeworkMainActivity?position=1")).navigation();

                subject.onComplete();
            }
        });


    }

    @Override
    public EWebView getWebView() {
        return mWebView;
    }

    /**
     * Lets the presenter end the screen.
     */
    @Override
    public void closeView() {
        finish();
    }
}
