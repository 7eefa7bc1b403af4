/*
 * Declares the callNative page task. Its request carries an action type plus parameters kept as
 * raw JSON.
 */
package com.pingan.education.webview.task.media;

import com.google.gson.JsonObject;
import com.pingan.education.webview.core.EWebView;
import com.pingan.education.webview.core.annotation.TaskConfig;
import com.pingan.education.webview.core.data.BaseTask;
import com.pingan.education.webview.core.data.ParamsIn;
import com.pingan.education.webview.core.data.ParamsOut;
import com.pingan.education.webview.core.data.TaskReq;

/**
 * A named native action with free-form parameters.
 */
@TaskConfig(name = "callNative")
public class CallNativeTask extends BaseTask<TaskReq<CallNativeTask.Req>, ParamsOut> {

    /**
     * EWebView builds tasks by reflection through this exact (String, EWebView) constructor.
     */
    public CallNativeTask(String rawJson, EWebView webView) {
        super(rawJson, webView);
    }

    public static class Req extends ParamsIn {
        private String type;
        /**
         * Kept as a JsonObject so any fields pass through unparsed.
         */
        public JsonObject paramsIn;

        public String getType() {
            return type;
        }
    }
}
