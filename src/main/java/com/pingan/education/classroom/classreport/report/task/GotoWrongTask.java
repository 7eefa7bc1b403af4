/*
 * Registers a web task under the name "gotoWrong" whose request carries plain ParamsIn and whose
 * reply is ParamsOut; all of its handling comes from BaseTask.
 */
package com.pingan.education.classroom.classreport.report.task;

import com.pingan.education.webview.core.EWebView;
import com.pingan.education.webview.core.annotation.TaskConfig;
import com.pingan.education.webview.core.data.BaseTask;
import com.pingan.education.webview.core.data.ParamsIn;
import com.pingan.education.webview.core.data.ParamsOut;
import com.pingan.education.webview.core.data.TaskReq;

/**
 * Sent by the student's class report page to open the wrong-question book.
 */
@TaskConfig(name = "gotoWrong")
public class GotoWrongTask extends BaseTask<TaskReq<ParamsIn>, ParamsOut> {

    /**
     * Hands BaseTask the raw JSON of the call and the web view the call came from.
     */
    public GotoWrongTask(String rawJson, EWebView webView) {
        super(rawJson, webView);
    }
}
