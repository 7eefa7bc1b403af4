/*
 * Declares the closeAllWebView page task, which carries no data; the request's data parses as an
 * empty ParamsIn.
 */
package com.pingan.education.webview.task.webview;

import com.pingan.education.webview.core.EWebView;
import com.pingan.education.webview.core.annotation.TaskConfig;
import com.pingan.education.webview.core.data.BaseTask;
import com.pingan.education.webview.core.data.ParamsIn;
import com.pingan.education.webview.core.data.ParamsOut;
import com.pingan.education.webview.core.data.TaskReq;

@TaskConfig(name = "closeAllWebView")
public class CloseAllWebViewTask extends BaseTask<TaskReq<ParamsIn>, ParamsOut> {

    /**
     * EWebView calls this constructor by reflection when a page names this task.
     */
    public CloseAllWebViewTask(String rawJson, EWebView webView) {
        super(rawJson, webView);
    }
}
