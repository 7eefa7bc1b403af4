/*
 * Answers a web page task named "classReportDetail": the TaskConfig name links that request to
 * this class, and Resp is the shape of the reply sent back as a ParamsOut. The constructor only
 * hands the raw JSON and the web view to BaseTask. Beyond the name and the reply shape, this class
 * adds no handling of its own.
 */
package com.pingan.education.classroom.classreport.report.task;

import com.pingan.education.webview.core.EWebView;
import com.pingan.education.webview.core.annotation.TaskConfig;
import com.pingan.education.webview.core.data.BaseTask;
import com.pingan.education.webview.core.data.ParamsIn;
import com.pingan.education.webview.core.data.ParamsOut;
import com.pingan.education.webview.core.data.TaskReq;

/**
 * Asked by the class report page for the report it shows and the user who reads it.
 */
@TaskConfig(name = "classReportDetail")
public class ClassReportDetailTask extends BaseTask<TaskReq<ParamsIn>, ClassReportDetailTask.Resp> {

    public ClassReportDetailTask(String rawJson, EWebView webView) {
        super(rawJson, webView);
    }

    public static class Resp extends ParamsOut {
        public String host;
        public String id;
        public String token;
        public String personId;
        public String courseId;
        public String corpName;
        public String gradeName;
        public String subjectName;
        public String className;
        public String startDate;
        public String endDate;
        public String classCode;
        public String teacherName;
        public String myName;
        /**
         * isTeacher is a Boolean object, not a primitive, so it can be null as well as true or
         * false.
         */
        public Boolean isTeacher;
        public String reportId;

        /**
         * Arguments are copied in order with no checks. Most of the sixteen are Strings, so
         * swapping two of them compiles without complaint; a caller must keep exactly this order.
         */
        public Resp(String host, String id, String token, String personId, String courseId, String corpName,
                    String gradeName, String subjectName, String className, String startDate, String endDate,
                    String classCode, String teacherName, String myName, Boolean isTeacher, String reportId) {
            this.host = host;
            this.id = id;
            this.token = token;
            this.personId = personId;
            this.courseId = courseId;
            this.corpName = corpName;
            this.gradeName = gradeName;
            this.subjectName = subjectName;
            this.className = className;
            this.startDate = startDate;
            this.endDate = endDate;
            this.classCode = classCode;
            this.teacherName = teacherName;
            this.myName = myName;
            this.isTeacher = isTeacher;
            this.reportId = reportId;
        }
    }
}
