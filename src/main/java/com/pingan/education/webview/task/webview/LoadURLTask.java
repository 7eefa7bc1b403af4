/*
 * Declares the loadURL page task. Its request gives a URL and whether to open it in a new window.
 */
package com.pingan.education.webview.task.webview;

import com.pingan.education.webview.core.EWebView;
import com.pingan.education.webview.core.annotation.TaskConfig;
import com.pingan.education.webview.core.data.BaseTask;
import com.pingan.education.webview.core.data.ParamsIn;
import com.pingan.education.webview.core.data.ParamsOut;
import com.pingan.education.webview.core.data.TaskReq;

@TaskConfig(name = "loadURL")
public class LoadURLTask extends BaseTask<TaskReq<LoadURLTask.Req>, ParamsOut> {

    /**
     * Needed in exactly this form, because EWebView builds the task by reflection.
     */
    public LoadURLTask(String rawJson, EWebView webView) {
        super(rawJson, webView);
    }

    public static class Req extends ParamsIn {
        public boolean isNewWindow;
        public String url;
    }
}
