/*
 * Answers the H5 page's ClassReportDetailTask with what it needs to load a report: host, token,
 * user id, and the report's class, course and date fields. The activity calls init only after its
 * web view exists, because init registers the handler on mView.getWebView(). Corp and user names
 * are captured once in the constructor, while the token and person id are read fresh on every
 * request.
 */
package com.pingan.education.classroom.classreport.report.teacher.detail;

import com.pingan.education.classroom.classreport.report.ClassReportBean;
import com.pingan.education.classroom.classreport.report.task.ClassReportDetailTask;
import com.pingan.education.core.AppConfig;
import com.pingan.education.core.http.core.HttpDataSource;
import com.pingan.education.user.UserCenter;
import com.pingan.education.webview.core.data.ParamsIn;
import com.pingan.education.webview.core.data.TaskReq;
import com.pingan.education.webview.core.util.OnTaskCallBack;

import io.reactivex.subjects.PublishSubject;

public class ClassReportDetailPresenter implements ClassReportDetailContract.Presenter {
    private final ClassReportDetailContract.View mView;
    private static final String TAG = ClassReportDetailPresenter.class.getSimpleName();
    private ClassReportBean classReportBean;
    private Boolean isTeacher;
    private String corpName;
    private String myName;

    public ClassReportDetailPresenter(ClassReportDetailContract.View view, ClassReportBean classReport,Boolean isTeacher) {
        mView = view;
        classReportBean = classReport;
        this.isTeacher = isTeacher;
        // Captured at construction, so later changes to user info are not reflected in replies.
        corpName = UserCenter.getUserInfo().getCorpName();
        myName = UserCenter.getUserInfo().getPersonName();
    }

    @Override
    public void init() {
        initWebView();
    }

    private void initWebView(){
        mView.getWebView().registerTask(ClassReportDetailTask.class, new OnTaskCallBack<TaskReq<ParamsIn>, ClassReportDetailTask.Resp>() {
            @Override
            public void onReceive(TaskReq<ParamsIn> req, PublishSubject<ClassReportDetailTask.Resp> subject) {
                // Each request gets exactly one Resp followed by completion. Arguments are
                // positional and several are Strings, so swapping two would still compile but send
                // wrong values. The end date comes from getEndDate2, not the getEndDate the list
                // shows.
                subject.onNext(new ClassReportDetailTask.Resp(AppConfig.HOST,
                                classReportBean.getId(),
                                HttpDataSource.getInstance().getToken(),
                                String.valueOf(UserCenter.getUserInfo().getPersonId()),
                                classReportBean.getCourseId(),
                                corpName,classReportBean.getGradeName(),
                                classReportBean.getSubjectName(),
                                classReportBean.getClassName(),
                                classReportBean.getStartDate(),
                                classReportBean.getEndDate2(),
                                classReportBean.getClassCode(),
                                classReportBean.getTeacherName(),
                                myName,
                                isTeacher,classReportBean.getReportId()
                        )
                );
                subject.onComplete();
            }
        });
    }

    /**
     * Nothing to release, since the handler lives on the activity's web view.
     */
    @Override
    public void destroy() {

    }
}
