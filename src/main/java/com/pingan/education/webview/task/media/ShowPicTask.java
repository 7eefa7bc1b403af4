/*
 * Declares the showPic page task. Its request lists picture URLs and the one to show first.
 */
package com.pingan.education.webview.task.media;

import com.pingan.education.webview.core.EWebView;
import com.pingan.education.webview.core.annotation.TaskConfig;
import com.pingan.education.webview.core.data.BaseTask;
import com.pingan.education.webview.core.data.ParamsIn;
import com.pingan.education.webview.core.data.ParamsOut;
import com.pingan.education.webview.core.data.TaskReq;

import java.util.List;

@TaskConfig(name = "showPic")
public class ShowPicTask extends BaseTask<TaskReq<ShowPicTask.Req>, ParamsOut> {

    public ShowPicTask(String rawJson, EWebView webView) {
        super(rawJson, webView);
    }

    /**
     * defaultActive arrives as a string, so the receiver must convert it before using it as an
     * index into imgs.
     */
    public static class Req extends ParamsIn {
        /** picture URLs */
        public List<String> imgs;
        /** index of the picture shown first */
        public String defaultActive;
    }
}
