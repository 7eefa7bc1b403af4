package com.pingan.education.teacher.task;

import com.pingan.education.webview.core.EWebView;
import com.pingan.education.webview.core.annotation.TaskConfig;
import com.pingan.education.webview.core.data.BaseTask;
import com.pingan.education.webview.core.data.ParamsIn;
import com.pingan.education.webview.core.data.ParamsOut;
import com.pingan.education.webview.core.data.TaskReq;

/**
 * A page drives the native audio player: cmd 1 init(url), 2 start, 3 pause, 4 stop,
 * 5 seek to seekPercent (0 to 100), 6 query the position.
 */
@TaskConfig(name = "audioPlayer")
public class EPlayerTask extends BaseTask<TaskReq<EPlayerTask.Req>, EPlayerTask.Resp> {

    public EPlayerTask(String rawJson, EWebView webView) {
        super(rawJson, webView);
    }

    public static class Req extends ParamsIn {
        public int cmd;
        public String url;
        public int seekPercent;
    }

    /**
     * code 6 position (value ms), 7 prepared (value duration ms), 8 error (value error code),
     * 9 completed (value 0).
     */
    public static class Resp extends ParamsOut {
        public int code;
        public long value;

        public Resp(int code, long value) {
            this.code = code;
            this.value = value;
        }
    }
}
