package com.pingan.education.webview.core.data;

/**
 * A page's call: the task name, the id its answers are sent back under, and the task's data.
 */
public class TaskReq<T extends ParamsIn> {
    private String name;
    private String callbackId;
    private T data;

    public String getName() {
        return name;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public T getData() {
        return data;
    }
}
